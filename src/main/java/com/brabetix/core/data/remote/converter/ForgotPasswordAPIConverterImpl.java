/*
 * Maps a body-less Retrofit response to a ResponseType: any successful status gives OK, 400 and
 * 403 get their own values, and every other failing code falls back to SERVER_ERROR.
 */
package com.brabetix.core.data.remote.converter;

import com.brabetix.core.data.remote.response.ResponseType;

import retrofit2.Response;

public class ForgotPasswordAPIConverterImpl implements ForgotPasswordAPIConverter {

    @Override
    public ResponseType convertToResponseType(Response<Void> response) {
        ResponseType result;
        if(response.isSuccessful()){
            result = ResponseType.OK;
        } else {
            // Only non-2xx codes reach this switch, so 401 or 404 land in the default branch.
            switch (response.code()) {
                case 400:
                    result = ResponseType.BAD_REQUEST;
                    break;
                case 403:
                    result = ResponseType.FORBIDDEN;
                    break;
                default:
                    result = ResponseType.SERVER_ERROR;
                    break;
            }

        }
        return result;
    }
}
