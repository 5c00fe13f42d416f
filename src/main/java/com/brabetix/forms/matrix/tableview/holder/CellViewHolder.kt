/*
 * Holds one matrix cell's view; setCell accepts a FormQuestionItem, but its body writes nothing
 * into itemView.
 */
package com.brabetix.forms.matrix.tableview.holder

import android.view.View

import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.matrix.tableview.adapter.recyclerview.holder.AbstractViewHolder

class CellViewHolder(itemView: View) : AbstractViewHolder(itemView) {

    fun setCell(cell: FormQuestionItem) {

    }
}
