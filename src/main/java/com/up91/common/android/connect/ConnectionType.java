package com.up91.common.android.connect;

/**
 * The kind of the active network connection.
 */
public enum ConnectionType {
	/**
	 * NONE also covers a network that exists but is not connected.
	 */
	NONE, WIFI, MOBILE
}
