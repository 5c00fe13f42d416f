/*
 * Supplies a DeviceStateModel on demand by querying Koin when invoked. Nothing is resolved at
 * construction, so a missing definition only fails on first call.
 */
package com.brabetix.android.ui.client.list

import com.brabetix.android.model.DeviceStateModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClientsPresenterInjectDeviceStateModel(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (()->ParametersHolder)?
): ()->DeviceStateModel {
    override operator fun invoke(): DeviceStateModel {
        // Scope components resolve from their own scope; plain KoinComponents use the root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(DeviceStateModel::class, qualifier, parameters)
    }
}
