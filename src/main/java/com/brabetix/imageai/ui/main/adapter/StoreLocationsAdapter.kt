/*
 * Displays a mixed list of store-location rows for the shelf-scan screen: a disclaimer, header
 * titles, store positions with their photos and status, a list of incomplete categories, and an
 * "add another location" button. Lists are handed in through ListAdapter, which diffs them with
 * StoreLocationDiffUtilCallback. Each item's type code picks a binding and holder in
 * onCreateViewHolder, and onBindViewHolder casts the item to the subclass that holder expects.
 * Every tap goes to one StoreLocationListener, which setListener must supply before the first
 * click. For store-position rows, the position's StorePositionStatus decides which status texts,
 * progress indicators and action buttons are shown.
 */
package com.brabetix.imageai.ui.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.R
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.ShelfScanType
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.imageai.databinding.AddAnotherLocationItemBinding
import com.brabetix.imageai.databinding.DisclaimerItemBinding
import com.brabetix.imageai.databinding.HeaderTitleItemBinding
import com.brabetix.imageai.databinding.IncompleteCategoriesItemBinding
import com.brabetix.imageai.databinding.StoreLocationItemBinding
import com.brabetix.imageai.ui.main.data.StorePositionStatus
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel

class StoreLocationsAdapter : ListAdapter<StoreLocationItem, RecyclerView.ViewHolder>(StoreLocationDiffUtilCallback()) {

