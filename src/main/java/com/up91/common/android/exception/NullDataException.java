package com.up91.common.android.exception;

/**
 * An empty result where data was expected.
 */
public class NullDataException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NullDataException(String message) {
		super(message);
	}

	/**
	 * With only a cause, the message becomes the cause's toString.
	 */
	public NullDataException(Exception cause) {
		super(cause);
	}
}
