/*
 * Builds a TipsAndTricksPresenter for Koin by resolving only a BaseSchedulerProvider from the
 * scope.
 */
package com.brabetix.app

import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.tipsandtricks.TipsAndTricksPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TipsAndTricksPresenterProvider: Function2<Scope, ParametersHolder, TipsAndTricksPresenter> {
    /**
     * The lookup fails if no BaseSchedulerProvider is registered, and the parameters holder is
     * never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): TipsAndTricksPresenter = TipsAndTricksPresenter(scope.get(BaseSchedulerProvider::class))
}
