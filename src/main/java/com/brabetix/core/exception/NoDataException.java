/*
 * Checked exception that may carry a place name; the no-arg constructor leaves it null.
 */
package com.brabetix.core.exception;

public class NoDataException extends Exception {
	public String placeName;

	public NoDataException() {
	}

	public NoDataException(String placeName) {
		this.placeName = placeName;
	}
}
