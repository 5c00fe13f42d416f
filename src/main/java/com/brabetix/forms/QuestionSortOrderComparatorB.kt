/*
 * Orders questions by sortOrder ascending, with a null sortOrder sorting ahead of all others.
 */
package com.brabetix.forms

import com.brabetix.core.data.entity.forms.FormQuestion

class QuestionSortOrderComparatorB : Comparator<FormQuestion> {
    override fun compare(o1: FormQuestion, o2: FormQuestion): Int {
        return compareValues(o1.sortOrder, o2.sortOrder)
    }
}
