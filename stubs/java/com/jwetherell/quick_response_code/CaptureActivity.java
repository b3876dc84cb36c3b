/*
 * Plain stand-in for the QR code scanner (a camera device, not rebuilt): there is no camera to
 * read from, so it says so, and Back returns no result.
 */
package com.jwetherell.quick_response_code;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Ingen kamera til scanning");
		setContentView(text);
		setResult(RESULT_CANCELED);
	}
}
