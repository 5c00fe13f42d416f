/*
 * Holds a column header's views, which are looked up once at construction, and writes a header
 * string into its title text view.
 */
package com.brabetix.forms.matrix.tableview.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.brabetix.forms.R
import com.brabetix.forms.matrix.tableview.adapter.recyclerview.holder.AbstractViewHolder

class ColumnHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView) {

    private val column_header_container: FrameLayout = itemView.findViewById(R.id.column_header_container)
    /**
     * These are public, so code holding this holder can reach the title and show-more views
     * directly.
     */
    val column_header_textview: TextView = itemView.findViewById(R.id.column_header_textView)
    val btnShowMore: TextView = itemView.findViewById(R.id.tvShowMore)

    fun setColumnHeader(columnHeader: String) {
        column_header_textview.text = columnHeader
    }
}
