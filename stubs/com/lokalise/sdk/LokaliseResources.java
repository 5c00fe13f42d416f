// Stands in for the Lokalise Android SDK (com.lokalise.android:sdk, vendor repository only): with no translation
// bundle (see Lokalise), every string comes from the app's own resources, in the locale set through
// Lokalise.setLocale if any, else the context's.
package com.lokalise.sdk;

import android.content.Context;
import android.content.res.Configuration;
import java.util.Locale;

public class LokaliseResources {
    private final Context context;

    public LokaliseResources(Context context) {
        this.context = context;
    }

    private Context localized() {
        Locale locale = Lokalise.locale;
        if (locale == null) return context;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public String getString(int id) {
        return localized().getString(id);
    }

    public String getString(int id, Object... formatArgs) {
        return localized().getString(id, formatArgs);
    }
}
