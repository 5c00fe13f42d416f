/*
 * Holds the item list for a single-choice picker screen and publishes it through LiveData.
 * getSelectionItemsForType keeps the caller's items as the search base and publishes either those
 * items or, for product categories, items built from the local source. Taps, search and the
 * selected-item lookup then work on the published list. Set singleSelectConfirmType before calling
 * getSelectionItemsForType or the text getters, because each of them branches on it.
 */
package com.brabetix.core.ui.single_select_confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.brabetix.core.BaseDisposable
import com.brabetix.core.R
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.ui.single_select_confirm.local.ISingleSelectConfirmLocalSource
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SingleSelectConfirmViewModel(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    /**
     * Defaults to PRODUCT_CATEGORY until a caller assigns another type.
     */
    var singleSelectConfirmType: SingleSelectConfirmType = SingleSelectConfirmType.PRODUCT_CATEGORY
    /**
     * Each getSelectionItemsForType call replaces this list, and search always filters it,
     * whatever the type.
     */
    private var initialSelectionItems: List<SelectionItem> = emptyList()
    private val singleSelectConfirmLocalSource: ISingleSelectConfirmLocalSource by inject()
    private val lokaliseHelper: LokaliseHelper by inject()

    private val _selectionItemsObservable = MutableLiveData<List<SelectionItem>>()
    val selectionItemsObservable: LiveData<List<SelectionItem>> get() = _selectionItemsObservable

    /**
     * Runs in a launched coroutine, and postValue hands the list to observers on the main thread
     * later.
     */
    fun getSelectionItemsForType(selectionItems: List<SelectionItem>): Job = launch {
        initialSelectionItems = selectionItems
        when (singleSelectConfirmType) {
            SingleSelectConfirmType.TEAMS,
            SingleSelectConfirmType.ACCOUNTS -> {
                _selectionItemsObservable.postValue(selectionItems)
            }
            SingleSelectConfirmType.PRODUCT_CATEGORY -> {
                _selectionItemsObservable.postValue(singleSelectConfirmLocalSource.getProductCategoriesLocal()
                        .map { productCategory ->
                            SelectionItem(
                                    itemId = productCategory.id,
                                    name = productCategory.displayName
                            )
                        })
            }
        }
    }

    /**
     * Compares by itemId, so only matching items become selected and every other item is cleared.
     * When nothing has been published yet, this posts an empty list.
     */
    fun onSelectionItemTapped(item: SelectionItem) {
        _selectionItemsObservable.postValue(_selectionItemsObservable.value?.map {
            if (it.itemId == item.itemId) {
                it.copy(isSelected = true)
            } else {
                it.copy(isSelected = false)
            }
        } ?: emptyList())
    }

    /**
     * Returns null when no list exists or no item is marked.
     */
    fun getSelectedItems(): SelectionItem? {
        return _selectionItemsObservable.value?.firstOrNull { it.isSelected }
    }

    fun getDisclaimerText(): String = when (singleSelectConfirmType) {
        SingleSelectConfirmType.TEAMS,
        SingleSelectConfirmType.ACCOUNTS -> ""
        // The !! throws if the helper returns null for this string.
        SingleSelectConfirmType.PRODUCT_CATEGORY -> lokaliseHelper.getStringFromLokalise(R.string.select_disclaimer)!!
    }

    fun getTitleText(): String = when (singleSelectConfirmType) {
        SingleSelectConfirmType.TEAMS -> lokaliseHelper.getStringFromLokalise(R.string.select_team)!!
        SingleSelectConfirmType.ACCOUNTS -> lokaliseHelper.getStringFromLokalise(R.string.drawer_menu_account)!!
        SingleSelectConfirmType.PRODUCT_CATEGORY -> lokaliseHelper.getStringFromLokalise(R.string.select_product_category)!!
    }

    fun search(searchText: String) {
        // An empty query brings back the full base list, and items from that list lose any
        // selection made by taps.
        if (searchText.isEmpty()) {
            _selectionItemsObservable.postValue(initialSelectionItems)
        } else {
            // Matching ignores case, so "ar" matches "Arsenal".
            _selectionItemsObservable.postValue(initialSelectionItems.filter {
                it.name.contains(searchText, true)
            })
        }
    }
}
