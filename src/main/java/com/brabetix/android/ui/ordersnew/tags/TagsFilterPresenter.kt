/*
 * Presenter for a tag filter screen that seeds a name-keyed map of checked tags from an incoming
 * list, loads tags from the model into the view, and re-queries on debounced search text. Every
 * model query receives the current map, and check changes update it in place. attachView must run
 * before start or any search result arrives, because the view is lateinit.
 */
package com.brabetix.android.ui.ordersnew.tags

import com.jakewharton.rxbinding2.InitialValueObservable
import com.brabetix.android.ui.tags.TagsModel
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class TagsFilterPresenter(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider),
    KoinComponent {

    private lateinit var view: TagsFilterView
    private val model: TagsModel by inject()

    /**
     * Keyed by naziv, so two tags with the same naziv keep only the later one.
     */
    var tagsSelected: HashMap<String, TagFilter> = hashMapOf()


    fun attachView(view: TagsFilterView) {
        this.view = view
    }

    fun start(tagsSelectedIntent: ArrayList<TagFilter>?) = launch {
        mapSelectedTagsFromIntent(tagsSelectedIntent)
        view.setTags(model.getTags(tagsSelected, 1))
    }


    /**
     * Only tags flagged selected are added, existing entries stay, and a null list changes
     * nothing.
     */
    private fun mapSelectedTagsFromIntent(tagsSelectedIntent: ArrayList<TagFilter>?) {
        tagsSelectedIntent?.let {
            for (tag in it) {
                if (tag.selected) {
                    tagsSelected[tag.naziv] = tag;
                }
            }
        }

    }

    fun setSearchTagsObservable(searchTagsObservable: InitialValueObservable<CharSequence>, searchText: String) {
        // With no search text yet, the initial emitted value is skipped
        var subscription = searchTagsObservable
            .skip(if (searchText.isEmpty()) 1 else 0)
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(schedulerProvider.ui())
            .switchMapSingle { search ->
                model.getTagsRx(tagsSelected, search.toString(), 1)
            }
            .observeOn(schedulerProvider.ui())
            .subscribe { tagListItems ->
                getTagsFilterSearchSucess(tagListItems)
            }

        addDisposable(subscription)

    }


    /**
     * An empty result shows the empty-search screen rather than an empty list.
     */
    fun getTagsFilterSearchSucess(tagList: ArrayList<TagFilter>) {
        val size = tagList.size
        if (size > 0) {
            view.setTags(tagList)
        } else {
            view.showSearchEmptyTagsScreen()
        }
    }


    fun onTagItemCheckChange(item: TagFilter) {
        if (item.selected) {
            tagsSelected[item.naziv] = item
        } else {
            tagsSelected.remove(item.naziv)
        }
    }
}
