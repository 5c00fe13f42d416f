/*
 * Declares what a tags screen must offer: showing and scrolling its tag list, reporting bad tag
 * names, returning a result and closing, toggling the add-tag button and picking an empty state.
 */
package com.brabetix.android.ui.tags

import com.brabetix.core.data.entity.TagFilter

interface TagsView {
    fun addTagsToView(tagList: ArrayList<TagFilter>)
    fun scrollToBottomOfTheRecycler(position: Int)
    fun showToastTagNameEmpty()
    fun showTagsErrorContaintsUnsupportedChar(charactersThatAreNotSupported: String)

    /**
     * Only the positive result carries the tag list; the negative one carries nothing.
     */
    fun setResultPositive(tagList: ArrayList<TagFilter>)
    fun setResultNegative()
    fun finishActivity()

    fun dismissCreateNewTagDialog()
    fun showFabForAddingNewTag()
    fun hideFabForAddingNewTag()

    fun showEmptyScreenSearch()
    fun showEmptyScreenNoTags()
    fun showDialogUpdateLocationContactInfo(locationName: String?)
}
