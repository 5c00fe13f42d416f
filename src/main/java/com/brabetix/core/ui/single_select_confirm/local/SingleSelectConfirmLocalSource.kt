/*
 * Reads every row of the ProductCategory table from the injected SQLCipher database and turns each
 * row into a ProductCategory built from its rowid and name.
 */
package com.brabetix.core.ui.single_select_confirm.local

import android.annotation.SuppressLint
import com.brabetix.core.data.entity.extended.ProductCategory
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SingleSelectConfirmLocalSource : ISingleSelectConfirmLocalSource, KoinComponent {
    /**
     * The database comes from Koin, so a SQLiteDatabase binding must be registered before this
     * property is first read.
     */
    private val database: SQLiteDatabase by inject()

    /**
     * This suppresses the lint warning that getColumnIndex may return -1.
     */
    @SuppressLint("Range")
    override suspend fun getProductCategoriesLocal(): List<ProductCategory> {
        val categories: MutableList<ProductCategory> = mutableListOf()
        val query = "SELECT * FROM ProductCategory"
        // The query takes no arguments, so no selection arguments are passed.
        val resultCursor = database.rawQuery(query, null)

        // use closes the cursor even when reading a row throws, and an empty table leaves
        // moveToFirst false and returns an empty list.
        resultCursor.use { cursor ->
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    // rowid is SQLite's implicit row key, and it is read as a string to fill the
                    // uid.
                    val uid: String = cursor.getString(cursor.getColumnIndex("rowid"))
                    val name: String = cursor.getString(cursor.getColumnIndex("name"))
                    val category = ProductCategory(uid, name)

                    categories.add(category)
                    cursor.moveToNext()
                }
            }
        }
        return categories
    }
}
