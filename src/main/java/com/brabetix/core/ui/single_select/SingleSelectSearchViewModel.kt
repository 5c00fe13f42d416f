/*
 * Backs a single-select search screen and exposes the item list, the tapped item and a scroll
 * signal as LiveData. Items come either from a list the caller supplies or from paged product
 * queries against the local database. Search text goes into searchQuery. Once
 * setupSearchForProducts is collecting, each debounced query restarts at page zero, and later
 * pages are requested through getProductQuestions with the current item count. currentPage and
 * isLoading are shared between the search collector and those paging calls.
 */
package com.brabetix.core.ui.single_select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.Product
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class SingleSelectSearchViewModel(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
): BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    /**
     * MutableStateFlow ignores a value equal to the current one, so repeating the same query
     * triggers no reload.
     */
    private val searchQuery = MutableStateFlow("")
    private val _searchResults = MutableLiveData<List<SelectionItem>>()
    val searchResults: LiveData<List<SelectionItem>>
        get() = _searchResults

    private val _selectedItemObservable = MutableLiveData<SelectionItem>()

    val selectedItemObservable: LiveData<SelectionItem>
        get() = _selectedItemObservable

    /**
     * Null until an item is tapped.
     */
    val selectedItem: SelectionItem?
        get() = _selectedItemObservable.value

    val searchValue: String
        get() = searchQuery.value

    private var isLoading = false
    /**
     * Page size: page n reads from offset n*30, so page 2 starts at offset 60.
     */
    private val limit = 30
    internal var currentPage = 0
    /**
     * Compared with each product's id to mark that product selected; it only affects pages loaded
     * after setSelectedItem is called.
     */
    private var selectedValue = ""
    val scrollObservable = MutableLiveData<Boolean>()
    /**
     * Sorts ascending by sort. A null list replaces the results with an empty one.
     */
    fun setSelectionItems(selectionItems: ArrayList<SelectionItem>?) {
        val list: List<SelectionItem> =
            selectionItems?.sortedBy { it.sort } ?: emptyList()
        _searchResults.value = list
    }

    fun onSelectionItemTapped(item: SelectionItem) {
        _selectedItemObservable.value = item
    }

    /**
     * Returns the collecting Job so the caller can cancel it. The flow waits 300 ms after the last
     * change, and collectLatest cancels the block still running for a superseded query.
     */
    fun setupSearchForProducts(): Job {
        return launch {
            searchQuery.debounce(300L).collectLatest {
                currentPage = 0
                getProductQuestions(0)
            }
        }
    }

    fun search(query: String) {
        searchQuery.value = query
    }

    /**
     * A numberOfItemsOnUI of 0 means a fresh list that replaces the current results; any other
     * value appends the next page. While a load is running, the call returns without queuing
     * anything.
     */
    fun getProductQuestions(numberOfItemsOnUI: Int) {
        if (isLoading) return
        launch {
            isLoading = true
            val products = fetchProductsFromDb()
            if (products.isEmpty()) {
                handleEmptyProducts(numberOfItemsOnUI)
            } else {
                updateSearchResults(products, numberOfItemsOnUI, selectedValue)
            }
            isLoading = false
        }
    }

    private fun fetchProductsFromDb(): List<Product> {
        return DbHandler.getDbHandler().getProducts(
            searchQuery.value,
            limit,
            (currentPage * limit)
        )
    }

    /**
     * An empty page clears the list only on a fresh search, and posts false so the UI can stop
     * asking for more.
     */
    private fun handleEmptyProducts(numberOfItemsOnUI: Int) {
        if (numberOfItemsOnUI == 0) {
            _searchResults.value = emptyList()
        }
        scrollObservable.value = false
    }

    private fun updateSearchResults(products: List<Product>, numberOfItemsOnUI: Int, selectedValue: String?) {
        if (numberOfItemsOnUI == 0) {
            _searchResults.value = emptyList()
        }
        val newSelectionItems = products.map { p: Product ->
            SelectionItem(
                p.getId(),
                p.getTitle(),
                p.getImageFileName() ?: "",
                (p.id == selectedValue),
                sortStringToInt(p.getSort(), 0),
                p.getEan()?: "",
                p.getKey()
            )
        }
        // After a fresh search this is empty, so combinedItems holds only this page; otherwise the
        // new page is appended.
        val currentItems: List<SelectionItem> = _searchResults.value?: emptyList()
        val combinedItems: MutableList<SelectionItem> = (currentItems + newSelectionItems).toMutableList()
        // Advanced only when a page returned rows, so an empty page leaves the offset unchanged.
        currentPage++
        _searchResults.value = combinedItems
        scrollObservable.value = true
    }

    /**
     * Parses the sort text: "12" gives 12, while null, or text such as "abc" that toInt rejects,
     * gives defaultValue.
     */
    private fun sortStringToInt(sort: String?, defaultValue: Int): Int {
        return try {
            sort?.toInt() ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    fun setSelectedItem(value: String) {
        selectedValue = value
    }
}
