/*
 * Loads the stored product categories and marks those matching a caller's earlier selection as
 * checked. It then publishes the list through read-only LiveData, from which the checked subset
 * can be pulled back out. Loading runs as a coroutine launched in the base class's scope, so the
 * checked query sees data only after that coroutine has set the value.
 */
package com.brabetix.core.ui.productcategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.ui.productcategory.local.IProductCategoryLocalSource
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductCategoryViewModel(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
)
    : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    private val productCategoryLocalSource: IProductCategoryLocalSource by inject()

    private val _productCategories = MutableLiveData<List<ProductCategory>>()
    val productCategories: LiveData<List<ProductCategory>>
        get() = _productCategories

    val isChecked = MutableLiveData<Boolean>()

    /**
     * With the default empty selection, every flag stays as the local source returned it; matching
     * can only set flags to true, never clear them.
     */
    fun getProductCategoriesLocal(
        selectedProductCategories: List<ProductCategory> = mutableListOf<ProductCategory>()
    ): Job = launch {
        val productCategoriesLocal: List<ProductCategory> =
            productCategoryLocalSource.getProductCategoriesLocal()

        // Mark local categories that match a previously selected one as checked
        if (selectedProductCategories.isNotEmpty()) {
            // Matching is by id, so repeated ids in either list do no harm; the cost is selections
            // times stored items, e.g. 3 selected against 50 stored means 150 comparisons.
            for (selectedProductCategory in selectedProductCategories) {
                for (productCategoryLocal in productCategoriesLocal)
                    if (productCategoryLocal.id == selectedProductCategory.id)
                        productCategoryLocal.checked = true
            }
        }

        // LiveData's value setter must run on the main thread, so the coroutine has to be
        // dispatched there at this point.
        _productCategories.value = productCategoriesLocal
    }


    /**
     * Copies only entries whose checked flag is set into a new ArrayList; for example, flags true,
     * false, true give a two-element list.
     */
    fun getCheckedProductCategories(): ArrayList<ProductCategory> =
        _productCategories.value?.filterTo(ArrayList()) { it.checked } as ArrayList<ProductCategory>
}
