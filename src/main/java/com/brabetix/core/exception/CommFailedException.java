/*
 * Checked exception built either from a message or from a wrapped cause, with a fixed serial
 * version.
 */
package com.brabetix.core.exception;

public class CommFailedException extends Exception {

	private static final long serialVersionUID = 8966640541695624077L;

	public CommFailedException(String message) {
		super(message);
	}

	public CommFailedException(Throwable e) {
		super(e);
	}
}
