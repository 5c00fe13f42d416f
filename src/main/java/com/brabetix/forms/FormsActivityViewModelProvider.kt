/*
 * Resolves FormsViewModel through Koin, keeping it in the activity's ViewModelStore so it lasts as
 * long as that store. As a Function0, it can back a lazy property.
 */
package com.brabetix.forms

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FormsActivityViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<FormsViewModel> {
    override fun invoke(): FormsViewModel {
        // Creation extras come from the producer when it exists and returns non-null. Otherwise
        // the activity's default extras are used. The store and scope lambdas are called
        // immediately, so both are read at each invoke.
        return resolveViewModel(
            FormsViewModel::class,
            { activity.viewModelStore }(),
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            { activity.getKoinScope() }(),
            parameters
        )
    }
}
