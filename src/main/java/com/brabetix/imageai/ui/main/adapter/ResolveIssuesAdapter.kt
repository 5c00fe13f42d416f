/*
 * Shows a list that mixes disclaimer, header, swipeable product and read-only product-preview
 * rows, built on a ListAdapter that diffs each submitted list in the background. Each item's type
 * value picks its row layout in getItemViewType and onCreateViewHolder, and onBindViewHolder casts
 * the item to the subclass that matches that holder. The inner holder classes share the adapter's
 * listener and swipe helper, so taps from any row go to the one ResolveIssuesListener. setListener
 * must run before the first tap, and setOpenOnlyOne should run before rows are bound so every
 * swipe row uses that setting.
 */
package com.brabetix.imageai.ui.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.brabetix.core.R
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.imageai.databinding.DisclaimerItemBinding
import com.brabetix.imageai.databinding.HeaderTitleResolveIssuesItemBinding
import com.brabetix.imageai.databinding.ProductPreviewResolveItemBinding
import com.brabetix.imageai.databinding.ProductResolveItemBinding
import com.squareup.picasso.Picasso

/**
 * The diff callback below decides whether a new list animates rows as moves or changes, or rebinds
 * them in place.
 */
class ResolveIssuesAdapter :
    ListAdapter<ResolveIssueItem, ViewHolder>(ResolveIssuesDiffUtilCallback()) {

    /**
     * This is lateinit, so a tap that reaches it before setListener has run throws
     * UninitializedPropertyAccessException instead of being ignored.
     */
    private lateinit var resolveIssuesListener: ResolveIssuesListener
    /**
     * Keeps the open or closed state of each swipe row by key, so a recycled view shows the state
     * of the product it now holds and not of the one it held before.
     */
    private val viewBinderHelper = ViewBinderHelper()

    fun setListener(resolveIssuesListener: ResolveIssuesListener) {
        this.resolveIssuesListener = resolveIssuesListener
    }

    /**
     * Tells the helper to keep at most one swipe row open at a time, so opening one row closes the
     * others.
     */
    fun setOpenOnlyOne() {
        viewBinderHelper.setOpenOnlyOne(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // View types: -4 disclaimer, -1 product, -5 product preview, anything else header title
        return when (viewType) {
            -4 -> {
                DisclaimerItemHolder(
                    DisclaimerItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            -1 -> {
                ProductItemHolder(
                    ProductResolveItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            -5 -> {
                ProductPreviewItemHolder(
                    ProductPreviewResolveItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> HeaderTitleItemHolder(
                HeaderTitleResolveIssuesItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * The number returned here arrives in onCreateViewHolder, so every item's type must match its
     * subclass. A ProductType whose type is not -1 would get another holder, and the cast in
     * onBindViewHolder would then throw.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder's class was chosen from the item's type, so each cast holds only while that
        // type and the item's subclass agree.
        getItem(position).let { item ->
            when (holder) {
                is DisclaimerItemHolder -> {
                    holder.setItem(item as ResolveIssueItem.DisclaimerType)
                }

                is ProductItemHolder -> {
                    holder.setItem(item as ResolveIssueItem.ProductType)
                }

                is HeaderTitleItemHolder -> {
                    holder.setItem(item as ResolveIssueItem.HeaderTitleType)
                }

                is ProductPreviewItemHolder -> {
                    holder.setItem(item as ResolveIssueItem.ProductPreviewType)
                }
            }
        }
    }

    inner class DisclaimerItemHolder(private val binding: DisclaimerItemBinding) :
        ViewHolder(binding.root) {
        fun setItem(screenModel: ResolveIssueItem.DisclaimerType) {
            binding.tvDisclaimer.setText(screenModel.disclaimerText)

            // Listeners are set again on every bind because recycled views would otherwise keep a
            // lambda that captured an earlier item.
            binding.ivCloseDisclaimer.setOnClickListener {
                resolveIssuesListener.closeDisclaimer()
            }
        }
    }

    inner class HeaderTitleItemHolder(private val binding: HeaderTitleResolveIssuesItemBinding) :
        ViewHolder(binding.root) {
        fun setItem(screenModel: ResolveIssueItem.HeaderTitleType) {
            binding.tvHeaderTitle.setText(screenModel.title)
            binding.tvHeaderTitleSecond.setText(screenModel.otherText)

            // Whether a divider appears under a header comes from the item, so the list builder
            // decides where sections end.
            binding.dividerHeader.visibleIf(screenModel.isDividerVisible)
        }
    }

    inner class ProductItemHolder(private val binding: ProductResolveItemBinding) :
        ViewHolder(binding.root) {
        fun setItem(screenModel: ResolveIssueItem.ProductType) {
            // Binds the swipe layout under the product id so its open state follows the product
            // across recycling. A row with no product falls back to one shared key.
            viewBinderHelper.bind(
                binding.swipeRevealLayout,
                screenModel.productToResolve?.productId ?: ""
            )

            binding.tvProductName.setText(screenModel.productToResolve?.productTitle)
            binding.tvProductBarcode.setText(screenModel.productToResolve?.barcode)
            // Shows the reason block only for a non-blank choice. For example, null or an empty
            // text hides it, and "Damaged" shows it.
            binding.llResolveIssue.visibleIf(screenModel.productToResolve?.selectedResolveOptionText.isNullOrEmpty().not())
            binding.tvResolveIssueReason.setText(screenModel.productToResolve?.selectedResolveOptionText)

            binding.ivPositive.setOnClickListener {
                resolveIssuesListener.positiveTapped(screenModel.productToResolve?.productId)
            }

            binding.ivNegative.setOnClickListener {
                resolveIssuesListener.negativeTapped(screenModel.productToResolve?.productId)
            }

            Picasso.get()
                .load(screenModel.productToResolve?.productPhoto)
                .placeholder(R.drawable.no_product_photo)
                .into(
                    binding.ivProductPhoto,
                    null
                )

            // With no resolveType the buttons fall back to default drawables, so a row without a
            // decision looks the same in every bind.
            binding.ivPositive.setImageResource(
                screenModel.productToResolve?.resolveType?.positiveButton
                    ?: R.drawable.check_state_default
            )
            binding.ivNegative.setImageResource(
                screenModel.productToResolve?.resolveType?.negativeButton
                    ?: R.drawable.negative_button_selector
            )

            // The fixed fallback descriptions give each button a stable label even when no
            // resolveType is set, so the button can still be found by that label.
            binding.ivPositive.contentDescription =
                screenModel.productToResolve?.resolveType?.positiveButtonContentDescription
                    ?: "ivPositiveNotActive"
            binding.ivNegative.contentDescription =
                screenModel.productToResolve?.resolveType?.negativeButtonContentDescription
                    ?: "ivNegativeNotActive"

            // The delete icon sits in the swipe layout's hidden part, so it can be tapped only
            // after the row has been swiped open.
            binding.swipeDeleteIv.setOnClickListener {
                resolveIssuesListener.deleteProductTapped(screenModel.productToResolve?.productId)
            }
        }
    }

    /**
     * A read-only product row with no swipe layout and no tap handlers. A status image stands in
     * for the positive and negative buttons.
     */
    inner class ProductPreviewItemHolder(
        private val binding: ProductPreviewResolveItemBinding
    ) : ViewHolder(binding.root) {
        fun setItem(screenModel: ResolveIssueItem.ProductPreviewType) {
            binding.tvProductName.setText(screenModel.productToResolve?.productTitle)
            binding.tvProductBarcode.setText(screenModel.productToResolve?.barcode)
            binding.llResolveIssue.visibleIf(screenModel.productToResolve?.selectedResolveOptionText.isNullOrEmpty().not())
            binding.tvResolveIssueReason.setText(screenModel.productToResolve?.selectedResolveOptionText)

            Picasso.get()
                .load(screenModel.productToResolve?.productPhoto)
                .placeholder(R.drawable.no_product_photo)
                .into(
                    binding.ivProductPhoto,
                    null
                )

            // Falls back to the grey info icon when the product has no resolveType yet.
            binding.ivStatus.setImageResource(
                screenModel.productToResolve?.resolveType?.previewImage
                    ?: R.drawable.ic_info_gray
            )

            binding.ivStatus.contentDescription =
                screenModel.productToResolve?.resolveType?.previewContentDescription
                    ?: "previewNotActioned"

            // Builds a label from the chosen reason. For example, "Damaged" gives
            // "resolveIssueReason_Damaged", and a null reason leaves only the prefix.
            binding.tvResolveIssueReason.contentDescription = "resolveIssueReason_" + (
                screenModel.productToResolve?.selectedResolveOptionText ?: ""
                )
        }
    }

    class ResolveIssuesDiffUtilCallback : DiffUtil.ItemCallback<ResolveIssueItem>() {

        /**
         * Identity is itemId alone, so two items with equal ids are treated as the same row even
         * if their types differ.
         */
        override fun areItemsTheSame(oldItem: ResolveIssueItem, newItem: ResolveIssueItem) =
            oldItem.itemId == newItem.itemId

        /**
         * Uses the items' equals. Any field that equals compares, once changed, makes DiffUtil
         * rebind that row.
         */
        override fun areContentsTheSame(oldItem: ResolveIssueItem, newItem: ResolveIssueItem) =
            oldItem == newItem
    }

    /**
     * Tap callbacks pass the product id as it stands, which may be null when the item has no
     * product.
     */
    interface ResolveIssuesListener {
        fun negativeTapped(productId: String?)
        fun positiveTapped(productId: String?)
        fun closeDisclaimer()
        fun deleteProductTapped(productId: String?)
    }
}
