/*
 * Declares a suspend call that reads product categories from the local store.
 */
package com.brabetix.core.ui.single_select_confirm.local

import com.brabetix.core.data.entity.extended.ProductCategory

interface ISingleSelectConfirmLocalSource {
    suspend fun getProductCategoriesLocal(): List<ProductCategory>
}
