package com.up91.common.android.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Samples the device's network state (setters) and keeps it for later reads.
 */
public class NetUtil {
	private static ConnectionType sCurrConnType = ConnectionType.NONE;
	/** The APN (mobile access point) name of the active network; null on Wi-Fi or offline. */
	private static String sCurrAPNType;

	/** Stores the APN name of the active mobile network. */
	public static void setCurrAPNType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		sCurrAPNType = info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getExtraInfo() : null;
	}

	/** Stores the type of the active connection, NONE when there is none. */
	public static void setCurrConnectionType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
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

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
