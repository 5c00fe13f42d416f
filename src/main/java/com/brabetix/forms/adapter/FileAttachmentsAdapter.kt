/*
 * Shows form attachments as rows with a file name and either a type icon or a progress indicator.
 * ListAdapter diffs each submitted list with the nested callback. onCreateViewHolder inflates a
 * single row layout, and onBindViewHolder passes the row's model to the holder, which sets the
 * text, icon and click handling. fileClickListener must be assigned before any row is clicked,
 * because the click subscription reads it.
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
import com.brabetix.core.databinding.AttachmentItemBinding
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.invisible
import com.brabetix.core.util.extensions.show
import java.util.concurrent.TimeUnit

class FileAttachmentsAdapter :
    ListAdapter<FormAttachmentScreenModel, RecyclerView.ViewHolder>(PhotoAttachmentsDiffUtilCallback()) {

    /**
     * Called with the clicked row's model. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fileClickListener: ((item: FormAttachmentScreenModel) -> Unit)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AttachmentItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PhotoAttachmentItemHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        val itemHolder = holder as PhotoAttachmentItemHolder
        itemHolder.setItem(getItem(position))
    }

    inner class PhotoAttachmentItemHolder(private val binding: AttachmentItemBinding) :
        RecyclerView.ViewHolder((binding.root)) {

        fun setItem(screenModel: FormAttachmentScreenModel) {

            // throttleFirst passes the first click and drops further clicks inside the window. For
            // example, clicks at 0, 200 and 600 ms deliver only those at 0 and 600.
            RxView.clicks(binding.root)
                .throttleFirst(THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                .subscribe {
                    fileClickListener.invoke(screenModel)
                }

            // A null or empty name shows the wait text, and the row is then treated as still
            // loading.
            val name = when {
                screenModel.name.isNullOrEmpty() -> binding.root.context.getString(R.string.please_wait)
                else -> screenModel.name
            }

            with(binding) {
                fileName.text = name

                // While the placeholder text is shown, show progress instead of the file icon
                if (name == binding.root.context.getString(R.string.please_wait)) {
                    progress.show()
                    fileImage.invisible()
                } else {
                    fileImage.show()
                    progress.hide()
                    // The icon comes from the attachment's content type, not from the file name.
                    fileImage.setImageResource(screenModel.contentType.iconId)
                }
            }

        }
    }

    companion object {
        private const val PHOTO_CORNER_RADIUS = 8f
        /**
         * Length of the click throttle window, in milliseconds.
         */
        private const val THROTTLE_DURATION = 500L
    }


    /**
     * Rows are matched by fileId. A model with the same fileId but changed fields is rebound in
     * place rather than removed and inserted. Contents are compared with the model's equals.
     */
    class PhotoAttachmentsDiffUtilCallback :
        DiffUtil.ItemCallback<FormAttachmentScreenModel>() {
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
}
