/*
 * Shows a horizontal strip of photo answers as rounded, centre-cropped thumbnails. The adapter
 * hands each item, its position and one fixed target size to PhotoHolder.bind. Picasso loads the
 * image from a local file when one exists, and otherwise from a remote URL built from the company
 * row id and the photo id. The holder also shows or hides an overlay from a single adapter-wide
 * flag and reports taps to the Listener by position.
 */
package com.brabetix.imageai.ui.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.Constants
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.core.util.transformation.RoundRectTransform
import com.brabetix.imageai.databinding.BrabetixGalleryHorizontalItemNewBinding
import com.squareup.picasso.Picasso
import java.io.File

/**
 * Every thumbnail is resized to the same pictureSizeWidth by pictureSizeHeight pixels, whatever
 * the source image size.
 */
class MultiPhotoHorizontalAdapter(
    private var multiPhotosList: List<MultiPhotoAnswer>,
    private val listener: Listener,
    private val pictureSizeWidth: Int,
    private val pictureSizeHeight: Int,
    private val showOverlay: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = BrabetixGalleryHorizontalItemNewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return PhotoHolder(binding, listener, showOverlay)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates PhotoHolder instances, so this check passes for every
        // holder this adapter makes.
        if (holder is PhotoHolder) {
            holder.bind(multiPhotosList[position], position, pictureSizeWidth, pictureSizeHeight)
        }
    }

    override fun getItemCount(): Int {
        return multiPhotosList.size
    }

    class PhotoHolder(
        private val binding: BrabetixGalleryHorizontalItemNewBinding,
        private val listener: Listener,
        private val showOverlay: Boolean
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(photo: MultiPhotoAnswer, position: Int, pictureSizeWidth: Int, pictureSizeHeight: Int) {

            // The local file is used only when the path is non-empty and the file exists. A stale
            // or deleted path falls through to the remote download.
            if (!StringHelper.isNullOrEmpty(photo.localImagePath) && FileHelper.getInstance().isFileAvailable(photo.localImagePath)) {
                val file = File(photo.localImagePath)
                Picasso.get().load(file)
                    .resize(pictureSizeWidth, pictureSizeHeight)
                    .transform(RoundRectTransform(12f, 8f))
                    .centerCrop()
                    .into(binding.ivPhoto)
            } else {
                // For example, companyRowId 7 and photo id 42 give the relative path
                // "ImageRecognition/7/T42.jpg", which is combined with the base URL.
                val photoUrl = StringHelper.createPhotoUrl(
                    Constants.getBrabetixPhotoShelfScanBaseUrl(),
                    "ImageRecognition/" + ConfigHelper.getInstance().companyRowId + "/T" + photo.id + ".jpg"
                )
                Picasso.get().load(photoUrl)
                    .resize(pictureSizeWidth, pictureSizeHeight)
                    .transform(RoundRectTransform(12f, 8f))
                    .centerCrop()
                    .into(binding.ivPhoto)
            }
            binding.viewOverlay.visibleIf(showOverlay)

            // The listener receives the position passed to this bind call, not one looked up at
            // click time.
            binding.root.setOnClickListener {
                listener.photoClicked(position)
            }

        }

    }

    interface Listener {

        fun photoClicked(position: Int)
        fun clearMultiPhotoFragmentClicked(position: Int)
    }
}
