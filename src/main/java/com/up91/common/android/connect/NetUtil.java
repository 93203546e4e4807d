package com.up91.common.android.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Samples the device's connection type and keeps it for later reads.
 */
public class NetUtil {
	/**
	 * NONE until setCurrConnectionType runs. The value is static, so the whole process shares it,
	 * and it holds until it is sampled again.
	 */
	private static ConnectionType sCurrConnType = ConnectionType.NONE;

	/** Called by the splash at start; nothing reads the APN (mobile access point), so nothing is sampled. */
	public static void setCurrAPNType(Context context) {
	}

	/** Stores the type of the active connection, NONE when there is none. */
	public static void setCurrConnectionType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network and one that is still connecting are treated alike.
		if (info == null || !info.isConnected()) {
			sCurrConnType = ConnectionType.NONE;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			sCurrConnType = ConnectionType.WIFI;
		} else {
			sCurrConnType = ConnectionType.MOBILE;
		}
	}

	/** The type stored by the last setCurrConnectionType. */
	public static ConnectionType getCunnConnType() {
		return sCurrConnType;
	}
}
