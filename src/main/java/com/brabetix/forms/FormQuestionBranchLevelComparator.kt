/*
 * Orders questions by levelInBranch ascending; compareValues puts a null level first.
 */
package com.brabetix.forms

import com.brabetix.core.data.entity.forms.FormQuestion

class FormQuestionBranchLevelComparator : Comparator<FormQuestion> {
    override fun compare(o1: FormQuestion, o2: FormQuestion): Int {
        return compareValues(o1.levelInBranch, o2.levelInBranch)
    }
}
