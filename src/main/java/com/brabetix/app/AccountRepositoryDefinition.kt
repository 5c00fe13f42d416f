/*
 * Builds the AccountRepository for Koin by resolving its IAccountRemoteSource from the current
 * scope.
 */
package com.brabetix.app

import com.brabetix.account.data.AccountRepository
import com.brabetix.account.data.remote.IAccountRemoteSource
import org.koin.core.definition.Definition

internal val accountRepositoryDefinition: Definition<AccountRepository> = {
  AccountRepository(get<IAccountRemoteSource>())
}
