package com.nd.up91.view.helper;

import android.text.TextUtils;

/**
 * Checks the registration input. Each check returns false on failure and keeps its message, which
 * getResult returns.
 */
public class Validator {
	/** 密码的最少位数 */
	private static final int MIN_PASSWORD_LENGTH = 6;

	/** The message of the last failed check, or null when none failed. */
	private String mResult;

	/**
	 * 帐号不能为空
	 */
	public boolean validateUsername(String username) {
		return check(!TextUtils.isEmpty(username), "请输入帐号");
	}

	/**
	 * 密码至少6位
	 */
	public boolean validatePassword(String password) {
		// null counts as too short, as does e.g. "12345" (5 < 6).
		return check(password != null && password.length() >= MIN_PASSWORD_LENGTH, "密码长度不能少于六位");
	}

	/**
	 * 昵称不能为空
	 */
	public boolean validateNickName(String nickName) {
		return check(!TextUtils.isEmpty(nickName), "请输入昵称");
	}

	/**
	 * @return the message of the last failed check
	 */
	public String getResult() {
		return mResult;
	}

	/**
	 * Only a failure writes mResult, so a passing check keeps the earlier message; read getResult
	 * right after a false.
	 */
	private boolean check(boolean passed, String failMsg) {
		if (!passed) {
			mResult = failMsg;
		}
		return passed;
	}
}
