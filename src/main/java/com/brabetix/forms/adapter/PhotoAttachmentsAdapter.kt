/*
 * Shows photo attachments as rounded thumbnails, or a progress indicator while a file is not yet
 * stored locally, and passes taps to a function the caller supplies. Each bind subscribes to the
 * row's clicks through RxBinding and uses existsLocally to choose which view to show. For local
 * files it also asks Picasso to load and crop the image. Rows are diffed by fileId, and the
 * listener must be set before the first tap.
 */
package com.brabetix.forms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.core.R
import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.databinding.FileQuestionPhotoItemBinding
import com.brabetix.core.util.extensions.dpToPx
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.transformation.RoundRectTransform
import com.squareup.picasso.Picasso

import java.util.concurrent.TimeUnit

class PhotoAttachmentsAdapter : ListAdapter<FormAttachmentScreenModel, RecyclerView.ViewHolder>(
    PhotoAttachmentsDiffUtilCallback()
) {

    /**
     * Read at tap time, so it must be assigned before any thumbnail is tapped, or the lateinit
     * access throws.
     */
    lateinit var photoClickListener: (FormAttachmentScreenModel) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = FileQuestionPhotoItemBinding.inflate(inflater, parent, false)
        return PhotoAttachmentItemHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).run {
            (holder as PhotoAttachmentItemHolder).setItem(this)
        }
    }

    inner class PhotoAttachmentItemHolder(
        private val binding: FileQuestionPhotoItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun setItem(screenModel: FormAttachmentScreenModel) {
            // throttleFirst passes the first click and drops any others within 500 ms, so a double
            // tap calls the listener once.
            RxView.clicks(binding.wholePhotoFileItem)
                .throttleFirst(THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                .subscribe { photoClickListener(screenModel) }

            if (screenModel.existsLocally) {
                binding.photoFile.show()
                binding.photoProgress.hide()

                // The 8 dp corner radius is converted to pixels for the transform. Picasso's
                // centerCrop needs a target size, which resizeDimen gives from the same dimension
                // for width and height, making a square thumbnail.
                Picasso.get().load(screenModel.localUri)
                    .transform(RoundRectTransform(binding.root.context.dpToPx(PHOTO_CORNER_RADIUS)))
                    .centerCrop()
                    .resizeDimen(R.dimen.photo_files_size, R.dimen.photo_files_size)
                    .into(binding.photoFile)
            } else {
                binding.photoFile.hide()
                binding.photoProgress.show()
            }
        }
    }

    class PhotoAttachmentsDiffUtilCallback : DiffUtil.ItemCallback<FormAttachmentScreenModel>() {
        override fun areItemsTheSame(
            oldItem: FormAttachmentScreenModel,
            newItem: FormAttachmentScreenModel
        ): Boolean {
            return oldItem.fileId == newItem.fileId
        }

        override fun areContentsTheSame(
            oldItem: FormAttachmentScreenModel,
            newItem: FormAttachmentScreenModel
        ): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        private const val PHOTO_CORNER_RADIUS = 8f
        private const val THROTTLE_DURATION = 500L
    }
}
