/*
 * Supplies the IFormsAPIConverter binding with a FormsAPIConverter. networkModule registers it as
 * a single, so only the first call runs.
 */
package com.brabetix.app

import com.brabetix.forms.data.remote.converter.FormsAPIConverter
import com.brabetix.forms.data.remote.converter.IFormsAPIConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FormsApiConverterFactory : (Scope, ParametersHolder) -> IFormsAPIConverter {
    override fun invoke(scope: Scope, params: ParametersHolder): IFormsAPIConverter {
        return FormsAPIConverter()
    }
}
