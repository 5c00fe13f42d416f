package com.brabetix.app

import com.brabetix.crypto.preferences.SecurePreferences
import com.brabetix.crypto.preferences.SecurePreferencesImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the [SecurePreferences] instance.
 *
 * The Android context is supplied by the Koin-Android application context.
 */
internal object SecurePreferencesProvider : (Scope, ParametersHolder) -> SecurePreferences {
    /**
     * Each call builds a new SecurePreferencesImpl. androidContext() throws if Koin was started
     * without an Android context.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SecurePreferences =
        SecurePreferencesImpl(scope.androidContext())
}
