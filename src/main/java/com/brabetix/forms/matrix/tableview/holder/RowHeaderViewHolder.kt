/*
 * Holds a row header's title, count and checkmark views; it has no bind method, so callers fill
 * these public fields.
 */
package com.brabetix.forms.matrix.tableview.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.brabetix.forms.R
import com.brabetix.forms.matrix.tableview.adapter.recyclerview.holder.AbstractViewHolder

class RowHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView) {

    /**
     * Each id must exist in the inflated layout, because each lookup runs once at construction.
     */
    val rowText: TextView = itemView.findViewById(R.id.row_header_textview)

    val rowQuestionCount: TextView = itemView.findViewById(R.id.tvCount)
    val checkmark: ImageView = itemView.findViewById(R.id.ivCheckmark)
}
