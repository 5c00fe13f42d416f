/*
 * Contract that maps a body-less Retrofit response to a ResponseType value.
 */
package com.brabetix.core.data.remote.converter;

import com.brabetix.core.data.remote.response.ResponseType;

import retrofit2.Response;

public interface ForgotPasswordAPIConverter {
    ResponseType convertToResponseType(Response<Void> response);
}
