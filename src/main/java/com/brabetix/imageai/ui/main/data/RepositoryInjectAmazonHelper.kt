/*
 * Lazily resolves the AmazonHelper from Koin for the calling component, forwarding the qualifier
 * and parameter factory untouched.
 */
package com.brabetix.imageai.ui.main.data

import com.brabetix.core.util.AmazonHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [AmazonHelper] from the component's own scope, or from the root scope otherwise. */
internal fun KoinComponent.repositoryInjectAmazonHelper(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): Lazy<AmazonHelper> = lazy {
    // Nothing is resolved until the value is first read, and the result is then cached. If Koin
    // has no matching definition, it throws at that first read.
    if (this is KoinScopeComponent) scope.get<AmazonHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
    else getKoin().scopeRegistry.rootScope.get<AmazonHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
}
