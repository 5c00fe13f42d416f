package com.brabetix.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.koin.java.KoinJavaComponent;

/**
 * Facts about the device and the installed app: Google Play services, the device name, version comparison and the
 * app's store page.
 */
public class DeviceHelper {

    private DeviceHelper() {
    }

    public static boolean areGooglePlayServicesAvailable() {
        Context context = KoinJavaComponent.<Context>inject(Context.class).getValue();
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * For example "Samsung SM-G991B"; the manufacturer is left out when the model already starts with it.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
        String model = Build.MODEL != null ? Build.MODEL : "";
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * True when the local version is strictly greater than the other, comparing the dot-separated numbers one by
     * one ("5.10.0" > "5.9.3"); a missing part counts as 0, and only the leading digits of a part count
     * ("5.2.1-beta" is 5.2.1).
     */
    public static boolean localVersionIsGreater(String localVersion, String otherVersion) {
        String[] local = splitVersion(localVersion);
        String[] other = splitVersion(otherVersion);
        for (int i = 0; i < Math.max(local.length, other.length); i++) {
            long l = i < local.length ? leadingNumber(local[i]) : 0;
            long o = i < other.length ? leadingNumber(other[i]) : 0;
            if (l != o) {
                return l > o;
            }
        }
        return false;
    }

    public static void openBrabetixPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private static String[] splitVersion(String version) {
        return version == null || version.trim().isEmpty() ? new String[0] : version.trim().split("\\.");
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
