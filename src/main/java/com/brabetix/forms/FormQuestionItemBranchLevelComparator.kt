/*
 * Orders question items by levelInBranch ascending, so a null level would come first.
 */
package com.brabetix.forms

import com.brabetix.forms.data.model.FormQuestionItem

class FormQuestionItemBranchLevelComparator : Comparator<FormQuestionItem> {
    override fun compare(o1: FormQuestionItem, o2: FormQuestionItem): Int {
        return compareValues(o1.levelInBranch, o2.levelInBranch)
    }
}
