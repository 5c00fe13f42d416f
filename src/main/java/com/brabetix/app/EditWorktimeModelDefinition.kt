/*
 * Builds an EditWorktimeModel for Koin by resolving its four constructor dependencies from the
 * requesting scope; any parameters passed at injection time are ignored.
 */
package com.brabetix.app

import com.brabetix.android.ui.worktime.edit.EditWorktimeModel
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditWorktimeModelDefinition : Function2<Scope, ParametersHolder, EditWorktimeModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): EditWorktimeModel {
        // Arguments are positional and must follow the constructor's order; each get throws if its
        // type has no definition.
        return EditWorktimeModel(
            scope.get<SpDbHelper>(),
            scope.get<BaseDispatcherProvider>(),
            scope.get<PreferenceManager>(),
            scope.get<LocaleHelper>(),
        )
    }
}
