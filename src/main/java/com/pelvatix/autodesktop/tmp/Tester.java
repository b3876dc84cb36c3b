/*
 * Static helpers that send a message either to the Android info log under a given tag or to a
 * short on-screen toast.
 */
package com.pelvatix.autodesktop.tmp;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Tester {

	public static void logInfo(String TAG, String msg) {
		Log.i(TAG,msg);
	}
	public static void toastInfo(Context context, String msg) {
		Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
		
	}

}
