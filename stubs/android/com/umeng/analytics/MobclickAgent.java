/*
 * Stand-in for the Umeng analytics service (com.umeng.analytics.MobclickAgent), which this build
 * does not ship: it sends nothing anywhere and only logs what the app reports.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	/** Error-log collection: the real service reports uncaught errors; here it only notes the call. */
	public static void onError(Context context) {
		Log.i(TAG, "onError");
	}

	/** A user event such as "USER_MAIN_CONTINUE". */
	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}
}