    /**
     * Only the click lambdas read this field, so binding rows before setListener works, but a tap
     * before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var storeLocationListener: StoreLocationListener

    fun setListener(storeLocationListener: StoreLocationListener) {
        this.storeLocationListener = storeLocationListener
    }

    /**
     * Only -4, -1, -2 and -5 have their own layouts; every other view type, whatever its value,
     * gets the add-another-location row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types come from StoreLocationItem.type
        return when (viewType) {
            -4 -> {
                val binding = DisclaimerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DisclaimerItemHolder(binding)
            }
            -1 -> {
                val binding = StoreLocationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                StoreLocationItemHolder(binding)
            }
            -2 -> {
                val binding = HeaderTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderTitleItemHolder(binding)
            }
            -5 -> {
                val binding = IncompleteCategoriesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                IncompleteCategoriesItemHolder(binding)
            }
            else -> {
                val binding = AddAnotherLocationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AddAnotherLocationItemHolder(binding)
            }
        }
    }
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    /**
     * Each cast depends on the item's type code mapping to the holder built for it in
     * onCreateViewHolder; a holder matching none of these branches is left as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when {
            holder is DisclaimerItemHolder -> holder.setItem(item as StoreLocationItem.DisclaimerType)
            holder is StoreLocationItemHolder -> holder.setItem(item as StoreLocationItem.StoreLocationType)
            holder is HeaderTitleItemHolder -> holder.setItem(item as StoreLocationItem.HeaderTitleType)
            holder is AddAnotherLocationItemHolder -> holder.setItem(item as StoreLocationItem.AddAnotherLocationType)
            holder is IncompleteCategoriesItemHolder -> holder.setItem(item as StoreLocationItem.IncompleteCategoriesType)
        }
    }

    inner class IncompleteCategoriesItemHolder(private val binding: IncompleteCategoriesItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

            fun setItem(screenModel: StoreLocationItem.IncompleteCategoriesType) {
                // Puts one category on each line; an empty list gives empty text.
                val categoriesText = screenModel.incompleteCategories.joinToString("\n")
                binding.tvIncompleteCategoriesList.text = categoriesText
        }
    }

    inner class HeaderTitleItemHolder(private val binding: HeaderTitleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
            fun setItem(screenModel: StoreLocationItem.HeaderTitleType) {
                binding.tvHeaderTitle.setText(screenModel.title)
            }
        }

    inner class DisclaimerItemHolder(private val binding: DisclaimerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setItem(screenModel: StoreLocationItem.DisclaimerType) {
            binding.tvDisclaimer.setText(screenModel.disclaimerText)

            // The listener is set again on every bind, replacing the one from the holder's
            // previous item, so recycled rows never act on an old item.
            binding.ivCloseDisclaimer.setOnClickListener {
                storeLocationListener.closeDisclaimer()
            }
        }
    }

    inner class AddAnotherLocationItemHolder(private val binding: AddAnotherLocationItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setItem(screenModel: StoreLocationItem.AddAnotherLocationType) {

            // The note under the button is shown only while the button is disabled, so exactly one
            // of the two is active.
            binding.btnAddAnotherLocation.isEnabled = screenModel.isEnabled
            binding.tvAddAnotherLocationDisclaimer.visibleIf(!screenModel.isEnabled)

            binding.btnAddAnotherLocation.setTextColor(
                if (screenModel.isEnabled) {
                    ContextCompat.getColor(binding.root.context, R.color.gray)
                } else {
                    ContextCompat.getColor(binding.root.context, R.color.neutrals0)
                }
            )

            binding.btnAddAnotherLocation.setOnClickListener {
                // The analytics event is logged before the listener is called, so it is recorded
                // even if the listener throws.
                BrabetixAnalytics.logTrack("Another location is created", "ShelfScan", null)
                storeLocationListener.addAnotherLocationTapped()
            }
        }
    }

    inner class StoreLocationItemHolder(private val binding: StoreLocationItemBinding) :
        RecyclerView.ViewHolder(binding.root), MultiPhotoHorizontalAdapter.Listener {

        fun setItem(screenModel: StoreLocationItem.StoreLocationType) {
            // All four flags come from the position's status alone; a null model gives a null
            // status, which matches no case, so all four are false.
            val showPhotoErrorStatus = showPhotoErrorStatus(screenModel.storePositionModel)
            val showPhotoStatus = showPhotoStatus(screenModel.storePositionModel)
            val showResubmitButton = showResubmitButton(screenModel.storePositionModel)
            val showRetakeButton = showRetakeButton(screenModel.storePositionModel)

            val storePositionModel = screenModel.storePositionModel

            val photos = storePositionModel?.photos
            // A new horizontal layout manager and photo adapter are built on every bind. This
            // holder is the photo adapter's listener, and the final argument is true for every
            // status except SUCCEEDED.
            if (storePositionModel != null && photos != null) {
                binding.rvPhotos.show()
                val layoutManager = LinearLayoutManager(binding.root.context)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL

                val photosAdapter = MultiPhotoHorizontalAdapter(
                    photos,
                    this,
                    binding.root.context.resources.getDimensionPixelSize(R.dimen.brabetix_multi_photo_size),
                    binding.root.context.resources.getDimensionPixelSize(R.dimen.brabetix_multi_photo_size_height),
                    storePositionModel.status != StorePositionStatus.SUCCEEDED
                )
                binding.rvPhotos.layoutManager = layoutManager
                binding.rvPhotos.adapter = photosAdapter
            } else {
                binding.rvPhotos.hide()
            }

            val category = storePositionModel?.category
            if (category != null) {
                binding.tvCategories.show()
                binding.tvCategories.text = category.name
            } else {
                binding.tvCategories.hide()
            }

            // The status text is dropped only for a finished position in a non-real-time or
            // training scan. Example: TRAINING with SUCCEEDED gives null here, so the status
            // labels are blanked and llPhotoStatus is hidden. With any other scan type, SUCCEEDED
            // keeps its text.
            val resource = if ((screenModel.shelfScanType == ShelfScanType.NON_REAL_TIME || screenModel.shelfScanType == ShelfScanType.TRAINING) && storePositionModel?.status == StorePositionStatus.SUCCEEDED) {
                null
            } else {
                storePositionModel?.status?.text
            }

            val resourceSubText = storePositionModel?.status?.subText

            binding.llPhotoErrorStatus.visibleIf(showPhotoErrorStatus)
            // The resource id is resolved only when it is present; otherwise the text is set to
            // "", so a recycled row never keeps the previous item's message.
            binding.tvPhotoErrorStatus.text = resource?.let {
                binding.root.context.getString(it)
            } ?: run { "" }
            binding.tvPhotoErrorStatusSubtitle.text = resourceSubText?.let {
                binding.root.context.getString(it)
            } ?: run { "" }

            // The status row needs three things: an in-progress or succeeded status, a row that is
            // not a preview, and a non-null status text. For TRAINING with SUCCEEDED,
            // showPhotoStatus is true but resource is null, so the row stays hidden.
            binding.llPhotoStatus.visibleIf(showPhotoStatus && !screenModel.isPreviewItem && resource != null)
            binding.tvPhotoStatus.text = resource?.let { binding.root.context.getString(it) } ?: run { "" }

            // The spinner covers the same in-progress statuses as showPhotoStatus except
            // SUCCEEDED, which shows the checkmark instead, so the two never appear together.
            binding.photosProgressBar.visibleIf(
                storePositionModel?.status == StorePositionStatus.RUNNING ||
                        storePositionModel?.status == StorePositionStatus.PHOTOS_SYNCED_S3 ||
                        storePositionModel?.status == StorePositionStatus.IMAGE_SESSION_STARTED
            )
            binding.ivCheckmark.visibleIf(storePositionModel?.status == StorePositionStatus.SUCCEEDED)
            binding.tvStoreLocationTitle.text = storePositionModel?.storePositionName
            binding.ivPopup.visibleIf(screenModel.canClearStorePosition)
            binding.btnTakeAPhoto.visibleIf(screenModel.canTakeAPhoto)
            binding.btnTakeAPhoto.setOnClickListener {
                BrabetixAnalytics.logTrack("Take a photo button is clicked ShelfScan", "ShelfScan", null)
                // The ids are read when the tap happens. A missing model or id is sent as "", so
                // the listener must handle empty ids.
                val imageSessionId = storePositionModel?.imageSessionId ?: ""
                val storePositionId = storePositionModel?.storePositionId ?: ""
                storeLocationListener.openPhotoTakingActivity(imageSessionId, storePositionId)
            }

            binding.btnResubmitPhotos.visibleIf(showResubmitButton)
            binding.btnResubmitPhotos.setOnClickListener {
                BrabetixAnalytics.logTrack("Resubmit photos button clicked", "ShelfScan", null)
                // Unlike the other actions, this passes the whole model, which may be null.
                storeLocationListener.resubmitPhotos(storePositionModel)
            }
            binding.btnRetakePhotos.visibleIf(showRetakeButton)
            binding.btnRetakePhotos.setOnClickListener {
                BrabetixAnalytics.logTrack("Retake photos button clicked", "ShelfScan", null)
                val imageSessionId = storePositionModel?.imageSessionId ?: ""
                val storePositionId = storePositionModel?.storePositionId ?: ""
                storeLocationListener.retakePhotos(imageSessionId, storePositionId)
            }
            binding.ivPopup.setOnClickListener {
                val storePositionId = storePositionModel?.storePositionId ?: ""
                val storePositionName = storePositionModel?.storePositionName ?: ""
                val imageSessionId = storePositionModel?.imageSessionId ?: ""
                storeLocationListener.deleteStorePositionTapped(storePositionId, storePositionName, imageSessionId)
            }
            binding.dividerAddAnotherLocation.visibleIf(screenModel.isDividerVisible)
        }

        /**
         * In-progress or succeeded statuses; a null model returns false.
         */
        private fun showPhotoStatus(storePositionModel: ImageAIModel.StorePositionModel?): Boolean {
            val status = storePositionModel?.status
            return (
                    status == StorePositionStatus.RUNNING ||
                            status == StorePositionStatus.PHOTOS_SYNCED_S3 ||
                            status == StorePositionStatus.IMAGE_SESSION_STARTED ||
                            status == StorePositionStatus.SUCCEEDED
                    )
        }

