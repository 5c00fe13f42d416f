/*
 * Passes retrofit HttpExceptions with JSON bodies through RxTransformer.transformLoginErrors and
 * reads the throwable that comes out. On 400 the error_description picks the LoginException type,
 * and a missing description gives Unknown. A 5xx gives ServiceUnavailableException whatever the
 * body says.
 */
package com.brabetix.core.util.rx;

import com.brabetix.core.exception.LoginException;
import com.brabetix.core.exception.ServiceUnavailableException;

import org.junit.Test;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The token endpoint's refusals as the login screen gets them (the stand-in tests cover the answers it gives for
 * deactivated, trial-expired users and a wrong password).
 */
public class RxTransformerLoginErrorsTest {

    @Test
    public void theServersDescriptionPicksTheLoginError() {
        assertEquals(new LoginException(LoginException.Type.UnknownUser), error(400, "invalid_username_or_password"));
        // Both descriptions map to UnknownUser.
        assertEquals(new LoginException(LoginException.Type.UnknownUser), error(400, "user_not_found"));
        assertEquals(new LoginException(LoginException.Type.UserDeactivated), error(400, "user_deactivated"));
        assertEquals(new LoginException(LoginException.Type.TrialEnded), error(400, "trial_expired"));
        assertEquals(new LoginException(LoginException.Type.Forbidden), error(403, "Forbidden"));
        // Lower-case forbidden on a 400 gives Unknown, unlike Forbidden on a 403.
        assertEquals(new LoginException(LoginException.Type.Unknown), error(400, "forbidden"));
    }

    @Test
    public void aRefusalWithoutADescriptionIsAnUnknownLoginError() {
        // The body has an error but no error_description.
        assertEquals(new LoginException(LoginException.Type.Unknown), errorBody(400, "{\"error\":\"invalid_client\"}"));
    }

    @Test
    public void aServerErrorSendsTheUserToTheOfflineLoginWhateverTheBodySays() {
        // On 5xx, descriptions that would pick a LoginException on a 400 are ignored.
        assertTrue(error(500, "user_deactivated") instanceof ServiceUnavailableException);
        assertTrue(error(503, "trial_expired") instanceof ServiceUnavailableException);
    }

    private static Throwable error(int code, String description) {
        // Wraps the description in a body with error invalid_grant.
        return errorBody(code, "{\"error\":\"invalid_grant\",\"error_description\":\"" + description + "\"}");
    }

    private static Throwable errorBody(int code, String json) {
        ResponseBody body = ResponseBody.create(MediaType.get("application/json"), json);
        // ignoreElement turns the Single into a Completable, whose blockingGet returns the error
        // instead of throwing it.
        return Single.<String>error(new HttpException(Response.error(code, body)))
                .compose(RxTransformer.transformLoginErrors())
                .ignoreElement()
                .blockingGet();
    }
}
