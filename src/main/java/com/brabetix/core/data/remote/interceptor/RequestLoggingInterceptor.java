/*
 * Passes each request through unchanged. When the status is outside 200–299, it tags Crashlytics
 * with a new correlation ID, the status code, and any non-empty message, URL and SIM serial, then
 * records one non-fatal exception. The exception text depends on whether the URL is a
 * company-session path with an authenticated Okta session.
 */
package com.brabetix.core.data.remote.interceptor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.OktaAuthClientProvider;
import com.brabetix.core.util.StringHelper;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.Lazy;

import okhttp3.Interceptor;
import okhttp3.Response;

import okio.Buffer;

import org.koin.java.KoinJavaComponent;

public class RequestLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        // Only non-2xx responses are reported to Crashlytics.
        if (response.code() < 200 || response.code() >= 300) {
            // Custom keys are process-wide and overwritten on each set, so after a 404 then a 500
            // the keys describe only the 500, each with its own new ID.
            String corrId = GuidUtil.newId();
            FirebaseCrashlytics.getInstance().setCustomKey("X-Correlation-ID", corrId);
            FirebaseCrashlytics.getInstance().setCustomKey("StatusCode", response.code());
            if (!StringHelper.isNullOrEmpty(response.message()))
                FirebaseCrashlytics.getInstance().setCustomKey("ErrorMessage", response.message());

            String endpoint = response.request().url().toString();
            if (!StringHelper.isNullOrEmpty(endpoint))
                FirebaseCrashlytics.getInstance().setCustomKey("Endpoint", endpoint);

            String simSerial = ConfigHelper.getInstance().getSimSerial();
            // Empty values are skipped rather than written, so a key set by an earlier failing
            // response keeps its old value.
            if (!StringHelper.isNullOrEmpty(simSerial))
                FirebaseCrashlytics.getInstance().setCustomKey("SSN", simSerial);

            try {
                Lazy<OktaAuthClientProvider> oktaAuthClientProvider = KoinJavaComponent.inject(OktaAuthClientProvider.class);

                // Because of the && order, the injected client is only resolved when the URL
                // matches; a failing signed-in .../UserCompanySession/companies call records the
                // specific text.
                if (!StringHelper.isNullOrEmpty(endpoint) && (endpoint.contains("AuthorizationService/UserCompanySession/mobile")
                        || endpoint.contains("AuthorizationService/UserCompanySession/companies"))
                        && oktaAuthClientProvider.getValue().getWebAuthClient().getSessionClient().isAuthenticated()) {

                    FirebaseCrashlytics.getInstance().recordException(new Exception("Okta save selected company error"));
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("NetworkErrorLog"));
                }
            } catch (Exception e) {
                // Any failure while resolving the provider or querying the session still records
                // exactly one exception, with the generic text.
                FirebaseCrashlytics.getInstance().recordException(new Exception("NetworkErrorLog"));
            }
        }

        return response;
    }

    /**
     * Decodes at most 16 code points from a copy of the first 64 bytes, so the original buffer is
     * not consumed; returns false on a non-whitespace control character and true on an empty
     * buffer.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }

    }
}
