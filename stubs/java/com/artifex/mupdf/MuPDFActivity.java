/*
 * Plain stand-in for the MuPDF viewer (a PDF renderer, not rebuilt): it shows which document it
 * was asked to open and how large it is.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class MuPDFActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		File file = new File(uri == null ? "" : uri.getPath());
		TextView text = new TextView(this);
		// Shows text only, unlike MuPDF, which renders pages.
		text.setText("PDF: " + file.getPath() + " (" + file.length() + " bytes)");
		setContentView(text);
	}
}
