/*
 * Koin definition for IFormsLocalSource: each call ignores the scope and parameters and builds a
 * new FormsLocalSource.
 */
package com.brabetix.app

import com.brabetix.forms.data.local.FormsLocalSource
import com.brabetix.forms.data.local.IFormsLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FormsLocalSourceProvider : Function2<Scope, ParametersHolder, IFormsLocalSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): IFormsLocalSource {
        return FormsLocalSource()
    }
}
