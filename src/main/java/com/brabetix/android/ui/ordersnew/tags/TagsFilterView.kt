/*
 * Callbacks the presenter uses to show tags or an empty-search state.
 */
package com.brabetix.android.ui.ordersnew.tags

import com.brabetix.core.data.entity.TagFilter

interface TagsFilterView {
    fun setTags(tagList: ArrayList<TagFilter>)
    fun showSearchEmptyTagsScreen()
}
