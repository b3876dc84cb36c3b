package com.pelvatix.autodesktop;

import android.os.Bundle;
import android.os.Handler;

import com.bugsense.trace.BugSenseHandler;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_splashscreen)
public class SplashScreenActivity extends BaseActivity {
	private int delay = 3000;
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Crash reporting starts before super.onCreate so failures during the rest of startup are
		// also captured.
		BugSenseHandler.initAndStartSession(this, BugSenseKey);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {

		// Each onResume schedules the delayed navigation again; onPause removes it, so it does not
		// fire after the user leaves within the 3000 ms delay.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startingNextActivity();
			}

		}, delay);
		super.onResume();
	}

	@Override
	protected void onPause() {
		mHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	private void startingNextActivity() {

		// finish is called first, so back from MainActivity does not return to the splash screen.
		finish();
		navigate(MainActivity.class);
	}
}
