/*
 * Provides the SQLCipher SQLiteDatabase lazily as a no-argument function returning Any?, so
 * callers cast the result. The constructor's qualifier and parameters accompany each lookup.
 */
package com.brabetix.forms.data.local

import net.sqlcipher.database.SQLiteDatabase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the database from the component's own scope, or from the root scope
 */
class SQLiteDatabaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : Function0<Any?> {

    /**
     * Every call performs a fresh lookup and caches nothing. If the component does not implement
     * KoinScopeComponent, the root scope of its Koin instance is searched.
     */
    override fun invoke(): Any? =
        ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(SQLiteDatabase::class, qualifier, parameters)
}
