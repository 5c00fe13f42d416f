/*
 * Supplies the database names, client type, app version and server address that CommonConfig
 * requires. The server base is read through static state, so every instance sees the same value.
 * Package details are looked up through a Context taken from Koin on each call.
 */
package com.brabetix.core.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import org.koin.java.KoinJavaComponent;

/**
 * The app's configuration. The server is the one chosen on the login screen (temp server URL), else the one of the app
 * type (2 = staging, otherwise production), as the splash screen fills it in.
 */
public class Config implements CommonConfig {

    /**
     * Name returned by getPrefs.
     */
    private static final String PREFS = "BrabetixPreferences";
    private static final String DB_NAME = "brabetix.db";
    private static final String DB_TYPE = "sqlcipher";
    private static final String CLIENT_TYPE = "brabetix.android.native_FEED";
    private static final String MOBILE_SERVICE = "mobile.15.00";
    private static final String SERVER_PRODUCTION = "https://api.vendor.example/";
    private static final String SERVER_STAGING = "https://stagingapi.dev.vendor.example/";

    /**
     * Static and public, so any code can set it. Only the value 2 selects staging.
     */
    public static int appType;

    /**
     * Static override of the server. A null or empty value falls back to the app-type default.
     */
    private static String tempServerUrl;

    public static String getPrefs() {
        return PREFS;
    }

    public static void setTempServerUrl(String serverUrl) {
        tempServerUrl = serverUrl;
    }

    /**
     * The server's base URL, always ending with "/".
     */
    public static String getServerOnly() {
        String server = tempServerUrl;
        if (server == null || server.isEmpty()) {
            // Example: with no temp URL and appType 2, staging is used; any other appType gives
            // production.
            server = appType == 2 ? SERVER_STAGING : SERVER_PRODUCTION;
        }
        return server.endsWith("/") ? server : server + "/";
    }

    public int getAppType() {
        return appType;
    }

    @Override
    public String getDbName() {
        return DB_NAME;
    }

    @Override
    public String getDbType() {
        return DB_TYPE;
    }

    @Override
    public String getAppVersion() {
        PackageInfo info = getPackageInfo();
        // Gives an empty string when the package info or its version name is missing.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // Narrows the long version code to int, and gives 0 when the package info is missing.
        return info != null ? (int) PackageInfoCompat.getLongVersionCode(info) : 0;
    }

    @Override
    public String getClientType() {
        return CLIENT_TYPE;
    }

    @Override
    public String getServerUrl() {
        // getServerOnly always ends in "/", so appending the service name gives a base with no
        // trailing slash, as CommonConfig requires.
        return getServerOnly() + MOBILE_SERVICE;
    }

    private PackageInfo getPackageInfo() {
        // Resolves the Context from Koin on every call, so Koin must already be started.
        Context context = KoinJavaComponent.<Context>inject(Context.class).getValue();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null, and both callers turn that into their defaults.
            return null;
        }
    }
}
