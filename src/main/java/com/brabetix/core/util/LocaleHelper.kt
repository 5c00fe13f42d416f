/*
 * Keeps the app's chosen locale and unit system in memory and pushes locale changes into date
 * formatting, Lokalise and Android resources. getLocale resolves once from the stored language
 * preference, falling back to the system locale, then the JVM default, then US, and caches the
 * result until setLocale replaces it. setLanguage and lokaliseLanguageSet both read getLocale, so
 * setLocale must run first for a change to take effect. isImperial caches its answer, so
 * resetImperial is needed after the distance unit setting changes.
 */
package com.brabetix.core.util

import android.content.Context
import android.content.res.Resources
import com.lokalise.sdk.Lokalise
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object LocaleHelper: KoinComponent {
    private var locale: Locale? = null
    private var systemLocale: Locale? = null
    /**
     * Tri-state cache: -1 not yet computed, 1 imperial, 0 metric.
     */
    private var isImperial = -1

    fun setLanguage() {
        // Date formats are rebuilt only when the language differs and the JVM offers a locale with
        // that language. For example, with preference "de" and formats in "en", DateFormats(de) is
        // installed; otherwise the current formats stay.
        if (DateTimeUtil.getDateFormats().getmLocale().language != getLocale().language) {
            val locales = java.util.Locale.getAvailableLocales()
            for (k in locales.indices) {
                if (locales[k].language == getLocale().language) {
                    DateTimeUtil.setDateFormats(DateFormats(getLocale()))
                    return
                }
            }
        }
    }

    fun lokaliseLanguageSet(lang: String) {
        if (Lokalise.getAvailableLocales().isNotEmpty()) {
            // Languages not listed fall back to "en", and "sl" is passed on as "sl_SI".
            when (lang) {
                "cs" -> Lokalise.setLocale("cs")
                "de" -> Lokalise.setLocale("de")
                "es" -> Lokalise.setLocale("es")
                "fr" -> Lokalise.setLocale("fr")
                "hr" -> Lokalise.setLocale("hr")
                "it" -> Lokalise.setLocale("it")
                "ja" -> Lokalise.setLocale("ja")
                "ko" -> Lokalise.setLocale("ko")
                "pl" -> Lokalise.setLocale("pl")
                "pt" -> Lokalise.setLocale("pt")
                "ru" -> Lokalise.setLocale("ru")
                "sl" -> Lokalise.setLocale("sl_SI")
                "tr" -> Lokalise.setLocale("tr")
                else -> Lokalise.setLocale("en")
            }

            // Territory filters are cleared after every Lokalise switch, but in the branch below
            // only when the language really changes.
            ClearFilterHelper.clearTerritoryFilters()
        } else {
            // Without Lokalise locales, the lang argument is ignored and the Resources
            // configuration is set to getLocale instead.
            val configuration = get<Context>().resources.configuration
            if (configuration.locale.language != getLocale().language) {
                configuration.locale = getLocale()
                get<Context>().resources.updateConfiguration(
                    configuration,
                    get<Context>().resources.displayMetrics
                )
                ClearFilterHelper.clearTerritoryFilters()
            }
        }
    }

    @Synchronized
    fun getSystemLocale(): Locale? {
        if (systemLocale == null) {
            systemLocale = Resources.getSystem().configuration.locale
        }
        return systemLocale
    }

    /**
     * Forces the next getSystemLocale call to reread the system configuration; the cached app
     * locale is left unchanged.
     */
    fun invalidateSystemLocaleValue() {
        systemLocale = null
    }

    fun getLocale(): Locale {
        if (locale == null) {
            if (StringHelper.isNullOrEmpty(PreferenceManager.getInstance().getLanguage(get<Context>()))) {
                locale = getSystemLocale()
                if (locale == null) {
                    locale = java.util.Locale.getDefault()
                }
                if (locale == null) {
                    locale = java.util.Locale.US
                }
            } else {
                // Built from the stored language code alone, so the locale has no country part.
                locale = java.util.Locale(
                    PreferenceManager.getInstance()
                        .getLanguage(get<Context>())
                )
            }
        }
        // Safe to assert: each branch above assigns a value, ending with the US constant.
        return locale!!
    }

    /**
     * Passing null makes the next getLocale call resolve the locale again from the preference.
     */
    fun setLocale(l: Locale?) {
        locale = l
    }

    fun isImperial(): Boolean {
        val value: Boolean
        if (isImperial != -1) return isImperial == 1
        val distanceUnit = ConfigHelper.getInstance().isImperial
        // With no configured unit, the default locale's ISO3 country decides: "USA" gives
        // imperial. A configured "mi" gives true; any other value, such as "km", gives false.
        if (distanceUnit == null) {
            value = Locale.getDefault().isO3Country == "USA"
        } else {
            value = distanceUnit == "mi"
        }
        setImperial(value)
        return value
    }

    fun resetImperial() {
        isImperial = -1
    }

    private fun setImperial(imperial: Boolean) {
        isImperial = if (imperial) 1 else 0
    }
}
