/*
 * Builds an AccountModelImpl for Koin, exposed as AccountModel; it takes nothing from the scope
 * and ignores the passed parameters.
 */
package com.brabetix.app

import com.brabetix.account.account.AccountModel
import com.brabetix.account.account.AccountModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AccountModelFactory : Function2<Scope, ParametersHolder, AccountModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): AccountModel =
        AccountModelImpl()
}
