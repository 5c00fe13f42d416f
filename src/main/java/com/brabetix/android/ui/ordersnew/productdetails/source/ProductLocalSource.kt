/*
 * Stores and loads a product's custom attributes in the ProductCustomAttribute table of an
 * encrypted SQLCipher database supplied through Koin. Saving writes one row per attribute with its
 * product id. Loading queries those rows back and rebuilds attribute objects, turning the stored
 * integer flag back into a nullable Boolean.
 */
package com.brabetix.android.ui.ordersnew.productdetails.source

import android.content.ContentValues

import androidx.core.database.getDoubleOrNull
import androidx.core.database.getIntOrNull
import androidx.core.database.getStringOrNull

import com.brabetix.android.ui.ordersnew.models.ProductCustomAttribute

import net.sqlcipher.database.SQLiteDatabase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductLocalSource : IProductLocalSource, KoinComponent {
    /**
     * The database is resolved lazily from Koin on first use, so it must be registered before
     * either method runs.
     */
    private val database: SQLiteDatabase by inject()

    override suspend fun saveProductCustomAttributes(productId: String, productCustomAttributes: List<ProductCustomAttribute>) {
        productCustomAttributes.forEach { productAttribute ->
            val values = ContentValues().apply {
                put("productId", productId)
                put("customAttributeId", productAttribute.id)
                put("type", productAttribute.type.typeValue)
                put("name", productAttribute.name)
                put("sortOrder", productAttribute.sortOrder)
                put("stringValue", productAttribute.stringValue)
                put("numericValue", productAttribute.numericValue)
                put("boolValue", productAttribute.boolValue)
            }
            // replace inserts the row, or overwrites an existing row that clashes with it on a
            // unique constraint of the table.
            database.replace("ProductCustomAttribute", null, values)
        }
    }

    override suspend fun getProductCustomAttributes(productId: String): List<ProductCustomAttribute> {
        val list = ArrayList<ProductCustomAttribute>()

        try {
            // An empty id returns an empty list without querying.
            if (productId.isEmpty()) return list
            database.rawQuery(
                """SELECT * FROM ProductCustomAttribute WHERE productId = ?""".trimIndent(),
                arrayOf(productId)
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        // getColumnIndexOrThrow throws for a missing column; the catch below then
                        // returns whatever rows were collected before it.
                        val boolValue: Int? = cursor.getIntOrNull(cursor.getColumnIndexOrThrow("boolValue"))
                        val customAttributeId: String? = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("customAttributeId"))
                        val type: ProductCustomAttribute.ProductAttributeType = ProductCustomAttribute.ProductAttributeType.from(cursor.getStringOrNull(cursor.getColumnIndexOrThrow("type")))
                        val name: String? = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("name"))
                        val sortOrder: Int? = cursor.getIntOrNull(cursor.getColumnIndexOrThrow("sortOrder"))
                        val stringValue: String? = cursor.getStringOrNull(cursor.getColumnIndexOrThrow("stringValue"))
                        val numericValue: Double? = cursor.getDoubleOrNull(cursor.getColumnIndexOrThrow("numericValue"))
                        // Booleans are stored as integers, so 1 reads as true and 0 as false; NULL
                        // or any other number, such as 2, becomes null.
                        val boolVal = when (boolValue) {
                            null -> null
                            1 -> true
                            0 -> false
                            else -> null
                        }

                        val product = ProductCustomAttribute(customAttributeId, type, name, sortOrder, stringValue, numericValue, boolVal)
                        list.add(product)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
        }

        return list
    }
}
