/*
 * Shows each custom attribute as a name row and a value row. ListAdapter diffs each submitted list
 * with DiffCallback, so rows keep their place by id and are rebound only when their content
 * changed.
 */
package com.brabetix.android.ui.ordersnew.productdetails.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.android.databinding.ProductCustomAttributeItemBinding

/**
 * Name and value rows of a product's custom attributes on the product details screen.
 */
class ProductCustomAttributesAdapter :
    ListAdapter<ProductCustomAttributeItem, ProductCustomAttributesAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ProductCustomAttributeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ViewHolder(private val binding: ProductCustomAttributeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProductCustomAttributeItem) {
            // A null name or value is shown as an empty string.
            binding.tvCustomAttributeName.text = item.name.orEmpty()
            binding.tvCustomAttributeValue.text = item.value.orEmpty()
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<ProductCustomAttributeItem>() {
        /**
         * Rows are the same item when their ids are equal; areContentsTheSame then uses equals,
         * and a true result skips rebinding that row.
         */
        override fun areItemsTheSame(oldItem: ProductCustomAttributeItem, newItem: ProductCustomAttributeItem) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ProductCustomAttributeItem, newItem: ProductCustomAttributeItem) =
            oldItem == newItem
    }
}
