package com.up91.android.connect;

import com.up91.android.domain.Api;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;

import java.net.HttpURLConnection;

/**
 * Adds the app headers, and the login token of a logged-in user, to each request; builds the
 * communicate (feedback) page URL.
 */
public class OnHandleHeaderParamsListenerImpl {
	private static final String HEADER_TOKEN = "X-Token";
	private static final String HEADER_APP_ID = "X-App-Id";
	private static final String HEADER_ORIGIN = "X-Origin";

	public static void onHandleHeaderParams(HttpURLConnection conn) {
		conn.setRequestProperty(HEADER_APP_ID, Config.APP_ID);
		conn.setRequestProperty(HEADER_ORIGIN, Config.ORIGIN);
		String token = User.getUser().getToken();
		if (token != null) {
			conn.setRequestProperty(HEADER_TOKEN, token);
		}
	}

	/** The communicate page of the server, for the current user (a guest sends an empty token). */
	public static String initCommunicateUrl() {
		String token = User.getUser().getToken();
		return Api.url("/communicate", "appid", Config.APP_ID, "token", token == null ? "" : token);
	}
}
