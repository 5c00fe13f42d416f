/*
 * Callbacks a screen implements to show a category list or an empty state, and to toggle confirm
 * and back buttons from the checked categories.
 */
package com.brabetix.core.ui.productcategory

import androidx.lifecycle.MutableLiveData
import com.brabetix.core.data.entity.extended.ProductCategory

interface ProductCategoryView {
    fun showProductCategories(
        productCategories: List<ProductCategory>,
        isChecked: MutableLiveData<Boolean>
    )

    fun showEmptyView()

    fun showHideConfirmBackButtons(checkedProductCategories: ArrayList<ProductCategory>)
}
