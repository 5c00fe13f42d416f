/*
 * Builds nothing when constructed. Each invoke calls ownerProducer to get the ViewModelStore,
 * takes the fragment's Koin scope, and resolves ClientsPresenter as a view model with the stored
 * qualifier and parameters. The presenter is therefore kept in that owner's store, not created
 * anew for each caller.
 */
package com.brabetix.android.ui.client.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves the clients presenter view model through Koin, using the fragment's default extras if none are given. */
internal class ClientsFragmentPresenterViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ClientsPresenter> {
    override fun invoke(): ClientsPresenter {
        return resolveViewModel(
            ClientsPresenter::class,
            viewModelStore = ownerProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
