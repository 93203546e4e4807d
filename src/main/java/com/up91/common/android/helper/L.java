/*
 * Logs at info level, tagged by a string or a class's simple name; a null message logs as "null".
 */
package com.up91.common.android.helper;

import android.util.Log;

/**
 * Info-level logging.
 */
public class L {
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(Class<?> cls, String msg) {
		i(cls.getSimpleName(), msg);
	}
}
