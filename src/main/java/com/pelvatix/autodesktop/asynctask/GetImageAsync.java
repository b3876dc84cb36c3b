/*
 * Downloads an image from the URL given to the constructor, decodes it into a Bitmap and shows it
 * on the host activity's licenseImageView. A found image is stored in Global as both Drawable and
 * DialogDrawable, setImageNotFound becomes false, and the fragment becomes the view's touch
 * listener. Otherwise a placeholder drawable fills the same places, setImageNotFound becomes true,
 * and the fragment becomes the click listener instead. The progress dialog closes before either
 * branch runs.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.CustomerDetailFragment;
import com.pelvatix.autodesktop.model.Global;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;

public class GetImageAsync extends AsyncTask<String, Void, Bitmap> {

	private CustomerDetailFragment mContext;
	private ProgressDialog pd;

	private String urlString;

	public GetImageAsync(CustomerDetailFragment context, String url) {
		mContext = context;
		urlString = url;
		pd = new ProgressDialog(mContext.getActivity());
		pd.setCancelable(false);
		pd.setMessage(context.getString(R.string.loading));
		pd.show();
	}

	@Override
	protected Bitmap doInBackground(String... params) {

		Bitmap bm = null;
		try {

			// The execute() parameters are ignored; the address comes from the constructor field.
			URL aURL = new URL(urlString);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// decodeStream returns null when the bytes are not a decodable image, which leads to
			// the placeholder branch just as a network failure does.
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (ClientProtocolException e) {
			bm = null;
		} catch (IOException e) {
			e.printStackTrace();
			bm = null;
		}

		return bm;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		
		BaseActivity context = (BaseActivity) mContext.getActivity();
		
		pd.cancel();

		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(bitmap);
			Global.setImageNotFound = false;
			context.licenseImageView.setBackgroundDrawable(drawable);
			Global.Drawable = drawable;
			Global.DialogDrawable = drawable;

			
			context.licenseImageView.setOnTouchListener(mContext);
		} else {
			
			Global.setImageNotFound = true;
			context.licenseImageView.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.liscence_promt));
			
			// Each getDrawable call returns its own Drawable instance, so here the view, Drawable
			// and DialogDrawable hold separate objects. In the success branch they all share one.
			Global.Drawable = mContext.getResources().getDrawable(R.drawable.liscence_promt);
			Global.DialogDrawable = mContext.getResources().getDrawable(R.drawable.liscence_promt);
			context.licenseImageView.setOnClickListener(mContext);
		}
	}
}
