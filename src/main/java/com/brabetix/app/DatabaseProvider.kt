package com.brabetix.app

import com.brabetix.core.data.local.DbHandler
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the SQLCipher database instance.
 *
 * Returns the [SQLiteDatabase] held by [DbHandler].
 */
internal object DatabaseProvider : (Scope, ParametersHolder) -> SQLiteDatabase {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SQLiteDatabase {
        // No database is opened here; the handler's existing database is returned, and Koin
        // parameters are ignored.
        return DbHandler.getDbHandler().database
    }
}
