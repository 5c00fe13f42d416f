/*
 * Koin definition for ISingleSelectConfirmLocalSource. It reads nothing from its scope or
 * parameters and constructs a new SingleSelectConfirmLocalSource each time, so callers share
 * nothing through it.
 */
package com.brabetix.app

import com.brabetix.core.ui.single_select_confirm.local.ISingleSelectConfirmLocalSource
import com.brabetix.core.ui.single_select_confirm.local.SingleSelectConfirmLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleSelectConfirmLocalSourceProvider :
    Function2<Scope, ParametersHolder, ISingleSelectConfirmLocalSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): ISingleSelectConfirmLocalSource {
        return SingleSelectConfirmLocalSource()
    }
}
