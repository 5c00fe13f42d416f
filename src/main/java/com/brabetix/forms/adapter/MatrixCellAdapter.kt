/*
 * Renders a list of plain strings as matrix cells, each a text view with a light shape background.
 * It inflates cells with a layout inflater the caller passes in, not one taken from the parent.
 */
package com.brabetix.forms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.brabetix.forms.R
import com.brabetix.forms.databinding.MatrixCellItemBinding

class MatrixCellAdapter(private val layoutInflater: LayoutInflater) :
    ListAdapter<String, RecyclerView.ViewHolder>(MarketplaceDiffUtilCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MatrixCellItemBinding.inflate(layoutInflater, parent, false)
        return MatrixViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val screenModel = getItem(position)
        val matrixViewHolder = holder as MatrixViewHolder
        matrixViewHolder.setItem(screenModel)
    }

    inner class MatrixViewHolder(
        private val binding: MatrixCellItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun setItem(screenModel: String) {
            binding.textView.text = screenModel
            // The background is set again on every bind, so each recycled cell gets the light
            // shape whatever it showed before.
            binding.textView.background = ContextCompat.getDrawable(binding.root.context, R.drawable.matrix_shape_light)
        }
    }

    class MarketplaceDiffUtilCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Items match only when they are the same String instance. An equal string from a new list
         * counts as a different item, so it is handled as a removal and an insertion rather than
         * an unchanged row.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem === newItem

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
    }
}
