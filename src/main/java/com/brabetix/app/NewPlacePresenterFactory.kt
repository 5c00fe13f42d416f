/*
 * Creates a new NewPlacePresenter per lookup, passing in the shared scheduler provider and
 * dispatcher provider singles. Parameters supplied to the lookup are not used.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.newplace.NewPlacePresenter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NewPlacePresenterFactory : (Scope, ParametersHolder) -> NewPlacePresenter {

    override fun invoke(scope: Scope, params: ParametersHolder): NewPlacePresenter {
        return NewPlacePresenter(
            scope.get<BaseSchedulerProvider>(),
            scope.get<BaseDispatcherProvider>()
        )
    }
}
