/*
 * A singleton that supplies two lazily built OkHttpClients and connectivity helpers. The
 * authenticated client adds auth, logging, token refresh and circuit-breaker interceptors plus a
 * logout authenticator; the plain client only logs requests. Both clients are stored in static
 * fields and reused after the first build. checkNetworkConnection is shared by the log helper and
 * by the Rx wrappers, which run the check each time they are subscribed.
 */
package com.brabetix.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brabetix.core.data.entity.LogData;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.data.remote.interceptor.AuthInterceptor;
import com.brabetix.core.data.remote.interceptor.CircuitBreakerInterceptor;
import com.brabetix.core.data.remote.interceptor.LogoutAuthenticator;
import com.brabetix.core.data.remote.interceptor.RefreshTokenInterceptor;
import com.brabetix.core.data.remote.interceptor.RequestLoggingInterceptor;
import com.brabetix.core.exception.NoInternetException;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import okhttp3.OkHttpClient;

import org.koin.java.KoinJavaComponent;

public class NetworkHelper {
	/**
	 * In seconds, applied to reads and writes; the connect timeout stays at OkHttp's default.
	 */
	private static final long TIMEOUT = 60;
	private static OkHttpClient AUTH_HTTP_CLIENT;
	/**
	 * Resolved only when the authenticated client is first built, to get the Okta web auth client
	 * for token refresh.
	 */
	private final Lazy<OktaAuthClientProvider> authClientProvider = KoinJavaComponent.inject(OktaAuthClientProvider.class);
	private static OkHttpClient HTTP_CLIENT;

    private static NetworkHelper instance;

    public static synchronized NetworkHelper getInstance() {
        if (instance == null)
            instance = new NetworkHelper();
        return instance;
    }

    private NetworkHelper() { }


    /**
     * Synchronized so that concurrent first calls build a single client; later calls return the
     * cached one.
     */
    synchronized public OkHttpClient getAuthClient() {
        if (AUTH_HTTP_CLIENT == null) {
			// OkHttp runs application interceptors in the order added, so token refresh runs
			// before the circuit breaker. Both run before the network interceptors, which add auth
			// and log each network request. The authenticator is only called for 401 responses.
			AUTH_HTTP_CLIENT = new OkHttpClient.Builder()
					.addNetworkInterceptor(new AuthInterceptor())
					.addNetworkInterceptor(new RequestLoggingInterceptor())
					.addInterceptor(new RefreshTokenInterceptor(
							new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance()),
							authClientProvider.getValue().getWebAuthClient(),
							NetworkHelper.getInstance())
							)
					.addInterceptor(new CircuitBreakerInterceptor())
					.authenticator(new LogoutAuthenticator())
					.writeTimeout(TIMEOUT, TimeUnit.SECONDS)
					.readTimeout(TIMEOUT, TimeUnit.SECONDS)
					.build();
		}
        return AUTH_HTTP_CLIENT;
    }

    synchronized public OkHttpClient getClient() {
        if (HTTP_CLIENT == null) {
			HTTP_CLIENT = new OkHttpClient.Builder()
					.addNetworkInterceptor(new RequestLoggingInterceptor())
					.writeTimeout(TIMEOUT, TimeUnit.SECONDS)
					.readTimeout(TIMEOUT, TimeUnit.SECONDS)
					.build();
		}
        return HTTP_CLIENT;
    }

	/**
	 * Returns true only when there is an active network and it reports itself connected; false
	 * when the active network is missing.
	 */
	public boolean checkNetworkConnection(){
        boolean result = false;
        Lazy<Context> appContext = KoinJavaComponent.inject(Context.class);
        ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getValue().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        networkInfo  = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            result = true;
        return result;

    }

    /**
     * Returns current network interface type as string
     */
    private String getNetworkType(Context mContext) {
        String netType = "";
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        int networkType = activeNetwork.getType();
        int subnetworkType = activeNetwork.getSubtype();

        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                switch (subnetworkType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netType = "NETWORK_TYPE_1xRTT";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        netType = "NETWORK_TYPE_CDMA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netType = "NETWORK_TYPE_EDGE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        netType = "NETWORK_TYPE_EVDO_0";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        netType = "NETWORK_TYPE_EVDO_A";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        netType = "NETWORK_TYPE_GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        netType = "NETWORK_TYPE_HSDPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        netType = "NETWORK_TYPE_HSPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        netType = "NETWORK_TYPE_HSUPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        netType = "NETWORK_TYPE_UMTS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netType = "NETWORK_TYPE_EHRPD";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netType = "NETWORK_TYPE_EVDO_B";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = "NETWORK_TYPE_HSPAP";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "NETWORK_TYPE_IDEN";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "NETWORK_TYPE_LTE";
                        break;
                    // Unknown
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        netType = "Unknown subnetwork type!";
                        break;
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                netType = "Wifi";
                break;
            default:
                netType = "Unknown network type!";
        }

        return netType;
    }

	/**
	 * Changes the passed object's message before saving it. For example, "Sync failed" becomes
	 * "Sync failed. Network type: Wifi", or ends in "No network connection." when offline.
	 */
	public void saveToLogWithNetworkType(LogData networkEvent) {

        SpDbHelper dbHandler = DbHandler.getDbHandler();

        if (checkNetworkConnection()) {
            Lazy<Context> injectedContext = KoinJavaComponent.inject(Context.class);
            Context appContext = injectedContext.getValue();
            networkEvent.message += ". Network type: " + getNetworkType(appContext);
        }
        else
            networkEvent.message += ". Network type: No network connection.";

        dbHandler.saveLog(dbHandler.getDatabase(), networkEvent);

    }
	public Completable isConnectedOrThrow() {
		// The check runs again on every subscription, not when this method is called.
		return Completable.create(emitter -> {
			if (checkNetworkConnection())
				emitter.onComplete();
			else
				emitter.onError(new NoInternetException());
		});
	}
	public Single<Boolean> isConnectedToNetwork(){
		// defer delays the check until subscription; Single.just on its own would read the state
		// once, when this method is called.
		return Single.defer(() -> Single.just(checkNetworkConnection()));
	}
}
