/*
 * Watches every response passing through the OkHttp chain. When the server answers with status
 * 533, it opens a circuit breaker chosen by the last path segment of the request URL. Read and
 * write share one breaker, feed has its own, and any other path is ignored. Each trip pushes the
 * breaker's validUntil forward by a doubling number of minutes and stores it through
 * PreferenceManager. The static isActive checks read the same stored state. The response itself is
 * always returned unchanged.
 */
package com.brabetix.core.data.remote.interceptor;

import com.brabetix.core.data.entity.CircuitBreaker;
import com.brabetix.core.data.local.PreferenceManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CircuitBreakerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        if (response.code() == 533) {
            List<String> pathSegments = chain.request().url().encodedPathSegments();
            // For a path ending in /read the last segment is "read". A trailing slash gives an
            // empty last segment, which matches neither branch.
            String lastItem = pathSegments.get(pathSegments.size() - 1);
            if (lastItem.equals("read") || lastItem.equals("write")) {
                updateCircuitBreakerWriteRead();
            } else if (lastItem.equals("feed")) {
                updateCircuitBreakerFeed();
            }
        }

       return response;
    }

    // Blocks the endpoint for 2^occurrence minutes, capped at 32 minutes
    private static void updateCircuitBreakerWriteRead() {
        CircuitBreaker circuitBreaker = PreferenceManager.getInstance().getCircuitBreakerWriteRead();
        Calendar currentTime = Calendar.getInstance();
        if (circuitBreaker == null) {
            circuitBreaker = new CircuitBreaker();
        }

        // occurrence++ passes the old count to the formula. Counts 0,1,2,3,4,5 give 1,2,4,8,16,32
        // minutes, and every later trip stays at 32. The incremented count is saved along with the
        // new deadline.
        currentTime.add(Calendar.MINUTE, (int) Math.pow(2, Math.min(circuitBreaker.occurrence++, 5)));
        circuitBreaker.validUntil = currentTime.getTimeInMillis();
        PreferenceManager.getInstance().setCircuitBreakerWriteRead(circuitBreaker);
    }

    private static void updateCircuitBreakerFeed() {
        CircuitBreaker circuitBreaker = PreferenceManager.getInstance().getCircuitBreakerFeed();
        Calendar currentTime = Calendar.getInstance();
        if (circuitBreaker == null) {
            circuitBreaker = new CircuitBreaker();
        }

        currentTime.add(Calendar.MINUTE, (int) Math.pow(2, Math.min(circuitBreaker.occurrence++, 5)));
        circuitBreaker.validUntil = currentTime.getTimeInMillis();
        PreferenceManager.getInstance().setCircuitBreakerFeed(circuitBreaker);
    }

    public static boolean isCircuitBreakerWriteReadActive() {
        CircuitBreaker circuitBreaker = PreferenceManager.getInstance().getCircuitBreakerWriteRead();
        return circuitBreaker != null && circuitBreaker.validUntil > System.currentTimeMillis();
    }

    public static boolean isCircuitBreakerFeedActive() {
        CircuitBreaker circuitBreaker = PreferenceManager.getInstance().getCircuitBreakerFeed();
        return circuitBreaker != null && circuitBreaker.validUntil > System.currentTimeMillis();
    }
}
