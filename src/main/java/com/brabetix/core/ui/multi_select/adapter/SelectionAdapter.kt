/*
 * Shows a list of selectable items in a RecyclerView and reports each tap on a row or its checkbox
 * to a SelectionListener. The layout is chosen once for the whole adapter by setViewType rather
 * than per item: ACCOUNT rows also show an icon loaded with Picasso, with the name's initial as a
 * fallback, and every other type shows a plain row. setViewType must be called before the first
 * row is created, and setListener before any tap, because both fields are lateinit. submitted
 * lists are compared with SelectionDiffUtilCallback, so only changed rows are rebound.
 */
package com.brabetix.core.ui.multi_select.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.databinding.MultiSelectionAccountItemBinding
import com.brabetix.core.databinding.MultiSelectionFormItemBinding
import com.brabetix.core.ui.select_helper.MultiSelectViewType
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.transformation.CircleTransform
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class SelectionAdapter : ListAdapter<SelectionItem, RecyclerView.ViewHolder>(SelectionDiffUtilCallback()) {

    /**
     * Unset until setListener runs, so a tap before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectionListener: SelectionListener
    /**
     * Read in onCreateViewHolder, so it must be set before the list is first laid out.
     */
    private lateinit var multiSelectViewType: MultiSelectViewType

    fun setListener(selectionListener: SelectionListener) {
        this.selectionListener = selectionListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType argument is ignored, so every row in the list gets the same layout.
        return when (multiSelectViewType) {
            MultiSelectViewType.ACCOUNT -> SelectionItemAccountHolder(
                MultiSelectionAccountItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> SelectionItemFormHolder(
                MultiSelectionFormItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val screenModel = getItem(position)

        // Dispatches on the holder class created in onCreateViewHolder, so each holder binds its
        // own views.
        when (holder) {
            is SelectionItemAccountHolder -> holder.setItem(screenModel)
            is SelectionItemFormHolder -> holder.setItem(screenModel)
        }
    }

    fun setViewType(viewType: MultiSelectViewType) {
        this.multiSelectViewType = viewType
    }

    inner class SelectionItemAccountHolder(val binding: MultiSelectionAccountItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setItem(screenModel: SelectionItem) {

            binding.selectionItemTv.text = screenModel.name
            // Rebinding sets the checkbox from isSelected, so the shown state follows the
            // submitted item.
            binding.selectionItemCb.isChecked = screenModel.isSelected

            // Row and checkbox both forward the same item, so the listener cannot tell which one
            // was tapped.
            binding.selectionItemLayout.setOnClickListener {
                selectionListener.onSelectionItemTapped(screenModel)
            }

            binding.selectionItemCb.setOnClickListener {
                selectionListener.onSelectionItemTapped(screenModel)
            }

            setSelectionItemIcon(screenModel)
        }

        private fun setSelectionItemIcon(screenModel: SelectionItem) {
            // An empty iconUrl cancels any pending Picasso load and shows the initial letter instead.
            if (screenModel.iconUrl.isEmpty()) {
                // A recycled holder may still have a load pending for its previous item, which
                // could otherwise land on this row.
                Picasso.get().cancelRequest(binding.selectionItemIv)
                setSelectionItemIconText(screenModel)
            } else {

                Picasso.get()
                    .load(screenModel.iconUrl)
                    .transform(CircleTransform())
                    .into(
                        binding.selectionItemIv,
                        object : Callback {
                            override fun onSuccess() {
                                // A recycled row may still show the letter from an earlier item,
                                // so it is hidden once the image arrives.
                                binding.selectionItemIv.show()
                                binding.selectionItemIconTv.hide()
                            }

                            // Fall back to the initial letter when the icon can't be loaded
                            override fun onError(e: Exception) {
                                setSelectionItemIconText(screenModel)
                            }
                        }
                    )
            }
        }

        fun setSelectionItemIconText(screenModel: SelectionItem) {
            binding.selectionItemIconTv.show()
            binding.selectionItemIv.hide()
            // For a name such as "savings" this shows "S". An empty name makes first() throw
            // NoSuchElementException.
            binding.selectionItemIconTv.text = screenModel.name.first()
                .toString()
                .uppercase()
        }
    }

    inner class SelectionItemFormHolder(private val binding: MultiSelectionFormItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setItem(screenModel: SelectionItem) {

            binding.selectionItemTv.text = screenModel.name
            binding.selectionItemCb.isChecked = screenModel.isSelected

            binding.selectionItemLayout.setOnClickListener {
                selectionListener.onSelectionItemTapped(screenModel)
            }

            binding.selectionItemCb.setOnClickListener {
                selectionListener.onSelectionItemTapped(screenModel)
            }
        }
    }


    interface SelectionListener {
        fun onSelectionItemTapped(item: SelectionItem)
    }

    class SelectionDiffUtilCallback : DiffUtil.ItemCallback<SelectionItem>() {
        override fun areItemsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean {
            // Rows count as the same item when their itemId matches, even if other fields changed.
            return oldItem.itemId == newItem.itemId
        }

        override fun areContentsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean {
            // A row with the same itemId is rebound only when equals reports that its content
            // differs.
            return oldItem == newItem
        }
    }
}
