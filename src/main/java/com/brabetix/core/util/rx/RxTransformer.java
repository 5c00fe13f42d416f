/*
 * Supplies reusable RxJava transformers that turn Retrofit HttpException failures from particular
 * calls into app exceptions or results, while any non-HTTP error is re-emitted unchanged. Most of
 * them check the status first, mapping 500 and above to a service-unavailable error and other
 * codes per call. Login failures go further: the JSON error body is parsed with Gson and its
 * description picks a LoginException type, and descriptions that match no known value are logged
 * to analytics along with the raw body.
 */
package com.brabetix.core.util.rx;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabetix.core.data.remote.response.ClaimJobResponseException;
import com.brabetix.core.data.remote.response.ErrorAuthorizationResponse;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.data.remote.response.UserCompanyValidationResult;
import com.brabetix.core.exception.LoginException;
import com.brabetix.core.exception.RegisterDeviceException;
import com.brabetix.core.exception.ServerResponseException;
import com.brabetix.core.exception.ServiceUnavailableException;
import com.brabetix.core.exception.SuperUserResetPasswordException;
import com.brabetix.core.util.BrabetixAnalytics;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
public class RxTransformer {

    public static <T> SingleTransformer<T, T> transformLoginErrors() {
        // Only an HttpException is translated, through parseLoginException; any other error passes
        // through as is.
        return upstream -> upstream.onErrorResumeNext(error -> {
            if (error instanceof HttpException) {
                return Single.error(parseLoginException((HttpException) error));
            }
            return Single.error(error);
        });
    }

    public static CompletableTransformer transformRegisterDeviceErrors() {
        return upstream -> upstream.onErrorResumeNext(error -> {
            if (error instanceof HttpException) {
                // Any status of 500 or above means the service is unavailable; every other HTTP
                // status, such as 400 or 409, becomes RegisterDeviceException.
                if (((HttpException) error).code() >= 500) {
                    return Completable.error(new ServiceUnavailableException());
                } else {
                    return Completable.error(new RegisterDeviceException());
                }
            }
            return Completable.error(error);
        });
    }

    /**
     * Checks in order: a 5xx status returns at once without reading the body; a missing response
     * or error body returns the original HttpException; otherwise the parsed description decides.
     */
    private static Throwable parseLoginException(HttpException error) {
        Throwable result = error;

        if (error.code() >= 500) {
            return new ServiceUnavailableException();
        }

        Response response = error.response();
        if (response != null) {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    // string() consumes the OkHttp body, so it can be read only once; the same
                    // text is reused below for logging.
                    String body = errorBody.string();
                    ErrorAuthorizationResponse errorAuthorizationResponse = new Gson().fromJson(body, ErrorAuthorizationResponse.class);

                    Integer type = null;
                    // Gson can return null, for example for an empty body, so a null object or a
                    // missing description falls back to an empty string that matches no case.
                    String description = errorAuthorizationResponse != null ? errorAuthorizationResponse.getErrorDescription() : null;
                    switch (description != null ? description : "") {
                        case "invalid_username_or_password":
                            type = 0;
                            break;

                        case "user_not_found":
                            type = 1;
                            break;

                        case "user_deactivated":
                            type = 2;
                            break;

                        case "trial_expired":
                            type = 3;
                            break;

                        case "Forbidden":
                            type = 4;
                            break;
                    }

                    // Example: a description of trial_expired gives type 3 and so TrialEnded,
                    // while invalid_username_or_password and user_not_found both collapse to
                    // UnknownUser; any other text logs the whole body under Reason and yields
                    // Unknown.
                    if (type == null) {
                        BrabetixAnalytics.Companion.log("login_exception_unknown", Pair.create("Reason", body));
                        result = new LoginException(LoginException.Type.Unknown);
                    } else {
                        switch (type) {
                            case 0:
                            case 1:
                                result = new LoginException(LoginException.Type.UnknownUser);
                                break;

                            case 2:
                                result = new LoginException(LoginException.Type.UserDeactivated);
                                break;

                            case 3:
                                result = new LoginException(LoginException.Type.TrialEnded);
                                break;

                            case 4:
                                result = new LoginException(LoginException.Type.Forbidden);
                                break;
                        }
                    }
                } catch (JsonSyntaxException | IOException e) {
                    // Malformed JSON or a failed body read returns that exception instead of the
                    // HttpException.
                    result = e;
                }
            }
        }

        return result;
    }

    public static CompletableTransformer transformUpdateTokenInfoErrors() {
        // A status of 500 or above means the service is unavailable; any other HTTP status becomes
        // a LoginException of type UpdateTokenFailed.
        return upstream -> upstream.onErrorResumeNext(error -> {
            if (error instanceof HttpException) {
                if (((HttpException) error).code() >= 500) {
                    return Completable.error(new ServiceUnavailableException());
                } else {
                    return Completable.error(new LoginException(LoginException.Type.UpdateTokenFailed));
                }
            }
            return Completable.error(error);
        });
    }

    public static SingleTransformer<UserCompanyValidationResult, UserCompanyValidationResult> transformValidateUserCompanyErrors() {
        // Unlike the other transformers, 403 and 404 turn into a successful VALIDATION_FAILED
        // result rather than an error; other client codes such as 401 re-emit the original
        // HttpException.
        return upstream -> upstream.onErrorResumeNext(error -> {
            if (error instanceof HttpException) {
                HttpException httpException = (HttpException) error;
                if (httpException.code() >= 500) {
                    return Single.error(new ServiceUnavailableException());
                } else if (httpException.code() == 403 || httpException.code() == 404) {
                    return Single.just(UserCompanyValidationResult.VALIDATION_FAILED);
                }
            }
            return Single.error(error);
        });
    }

    public static CompletableTransformer transformResetPasswordRequestErrors() {
        // No 5xx check here: only 400, 403 and 406 get their own exceptions, and every other HTTP
        // status, including 401 and 500, becomes SERVER_ERROR.
        return upstream -> upstream.onErrorResumeNext(error -> {
            if (error instanceof HttpException) {
                switch (((HttpException) error).code()) {
                    case 400:
                        return Completable.error(new ServerResponseException(ResponseType.BAD_REQUEST));
                    case 403:
                        return Completable.error(new ServerResponseException(ResponseType.FORBIDDEN));
                    case 406:
                        return Completable.error(new SuperUserResetPasswordException());
                    default:
                        return Completable.error(new ServerResponseException(ResponseType.SERVER_ERROR));
                }
            }
            return Completable.error(error);
        });
    }

    public static CompletableTransformer transformValidateClaimJobsErrors() {
        // 500 or above becomes SERVICE_NOT_AVAILABLE and 400 becomes JOB_ALREADY_TAKEN; other
        // codes such as 404 pass through as the original HttpException.
        return upstream -> upstream.onErrorResumeNext(error -> {
            if (error instanceof HttpException) {
                HttpException httpException = (HttpException) error;
                if (httpException.code() >= 500) {
                    return Completable.error(new ClaimJobResponseException(ClaimJobResponseException.ClaimJobResponse.SERVICE_NOT_AVAILABLE));
                } else if (httpException.code() == 400) {
                    return Completable.error(new ClaimJobResponseException(ClaimJobResponseException.ClaimJobResponse.JOB_ALREADY_TAKEN));
                }
            }
            return Completable.error(error);
        });
    }
}
