/*
 * Orders questions by multiselectGroupSort, highest first; for example 5 comes before 2, and null
 * sorts last.
 */
package com.brabetix.forms

import com.brabetix.core.data.entity.forms.FormQuestion

class MultiselectGroupSortDescendingComparator : Comparator<FormQuestion> {
    override fun compare(o1: FormQuestion, o2: FormQuestion): Int {
        return compareValues(o2.multiselectGroupSort, o1.multiselectGroupSort)
    }
}
