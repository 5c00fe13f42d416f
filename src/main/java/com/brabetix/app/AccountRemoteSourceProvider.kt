/*
 * Builds an AccountRemoteSource for Koin as an IAccountRemoteSource, with no dependencies and
 * ignoring any parameters passed at resolution.
 */
package com.brabetix.app

import com.brabetix.account.data.remote.AccountRemoteSource
import com.brabetix.account.data.remote.IAccountRemoteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AccountRemoteSourceProvider: Function2<Scope, ParametersHolder, IAccountRemoteSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): IAccountRemoteSource = AccountRemoteSource()
}
