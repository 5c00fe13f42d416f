/*
 * Builds a PlacePickerPresenter for Koin from the scope's BaseSchedulerProvider and
 * BaseDispatcherProvider, never reading the parameters holder.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.nearby.PlacePickerPresenter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlacePickerPresenterProvider: Function2<Scope, ParametersHolder, PlacePickerPresenter> {
    /**
     * Both lookups must succeed before construction; if either type is unregistered, get fails and
     * no presenter is created.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PlacePickerPresenter = PlacePickerPresenter(scope.get(BaseSchedulerProvider::class), scope.get(BaseDispatcherProvider::class))
}
