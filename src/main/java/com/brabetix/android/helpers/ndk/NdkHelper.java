/*
 * Exposes configuration values produced by a native library as Java strings through one lazily
 * created shared instance. The static block loads the native library when the class is
 * initialized, before any native method can run. Most getters hand back the native value as it is,
 * while the three non-native getters take the release native value and pass it through Base64
 * decoding.
 */
package com.brabetix.android.helpers.ndk;

import android.util.Base64;

public class NdkHelper {
    private static NdkHelper instance = null;

    private NdkHelper() {
    }

    /**
     * Synchronized so two threads making the first call at once cannot create two instances; later
     * calls return the same object.
     */
    public static synchronized NdkHelper getInstance() {
        if (instance == null) {
            instance = new NdkHelper();
        }
        return instance;
    }

    static {
        System.loadLibrary("ndkrepsly");
    }

    private native String getPlacesGeocodingDebug();

    private native String getPlacesGeocodingRelease();

    public String getPlacesGeocoding() {
        return getNdkValueAndDecode(getPlacesGeocodingRelease());
    }

    public native String getFirebaseProjectId();

    public native String getFirebaseApiKey();

    public native String getFirebaseApplicationId();

    public native String getFirebaseDatabaseUrl();

    public native String getLaunchDarklyDebug();

    public native String getLaunchDarklyRelease();

    public String getLaunchDarklyKey() {
        return getNdkValueAndDecode(getLaunchDarklyRelease());
    }

    public native String getSegmentSDK();

    public native String getLokaliseKey();

    public native String getLokaliseProjectId();

    public native String getDbValue();

    public native String getBranchIoKey();

    public native String getOktaClientIdDebug();

    public native String getOktaClientIdRelease();

    public native String getServerEncryptionKey();

    public String getOktaClientKey() {
        return getNdkValueAndDecode(getOktaClientIdRelease());
    }

    /**
     * The decoded bytes become a string in the platform default charset, and any exception thrown
     * while decoding, such as one for malformed Base64, yields an empty string instead of reaching
     * the caller.
     */
    public String getNdkValueAndDecode(String value) {
        try {
            return new String(Base64.decode(value, Base64.DEFAULT));
        } catch (Exception e) {
            return "";
        }
    }
}
