package com.up91.android.domain.config;

import com.up91.android.domain.Api;

/**
 * Build settings: packet mode (the course drawer lists the package's courses), the recommend page
 * and the ids the app reports to the server.
 */
public class Config {
	public static final String APP_ID = "p12";
	public static final String ORIGIN = "android";
	/**
	 * Computed once, when the class first loads.
	 */
	public static final String RECOMMEND_URI = Api.url("/recommend");

	/** This build offers the courses of its package. */
	public static boolean isPacket() {
		// Fixed for this build, so any branch on it always takes the packet path.
		return true;
	}
}
