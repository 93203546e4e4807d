package com.up91.common.android.exception;

/**
 * A business error: the server (or a rule) refused the request; the message is shown to the user.
 */
public class BizException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so it can leave any method; SimpleAsyncTask shows its message through
	 * onHandleError.
	 */
	public BizException(String message) {
		super(message);
	}
}
