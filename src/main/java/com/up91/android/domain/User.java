package com.up91.android.domain;

import android.content.Context;

import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

import org.json.JSONObject;

/**
 * The session user. A guest is a User with no token; with nothing set the current user is a guest.
 * The current user is kept in preferences, so it survives a restart.
 */
public class User {
	private static final String PREFS_CURRENT = "current_user";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "user_name";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_COURSE_VALID = "course_valid";

	/**
	 * Null only until the first getUser or setUser.
	 */
	private static User sUser;

	private int mUserId;
	private String mUserName;
	private String mToken;
	private String mPassword;
	private boolean mCurCourseValid;

	private User() {
	}

	/**
	 * optString gives "" for a missing token, so such a user counts as a guest.
	 */
	private static User fromJson(JSONObject json, String password) {
		User user = new User();
		user.mUserId = json.optInt("id");
		user.mUserName = json.optString("account");
		user.mToken = json.optString("token");
		user.mPassword = password;
		// Whether the current course is among the user's courses; CourseVerifyTask checks it again.
		user.mCurCourseValid = Api.ints(json.optJSONArray("courses")).contains(Course.getCurrID());
		return user;
	}

	/** Logs in; the user becomes current. */
	public static User login(String username, String password) {
		// Makes the user current but saves no credentials; save(Context) does that.
		JSONObject json = Api.post("/user/login", "account", username, "password", password);
		User user = fromJson(json, password);
		setUser(user);
		return user;
	}

	/** Creates the account; the caller makes it current with setUser. */
	public static User register(String userName, String password, String nickName) {
		return fromJson(Api.post("/user/register", "account", userName, "password", password, "nickname", nickName),
				password);
	}

	/**
	 * For a guest only the token key is removed. The old id and name stay, but getUser ignores
	 * them because it checks the token first.
	 */
	public static synchronized void setUser(User user) {
		sUser = user;
		SPrefHelper prefs = prefs(PREFS_CURRENT);
		if (user.isGuestUser()) {
			prefs.remove(KEY_TOKEN);
			return;
		}
		prefs.put(KEY_ID, user.mUserId);
		prefs.put(KEY_NAME, user.mUserName);
		prefs.put(KEY_TOKEN, user.mToken);
		prefs.put(KEY_COURSE_VALID, user.mCurCourseValid);
	}

	/** The current user; a guest when nobody has logged in. */
	public static synchronized User getUser() {
		// Restored lazily. With no stored token the result is a guest with id 0 and a null name.
		if (sUser == null) {
			SPrefHelper prefs = prefs(PREFS_CURRENT);
			User user = new User();
			if (prefs.getString(KEY_TOKEN) != null) {
				user.mUserId = prefs.getInt(KEY_ID);
				user.mUserName = prefs.getString(KEY_NAME);
				user.mToken = prefs.getString(KEY_TOKEN);
				user.mCurCourseValid = prefs.getBoolean(KEY_COURSE_VALID);
			}
			sUser = user;
		}
		return sUser;
	}

	public static boolean isGuest() {
		return getUser().isGuestUser();
	}

	/** Replaces the current user with a guest. */
	public static void generateGuestUser() {
		setUser(new User());
	}

	/** The saved credentials, or null when none are saved. */
	public static UserInfo read(Context context) {
		SPrefHelper prefs = new SPrefHelper(context, UserInfo.PREFS);
		String username = prefs.getString(UserInfo.KEY_USERNAME);
		if (username == null) {
			return null;
		}
		UserInfo info = new UserInfo();
		info.username = username;
		info.password = prefs.getString(UserInfo.KEY_PASSWORD);
		return info;
	}

	/** Saves the credentials (auto-login on, last login account) and makes this user current. */
	public void save(Context context) {
		SPrefHelper prefs = new SPrefHelper(context, UserInfo.PREFS);
		prefs.put(UserInfo.KEY_USERNAME, mUserName);
		// A user restored by getUser has no password, so skipping null keeps the password saved
		// earlier.
		if (mPassword != null) {
			prefs.put(UserInfo.KEY_PASSWORD, mPassword);
		}
		prefs.put(UserInfo.KEY_LAST_LOGIN, mUserName);
		prefs.put(UserInfo.KEY_AUTO_LOGIN, true);
		setUser(this);
	}

	private boolean isGuestUser() {
		// An empty token counts too, because optString yields "" when the token is missing.
		return mToken == null || mToken.length() == 0;
	}

	public int getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	/** The login token; null for a guest. */
	public String getToken() {
		// Turns an empty token into null.
		return isGuestUser() ? null : mToken;
	}

	public boolean isCurCourseValid() {
		return mCurCourseValid;
	}

	public void setCurCourseValid(boolean valid) {
		mCurCourseValid = valid;
		// Only the current logged-in user is persisted; on any other instance or a guest the
		// change stays in memory.
		if (this == sUser && !isGuestUser()) {
			prefs(PREFS_CURRENT).put(KEY_COURSE_VALID, valid);
		}
	}

	/**
	 * Needs App.onCreate to have run, since getApplication returns null before it.
	 */
	static SPrefHelper prefs(String name) {
		return new SPrefHelper(App.getApplication(), name);
	}

	/** The saved login credentials and the flags kept with them. */
	public static class UserInfo {
		static final String PREFS = "user_info";
		static final String KEY_USERNAME = "username";
		static final String KEY_PASSWORD = "password";
		static final String KEY_LAST_LOGIN = "last_login";
		static final String KEY_LOGOUT = "logout";
		static final String KEY_AUTO_LOGIN = "auto_login";

		public String username;
		public String password;

		/** The account of the last login, or null. */
		public static String getLastLoginUserId(Context context) {
			return new SPrefHelper(context, PREFS).getString(KEY_LAST_LOGIN);
		}

		public static void changeLogout(Context context, boolean logout) {
			new SPrefHelper(context, PREFS).put(KEY_LOGOUT, logout);
		}

		public static boolean isLogout(Context context) {
			return new SPrefHelper(context, PREFS).getBoolean(KEY_LOGOUT);
		}

		public static boolean isAutoLogin(Context context) {
			return new SPrefHelper(context, PREFS).getBoolean(KEY_AUTO_LOGIN);
		}
	}
}
