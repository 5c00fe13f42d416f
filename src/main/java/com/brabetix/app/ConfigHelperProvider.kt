/*
 * Supplies a ConfigHelper to Koin resolution by delegating to the class's own static accessor
 * instead of building one.
 */
package com.brabetix.app

import com.brabetix.core.data.local.ConfigHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the application-wide [ConfigHelper] instance.
 */
internal object ConfigHelperProvider : (Scope, ParametersHolder) -> ConfigHelper {
    /**
     * Scope and parameters go unused, so nothing is resolved from the dependency graph here.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConfigHelper =
        ConfigHelper.getInstance()
}