        /**
         * Every failure or no-connection status shows the error block, FAILED_RETAKE_PHOTOS
         * included.
         */
        private fun showPhotoErrorStatus(storePositionModel: ImageAIModel.StorePositionModel?): Boolean {
            val status = storePositionModel?.status
            return status == StorePositionStatus.FAILED ||
                    status == StorePositionStatus.NO_INTERNET_CONNECTION ||
                    status == StorePositionStatus.FAILED_RETAKE_PHOTOS ||
                    status == StorePositionStatus.FAILED_PHOTOS_NOT_SYNCED_S3 ||
                    status == StorePositionStatus.FAILED_IMAGE_SESSION_NOT_STARTED ||
                    status == StorePositionStatus.NO_INTERNET_PHOTOS_NOT_SYNCED_S3
        }

        /**
         * The same set as the error block minus FAILED_RETAKE_PHOTOS, which gets the retake button
         * instead. For any one status, at most one of resubmit and retake is shown.
         */
        private fun showResubmitButton(storePositionModel: ImageAIModel.StorePositionModel?): Boolean {
            val status = storePositionModel?.status
            return status == StorePositionStatus.FAILED ||
                    status == StorePositionStatus.NO_INTERNET_CONNECTION ||
                    status == StorePositionStatus.FAILED_PHOTOS_NOT_SYNCED_S3 ||
                    status == StorePositionStatus.FAILED_IMAGE_SESSION_NOT_STARTED ||
                    status == StorePositionStatus.NO_INTERNET_PHOTOS_NOT_SYNCED_S3
        }

        private fun showRetakeButton(storePositionModel: ImageAIModel.StorePositionModel?): Boolean = storePositionModel?.status == StorePositionStatus.FAILED_RETAKE_PHOTOS

        /**
         * Clearing a photo from this row's thumbnail strip is ignored; the row's photos change
         * only through a new item bound from the list.
         */
        override fun clearMultiPhotoFragmentClicked(position: Int) {
            // Do nothing
        }

        /**
         * Tapping a thumbnail in this row does nothing.
         */
        override fun photoClicked(position: Int) {
            // Do nothing
        }
    }

    class StoreLocationDiffUtilCallback : DiffUtil.ItemCallback<StoreLocationItem>() {
        /**
         * Rows are matched across list updates by itemId alone. A changed position keeps its row
         * and is only rebound, rather than being removed and inserted.
         */
        override fun areItemsTheSame(oldItem: StoreLocationItem, newItem: StoreLocationItem): Boolean {
            return oldItem.itemId == newItem.itemId
        }

        override fun areContentsTheSame(oldItem: StoreLocationItem, newItem: StoreLocationItem): Boolean {
            // Uses the items' equals, so a row with the same itemId is rebound whenever equals
            // reports a difference.
            return oldItem == newItem
        }
    }

    /**
     * Each method matches one tap in the rows above. Id arguments are "" when the row's model or
     * field was null.
     */
    interface StoreLocationListener {
        fun addAnotherLocationTapped()
        fun openPhotoTakingActivity(imageSessionId: String, storePositionId: String)
        fun retakePhotos(imageSessionId: String, storePositionId: String)
        fun resubmitPhotos(model: ImageAIModel.StorePositionModel?)
        fun deleteStorePositionTapped(storePositionId: String, storePositionName: String, imageSessionId: String)
        fun closeDisclaimer()
    }
}
