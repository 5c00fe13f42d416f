/*
 * Constructs a new TagsModel for each Koin lookup, needing nothing from the scope and ignoring
 * parameters.
 */
package com.brabetix.app

import com.brabetix.android.ui.tags.TagsModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TagsModelFactory : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, TagsModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): TagsModel =
        TagsModel()
}
