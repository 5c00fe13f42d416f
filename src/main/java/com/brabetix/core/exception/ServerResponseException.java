package com.brabetix.core.exception;

import com.brabetix.core.data.remote.response.ResponseType;

/**
 * Exception which is thrown when server responds with a non-OK response type
 */
public class ServerResponseException extends Exception {
	/**
	 * This is the response type fullSync picked as most severe. It is never OK when thrown from
	 * there.
	 */
	public final ResponseType type;

	public ServerResponseException(ResponseType type) {
		this.type = type;
	}
}
