/*
 * Shows a toast on the given context: toast, with text or a string resource, for the short
 * duration, and toastLong for the long one.
 */
package com.up91.common.android.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts.
 */
public class ToastHelper {
	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
