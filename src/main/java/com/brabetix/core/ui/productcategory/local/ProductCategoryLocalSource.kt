/*
 * Caches product categories in an SQLCipher database table, with the database and preference
 * manager injected through Koin. Saving empties the table, writes each category with its id as
 * rowid, then stores the current UTC time and sets the sync flag to false. Reading returns every
 * stored row in cursor order.
 */
package com.brabetix.core.ui.productcategory.local

import android.content.ContentValues
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.util.DateTimeUtil
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductCategoryLocalSource: IProductCategoryLocalSource, KoinComponent {

    private val database: SQLiteDatabase by inject()
    private val preferenceManager: PreferenceManager by inject()

    override fun getProductCategoriesLocal(): MutableList<ProductCategory> {
        val categoriesList = mutableListOf<ProductCategory>()

        // use closes the cursor even if a column lookup throws; an empty table skips the loop and
        // returns an empty list.
        database.rawQuery("SELECT * FROM ProductCategory", null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    categoriesList.add(ProductCategory(
                        cursor.getString(cursor.getColumnIndex("rowid")),
                        cursor.getString(cursor.getColumnIndex("name"))))
                } while (cursor.moveToNext())
            }
        }
        return categoriesList
    }

    override fun saveProductCategories(productCategories: List<ProductCategory>) {
        // An empty input changes nothing, so the stored rows and their saved time are kept.
        if (productCategories.isNotEmpty()) {
            database.delete("ProductCategory", null, null)
            productCategories.forEach {
                val cv = ContentValues().apply {
                    put("rowid", it.id)
                    put("name", it.displayName)
                }

                database.replace("ProductCategory", null, cv)
            }

            preferenceManager.setProductCategoryDate(DateTimeUtil.toISODateTime(DateTimeUtil.getUTCDateObjectForNow()))
            preferenceManager.setProductCategorySync(false)
        }
    }
}
