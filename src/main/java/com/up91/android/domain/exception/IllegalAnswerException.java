package com.up91.android.domain.exception;

/**
 * An answer that cannot be submitted: no option has been checked.
 */
public class IllegalAnswerException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers of genActualAnswer are not forced to catch it.
	 */
	public IllegalAnswerException(String message) {
		super(message);
	}
}
