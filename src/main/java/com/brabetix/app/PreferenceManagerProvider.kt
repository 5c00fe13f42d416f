/*
 * Supplies a PreferenceManager to Koin by delegating to the class's static accessor.
 */
package com.brabetix.app

import com.brabetix.core.data.local.PreferenceManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the application-wide [PreferenceManager] instance.
 */
internal object PreferenceManagerProvider : (Scope, ParametersHolder) -> PreferenceManager {
    /**
     * Scope and parameters are ignored, so call-site arguments cannot change the result.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PreferenceManager =
        PreferenceManager.getInstance()
}
