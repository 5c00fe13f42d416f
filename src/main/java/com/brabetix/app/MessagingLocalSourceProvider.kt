/*
 * Builds a messaging local source for Koin from two dependencies resolved out of the same scope,
 * and returns it under its interface type.
 */
package com.brabetix.app

import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.messaging.data.local.IMessagingLocalSource
import com.brabetix.messaging.data.local.MessagingLocalSource
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the messaging local data source.
 */
internal object MessagingLocalSourceProvider : (Scope, ParametersHolder) -> IMessagingLocalSource {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IMessagingLocalSource {
        // Both the SQLCipher database and ConfigHelper must already have definitions reachable
        // from this scope, or Koin throws during resolution.
        return MessagingLocalSource(
            scope.get<SQLiteDatabase>(),
            scope.get<ConfigHelper>(),
        )
    }
}
