/*
 * Orders items by multiSelectSort, highest first; swapped arguments put a null value last.
 */
package com.brabetix.forms

import com.brabetix.forms.data.model.FormQuestionItem

class MultiSelectSortDescendingComparator : Comparator<FormQuestionItem> {
    override fun compare(o1: FormQuestionItem, o2: FormQuestionItem): Int {
        return compareValues(o2.multiSelectSort, o1.multiSelectSort)
    }
}
