/*
 * Shows a list of strings as text cells whose backgrounds alternate between a light and a dark
 * drawable. The adapter inflates rows with the LayoutInflater it is given. ListAdapter diffs the
 * lists, and the holder sets each cell's text and picks its background from its position.
 */
package com.brabetix.forms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.forms.R
import com.brabetix.forms.databinding.MatrixTitleItemBinding

class FirstColumnAdapter(private val layoutInflater: LayoutInflater) : ListAdapter<String, RecyclerView.ViewHolder>(MarketplaceDiffUtilCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MatrixTitleItemBinding.inflate(layoutInflater, parent, false)
        return MatrixViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val screenModel: String = getItem(position)
        // The cast holds because onCreateViewHolder creates only MatrixViewHolder.
        val itemHolder = holder as MatrixViewHolder
        itemHolder.setItem(screenModel)
    }

    inner class MatrixViewHolder(private val binding: MatrixTitleItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setItem(screenModel: String) {
            binding.columnHeaderTextView.text = screenModel
            // Odd positions get the light shape and even positions the dark one, so positions 0, 1
            // and 2 come out dark, light and dark.
            binding.columnHeaderTextView.background = ContextCompat.getDrawable(binding.root.context,
                if (absoluteAdapterPosition % 2 != 0) R.drawable.matrix_shape_light else R.drawable.matrix_shape_dark)
        }
    }

    class MarketplaceDiffUtilCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            // Items match only when both refer to the same String object. Equal but distinct
            // strings count as different items.
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            // Contents are compared by value.
            return oldItem == newItem
        }
    }
}
