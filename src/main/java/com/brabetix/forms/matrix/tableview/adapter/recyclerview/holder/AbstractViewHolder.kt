/*
 * Base holder for the matrix table's recycler items; every subclass inherits its two fixed
 * recycling hooks, which are final because they are not declared open.
 */
package com.brabetix.forms.matrix.tableview.adapter.recyclerview.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun onFailedToRecycleView(): Boolean {
        return false
    }

    fun onViewRecycled() {
    }
}
