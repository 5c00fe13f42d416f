/*
 * Orders questions by sortOrder ascending; compareValues places a null sortOrder before every
 * other value.
 */
package com.brabetix.forms

import com.brabetix.core.data.entity.forms.FormQuestion

class QuestionSortOrderComparatorA : Comparator<FormQuestion> {
    override fun compare(o1: FormQuestion, o2: FormQuestion): Int {
        return compareValues(o1.sortOrder, o2.sortOrder)
    }
}
