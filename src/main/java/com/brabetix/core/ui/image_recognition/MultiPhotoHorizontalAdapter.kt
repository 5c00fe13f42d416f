/*
 * Shows a horizontal row of photo answers as square thumbnails with rounded corners. Each
 * thumbnail loads from its local file when that file is present, and otherwise from a remote URL
 * built from the answer id. Each holder reports taps through the listener with the position it was
 * bound at. The list is a public var, so a caller that replaces it must also notify the adapter
 * before the view updates.
 */
package com.brabetix.core.ui.image_recognition

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.Constants
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.databinding.BrabetixGalleryHorizontalItemBinding
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.transformation.RoundRectTransform
import com.squareup.picasso.Picasso
import java.io.File

class MultiPhotoHorizontalAdapter(
    var multiPhotosList: List<MultiPhotoAnswer>,
    val listener: Listener,
    val pictureSize: Int
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks receive the adapter position captured when the row was bound.
     */
    interface Listener {
        fun photoClicked(position: Int)
        fun clearMultiPhotoFragmentClicked(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PhotoHolder(
            BrabetixGalleryHorizontalItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            listener
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made by onCreateViewHolder is a PhotoHolder, so this check only narrows the
        // type for bind.
        if (holder is PhotoHolder) {
            holder.bind(multiPhotosList[position], position, pictureSize)
        }
    }

    override fun getItemCount(): Int = multiPhotosList.size

    class PhotoHolder(
        private val binding: BrabetixGalleryHorizontalItemBinding,
        val listener: Listener
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(photo: MultiPhotoAnswer, position: Int, pictureSize: Int) {
            // The local file is used only when its path is non-empty and FileHelper reports it
            // available; otherwise the remote copy is loaded.
            if (!StringHelper.isNullOrEmpty(photo.localImagePath) && FileHelper.getInstance().isFileAvailable(
                    photo.localImagePath
                )) {
                val photoFile = File(photo.localImagePath)

                // pictureSize sets both width and height, and centerCrop fills that square; both
                // branches use the same corner transform.
                Picasso.get()
                    .load(photoFile)
                    .resize(pictureSize, pictureSize)
                    .transform(RoundRectTransform(12f, 5f))
                    .centerCrop()
                    .into(binding.ivPhoto)

            } else {

                // The remote file name is T, then the answer id, then .jpg; for example, id 42
                // gives T42.jpg, joined to the base photo URL.
                Picasso.get()
                    .load(StringHelper.createPhotoUrl(Constants.getBrabetixPhotoBaseUrl(), "T" + photo.id + ".jpg"))
                    .resize(pictureSize, pictureSize)
                    .transform(RoundRectTransform(12f, 5f))
                    .centerCrop()
                    .into(binding.ivPhoto)
            }
            // The listener is set again on every bind, so a recycled view reports its new
            // position; the position it holds goes stale if items move without a rebind.
            binding.root.setOnClickListener {
                listener.photoClicked(position)
            }
        }
    }
}
