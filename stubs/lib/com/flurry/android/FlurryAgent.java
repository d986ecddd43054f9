// Stand-in for the Flurry analytics SDK (stubs/, see README): no analytics server can be reached
// here, so each call is only logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession");
	}

	public static void logEvent(String eventName) {
		Log.i(TAG, "logEvent " + eventName);
	}
}
