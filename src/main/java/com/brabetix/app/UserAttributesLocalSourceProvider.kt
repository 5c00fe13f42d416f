/*
 * Builds a UserAttributesLocalSource for Koin, returned as IUserAttributesLocalSource, with no
 * constructor arguments and no use of the scope.
 */
package com.brabetix.app

import com.brabetix.core.repository.userattributes.IUserAttributesLocalSource
import com.brabetix.core.repository.userattributes.UserAttributesLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserAttributesLocalSourceProvider: Function2<Scope, ParametersHolder, IUserAttributesLocalSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): IUserAttributesLocalSource = UserAttributesLocalSource()
}
