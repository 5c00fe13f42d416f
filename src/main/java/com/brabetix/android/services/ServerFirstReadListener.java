/*
 * Callbacks reporting a first server read's final response and its progress status.
 */
package com.brabetix.android.services;

import com.brabetix.core.data.remote.response.ResponseType;

public interface ServerFirstReadListener {

	void doOnPostExecute(ResponseType respType);

	void addToStatus();

	void statusUpdate(int status);

}
