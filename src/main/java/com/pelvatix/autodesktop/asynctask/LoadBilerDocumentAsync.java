/*
 * Fetches a report document for a reservation, Base64-decodes it, writes it to a fixed PDF file on
 * external storage and opens it in MuPDFActivity. Every run overwrites the same file. After
 * starting the viewer, the task finishes the parent of the hosting activity.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;

import com.artifex.mupdf.MuPDFActivity;
import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.PerformReservationFragment;
import com.pelvatix.autodesktop.tmp.Tester;
import com.pelvatix.autodesktop.webservices.soap.IAutoItMobile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LoadBilerDocumentAsync extends AsyncTask<String, Void, byte[]> {
	private PerformReservationFragment mContext;
	private ProgressDialog pd;
	private int reportId;

	public LoadBilerDocumentAsync(PerformReservationFragment context,String printReportId) {
		mContext = context;
		// Integer.parseInt throws NumberFormatException for a non-numeric id, before any dialog is
		// shown.
		reportId = Integer.parseInt(printReportId);
		pd = new ProgressDialog(mContext.getActivity());
		pd.setMessage(context.getString(R.string.loading));
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected byte[] doInBackground(String... params) {
		byte[] byteArray = null;
		IAutoItMobile mobile = new IAutoItMobile();
		App app =((App)mContext.getActivity().getApplication());
		try {
			byteArray = mobile.getReportDocument(app.getSessionId(),reportId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteArray;
	}

	@Override
	protected void onPostExecute(byte[] result) {

		// A failed download only closes the dialog; no error is shown and no file is touched.
		if (result == null) {
			pd.cancel();
			return;
		}

		// Logs the size of the payload while it is still Base64-encoded, not the size of the
		// decoded PDF.
		Tester.logInfo("Result","The legth of File : "+result.length);
		
        String PATH = Environment.getExternalStorageDirectory() + "/autoItPrint/";
        File f = new File(PATH);
        // mkdir creates only the last folder and its result is ignored, so a folder that already
        // exists is fine.
        f.mkdir();
         
        File sourceFile = new File(f, "test.pdf");
        try {
			// createNewFile does nothing when the file exists; the FileOutputStream below
			// truncates it either way.
			sourceFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        // The stream is closed also when the write fails
        try (FileOutputStream fileOutputStream =
                new FileOutputStream(sourceFile)) {
           
            // The service bytes are Base64 text, and with DEFAULT the decoder accepts line breaks
            // inside it.
            byte[] b = Base64.decode(result, Base64.DEFAULT);
            
            fileOutputStream.write(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The dialog closes even when writing failed, and the viewer still opens on whatever the
        // file holds.
        pd.cancel();
         
        //Lets Open PDF
         
        Uri targetUri = Uri.parse(Environment.getExternalStorageDirectory() + "/autoItPrint/test.pdf");
        
		Intent intent = new Intent(mContext.getActivity(),MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		 
		intent.setData(targetUri);
		mContext.getActivity().startActivity(intent);		
		
        // Closes the host's parent activity, which relies on the host being embedded as a child
        // activity.
        mContext.getActivity().getParent().finish();
	}
}
