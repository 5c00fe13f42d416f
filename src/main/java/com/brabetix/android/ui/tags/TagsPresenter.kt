/*
 * Loads, searches, toggles and returns a set of selected tags for one screen, and the integer type
 * passed to start decides where the initial selection comes from and how the screen ends. start
 * fills tagsSelected from a location, a document or the intent, then asks the model for tagList
 * and shows it. resume links the search field so that later text changes reload tagList through
 * the model. attachView must run before start, and start must reach model.getTags before
 * clearFilter or createNewTag is called, because both view and tagList are lateinit. Clicking,
 * clearing and creating tags set changed, which setIntentResult uses to choose between a positive
 * and a negative result.
 */
package com.brabetix.android.ui.tags

import com.jakewharton.rxbinding2.InitialValueObservable
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TagsPresenter(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) :
    BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {
    private val model: TagsModel by inject()
    private lateinit var view: TagsView
    var location: Lokacija? = null
    /**
     * Keyed by tag naziv, so a later tag with the same name replaces an earlier one; this map, not
     * tagList, is what setIntentResult returns.
     */
    var tagsSelected: HashMap<String, TagFilter> = HashMap()
    lateinit var tagList: ArrayList<TagFilter>
    /**
     * Stays -1 until start runs; start handles 0 to 4 only, and any other value leaves
     * tagsSelected as it was.
     */
    var tagsType = -1
    var changed = false
    /**
     * Only set for type 3; when true, setIntentResult returns a positive result even if the user
     * changed nothing, so the copied location tags are handed back.
     */
    private var hasCopyTagsFromLocation = false

    fun attachView(view: TagsView) {
        this.view = view
    }

    fun start(
        type: Int, locationId: String?, tagsSelectedIntent: ArrayList<TagFilter>?,
        documentId: String?
    ): Job = launch {
        tagsType = type
        // Types 0 and 3 need a non-empty locationId; without one the selection and location stay
        // unchanged.
        when (tagsType) {
            0 -> if (!locationId.isNullOrEmpty()) {
                location = model.getLocationById(locationId)
                tagsSelected =
                    model.getLocationTags(location)
            }
            1, 4 -> {
                mapSelectedTagsFromIntent(tagsSelectedIntent)
            }
            2 -> {
                tagsSelected =
                    model.getDocumentTags(documentId)
                if (model.isEnableAddingNewTagOrderSummary()) {
                    view.showFabForAddingNewTag()
                } else {
                    view.hideFabForAddingNewTag()
                }
            }
            3 -> {
                if (!locationId.isNullOrEmpty()) {
                    hasCopyTagsFromLocation = model.hasCopyTagsFromLocation()
                    location = model.getLocationById(locationId)
                    // Location tags are loaded first and the intent tags are merged over them, so
                    // an intent tag with the same naziv wins.
                    if (hasCopyTagsFromLocation) tagsSelected =
                        model.getLocationTags(location)
                    mapSelectedTagsFromIntent(tagsSelectedIntent)
                    if (model.isEnableAddingNewTagPhoto()) {
                        view.showFabForAddingNewTag()
                    } else {
                        view.hideFabForAddingNewTag()
                    }
                }
            }
        }
        tagList = model.getTags(tagsSelected, tagsType)
        handleShowingTagsOnScreen(false)
    }

    /**
     * A null list adds nothing; entries are merged into the existing map rather than replacing it.
     */
    private fun mapSelectedTagsFromIntent(tagsSelectedIntent: ArrayList<TagFilter>?) {
        if (tagsSelectedIntent != null) {
            for (selectedTag in tagsSelectedIntent) {
                tagsSelected[selectedTag.naziv] = selectedTag
            }
        }
    }

    /**
     * searchEmpty only picks which empty screen appears when tagList is empty: true after a search
     * result, false otherwise.
     */
    private fun handleShowingTagsOnScreen(searchEmpty: Boolean) {
        if (tagList.size > 0) {
            view.addTagsToView(tagList)
        } else {
            if (searchEmpty) {
                view.showEmptyScreenSearch()
            } else {
                view.showEmptyScreenNoTags()
            }
        }
    }

    fun resume(searchObservable: InitialValueObservable<CharSequence>) {
        // skip(1) drops the value emitted on subscription, so the list from start is not reloaded
        // at once. debounce waits 500 ms after the last change, and switchMapSingle drops a
        // pending query when newer text arrives.
        addDisposable(
            searchObservable
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.io())
                .switchMapSingle { s -> model.getTagsRx(tagsSelected, s.toString(), tagsType) }
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { this.onSearchTagsSuccess(it) }
                ) { this.handleErrorSearch(searchObservable) }
        )
    }

    fun onSearchTagsSuccess(tagList: ArrayList<TagFilter>) {
        this.tagList = tagList
        handleShowingTagsOnScreen(true)
    }

    /**
     * An error ends the stream, so subscribing again keeps search working; the new subscription
     * again skips the current text.
     */
    private fun handleErrorSearch(searchObservable: InitialValueObservable<CharSequence>) {
        resume(searchObservable)
    }

    fun tagClicked(item: TagFilter) {
        changed = true
        // Expects the view to have already flipped item.selected, and mirrors that state into the
        // map.
        if (item.selected) {
            tagsSelected[item.naziv] = item
        } else {
            tagsSelected.remove(item.naziv)
        }
    }

    fun setIntentResult() {
        if (changed || hasCopyTagsFromLocation) {
            val tagsList = ArrayList<TagFilter>()
            tagsList.addAll(tagsSelected.values)
            view.setResultPositive(tagsList)
        } else {
            view.setResultNegative()
        }
    }

    fun finish() {
        // Only type 1 returns a result here; menuDoneClicked has no branch for it, and every other
        // type just closes.
        if (tagsType == 1) {
            setIntentResult()
        } else {
            view.finishActivity()
        }
    }

    fun clearFilter() {
        changed = true
        tagsSelected.clear()
        // Clears the flag on the loaded objects too, so that the redrawn list shows nothing
        // selected.
        for (i in tagList.indices) {
            tagList[i].selected = false
        }
        handleShowingTagsOnScreen(false)
    }

    fun menuDoneClicked() {
        when (tagsType) {
            0 -> {
                view.showDialogUpdateLocationContactInfo(location?.naziv)
            }
            2, 3, 4 -> {
                setIntentResult()
            }
        }
    }

    fun createNewTag(tagName: String?) {
        if (tagName.isNullOrEmpty()) {
            view.showToastTagNameEmpty()
        } else if (tagName.contains(",")) {
            view.showTagsErrorContaintsUnsupportedChar(",")
        } else {
            changed = true
            val newTag = TagFilter()
            newTag.newItem = true
            newTag.selected = true
            newTag.naziv = tagName
            tagList.add(newTag)
            tagsSelected[newTag.naziv] = newTag
            handleShowingTagsOnScreen(false)
            // The new tag is appended, so it is last: with 5 tags loaded, size becomes 6 and the
            // scroll goes to index 5.
            view.scrollToBottomOfTheRecycler(tagList.size - 1)
            view.dismissCreateNewTagDialog()
        }
    }
}
