/*
 * Returns a fresh SummaryReportModel whenever Koin invokes it; the scope and parameters are not
 * consulted.
 */
package com.brabetix.app

import com.brabetix.android.ui.report.SummaryReportModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SummaryReportModelFactory : Function2<Scope, ParametersHolder, SummaryReportModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SummaryReportModel =
        SummaryReportModel()
}
