/*
 * Builds a SummaryReportPresenter for Koin from the scope's BaseSchedulerProvider and
 * BaseDispatcherProvider, passed in that order.
 */
package com.brabetix.app

import com.brabetix.android.ui.report.SummaryReportPresenter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SummaryReportPresenterProvider: Function2<Scope, ParametersHolder, SummaryReportPresenter> {
    /**
     * Resolution parameters are ignored, so every caller gets a presenter built only from these
     * two scope lookups.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SummaryReportPresenter = SummaryReportPresenter(scope.get(BaseSchedulerProvider::class), scope.get(BaseDispatcherProvider::class))
}
