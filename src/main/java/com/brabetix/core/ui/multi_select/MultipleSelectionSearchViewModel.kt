/*
 * Keeps a sorted list of selectable items for a multi-select search screen, lets callers toggle or
 * clear selections, and exposes a view of the list filtered by name. The full list lives in a
 * private MutableLiveData. The public LiveData combines it with the latest query, so a new query
 * or any list change re-emits. setSort must run before non-null items are set, and setViewType
 * before the view type is read, since both fields are lateinit.
 */
package com.brabetix.core.ui.multi_select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import com.brabetix.core.BaseDisposable
import com.brabetix.core.ui.select_helper.MultiSelectViewType
import com.brabetix.core.ui.select_helper.MultiselectSortEnum
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent

class MultipleSelectionSearchViewModel(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider,
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {
    private var formQuestionId: String? = null

    /**
     * Reading this through getViewType or isViewForAccount before setViewType throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewType: MultiSelectViewType

    private val searchQuery = MutableStateFlow("")
    private val _selectionItemsObservable = MutableLiveData<List<SelectionItem>>()

    // Re-filters the current items by name whenever the search query changes.
    val selectionItemsObservable: LiveData<List<SelectionItem>> =
        searchQuery.transformLatest { query ->
            emitAll(
                _selectionItemsObservable.asFlow().map { items ->
                    if (query.isNotBlank()) {
                        // The match is a case-insensitive substring test, so the query "an" keeps
                        // "Banana" and "ANT".
                        items.filter { it.name.contains(query, ignoreCase = true) }
                    } else {
                        items
                    }
                },
            )
        }
            .flowOn(Dispatchers.Default)
            .asLiveData()

    fun getFormQuestionId(): String? = formQuestionId

    fun setFormQuestionId(formQuestionId: String?) {
        this.formQuestionId = formQuestionId
    }

    fun search(query: String?) {
        // A null query becomes "", and a blank query shows every item unfiltered.
        searchQuery.value = query ?: ""
    }

    fun getSearchValue() = searchQuery.value

    private lateinit var sortBy: MultiselectSortEnum
    fun setSelectionItems(selectionItems: ArrayList<SelectionItem>?) {
        // A null list skips the comparator, so sortBy is not read and the result is an empty list.
        // With NAME, items "b","a" become "a","b".
        val sortedItems = selectionItems?.sortedWith((if (sortBy == MultiselectSortEnum.NAME) compareBy { it.name } else compareBy { it.sort }))
        _selectionItemsObservable.value = sortedItems ?: emptyList()
    }

    fun clearSelection() {
        _selectionItemsObservable.value =
            _selectionItemsObservable.value?.map { it.copy(isSelected = false) }
                ?: emptyList()
    }

    /**
     * Every stored entry with the tapped itemId is replaced.
     */
    fun onSelectionItemTapped(item: SelectionItem) {
        _selectionItemsObservable.value =
            _selectionItemsObservable.value?.map { current ->
                if (current.itemId == item.itemId) {
                    // The new flag is the inverse of the passed item's flag, not the stored
                    // entry's flag.
                    current.copy(isSelected = !item.isSelected)
                } else {
                    current
                }
            } ?: emptyList()
    }

    fun getSelectedItems(): ArrayList<SelectionItem> {
        // This reads the unfiltered list, so selected items hidden by the current search are still
        // returned.
        val selectedItems =
            _selectionItemsObservable.value?.filter { it.isSelected } ?: emptyList()
        return ArrayList(selectedItems)
    }

    fun setSort(enum: MultiselectSortEnum) {
        this.sortBy = enum
    }

    fun setViewType(enum: MultiSelectViewType) {
        this.viewType = enum
    }

    fun getViewType(): MultiSelectViewType = viewType

    fun isViewForAccount() = viewType == MultiSelectViewType.ACCOUNT

    /**
     * This sets the same field as setFormQuestionId.
     */
    fun setQuestionId(questionId: String?) {
        formQuestionId = questionId
    }
}
