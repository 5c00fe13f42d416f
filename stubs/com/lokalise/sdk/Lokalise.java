// Stands in for the Lokalise Android SDK (com.lokalise.android:sdk, vendor repository only). Over-the-air
// translations need the Lokalise service and a key (NdkHelper's stand-in gives an empty one), so no translation
// bundle is ever downloaded: no locales are available from Lokalise, and LokaliseResources answers with the app's
// own strings.
package com.lokalise.sdk;

import android.content.Context;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Lokalise {
    static volatile Locale locale;

    private Lokalise() {
    }

    public static void init(Context context, String sdkToken, String projectId) {
    }

    /** Nothing to fetch: there is no translation service here. */
    public static void updateTranslations() {
    }

    /** The locales of the downloaded bundle: none. */
    public static List<Locale> getAvailableLocales() {
        return Collections.emptyList();
    }

    /** Strings from LokaliseResources follow this locale (e.g. "sl_SI") instead of the device's. */
    public static void setLocale(String languageTag) {
        String[] parts = languageTag.split("_");
        locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
