package com.nd.up91.view.constant;

/**
 * Keys of the extras passed between the login screens.
 */
public final class BundleKey {
	/** Name of the screen (class name) that asked for the login; forwarded through login and register. */
	public static final String TARGET_ACTIVITY = "target_activity";

	/** Account of a failed login, filled back into the login screen. */
	public static final String LOGIN_FAIL_ACCOUNT_NAME = "login_fail_account_name";

	/**
	 * Holds constants only and is never instantiated.
	 */
	private BundleKey() {
	}
}
