package com.up91.common.android.exception;

/**
 * The server could not be reached.
 */
public class NetworkException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Keeps the underlying failure as the cause; the message is what the user sees.
	 */
	public NetworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
