package com.brabetix.forms.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.core.R
import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.forms.adapter.FileAttachmentsAdapter
import com.brabetix.forms.adapter.PhotoAttachmentsAdapter
import com.brabetix.forms.databinding.AttachmentsQuestionViewBinding

/**
 * AttachmentsQuestionView is a custom view that displays a list of photos and files attached to a question.
 * It provides listeners for photo and file clicks, as well as a listener for when the attachments are shown or hidden.
 * It uses two RecyclerViews to display the photos and files separately.
 */
class AttachmentsQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val binding = AttachmentsQuestionViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var adapterPhotos: PhotoAttachmentsAdapter
    private val adapterFiles: FileAttachmentsAdapter

    /**
     * Must be assigned before addFiles is called with a non-empty list, or reading it there throws
     * UninitializedPropertyAccessException. The same holds for the two listeners below.
     */
    lateinit var photoClickListener: (FormAttachmentScreenModel) -> Unit
    lateinit var fileClickListener: (FormAttachmentScreenModel) -> Unit
    lateinit var attachmentsShownListener: (String) -> Unit

    init {
        val linearLayoutManagerPhotos = LinearLayoutManager(context)
        // Photos scroll in one horizontal row. Other files use the default vertical list.
        linearLayoutManagerPhotos.orientation = LinearLayoutManager.HORIZONTAL

        adapterPhotos = PhotoAttachmentsAdapter()
        adapterFiles = FileAttachmentsAdapter()

        binding.photoFilesRecyclerView.layoutManager = linearLayoutManagerPhotos
        binding.photoFilesRecyclerView.adapter = adapterPhotos
        binding.filesRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.filesRecyclerView.adapter = adapterFiles
    }

    /**
     * Adds files to the view.
     * If the attachments list is empty, the view is hidden.
     * Otherwise, it separates the attachments into photos and other files,
     * sorts them by modified date in descending order, and submits them to the respective adapters.
     * It also sets the click listeners for photos and files, and shows or hides the attached files.
     *
     * @param attachments List of FormAttachmentScreenModel to be displayed.
     * @param areAttachmentsShown Boolean indicating whether the attachments are shown or hidden.
     * @param questionId String representing the ID of the question to which the attachments belong
     */
    fun addFiles(
        attachments: List<FormAttachmentScreenModel>,
        areAttachmentsShown: Boolean,
        questionId: String,
    ) {
        // With no attachments the whole view is hidden and the adapters keep whatever they held
        // before.
        if (attachments.isEmpty()) {
            binding.root.hide()
            return
        }

        binding.root.show()
        val photos = mutableListOf<FormAttachmentScreenModel>()
        val files = mutableListOf<FormAttachmentScreenModel>()

        // Sorting once before the split keeps both photos and files newest-first.
        for (attachment in attachments.sortedByDescending { it.modified }) {
            if (FileTypes.isFileTypeImage(attachment.contentType)) {
                photos.add(attachment.copy())
            } else {
                files.add(attachment)
            }
        }

        // Listeners are handed over before the lists are submitted so bound rows use the current
        // callbacks.
        adapterPhotos.photoClickListener = photoClickListener
        adapterFiles.fileClickListener = fileClickListener
        adapterPhotos.submitList(photos)
        adapterFiles.submitList(files)

        showOrHideAttachedFiles(areAttachmentsShown)

        // Each call replaces the previous click handler, so only the latest questionId is
        // reported.
        binding.showHideButton.setOnClickListener {
            attachmentsShownListener.invoke(questionId)
            showOrHideAttachedFiles(areAttachmentsShown)
        }
    }

    private fun showOrHideAttachedFiles(filesShown: Boolean) {
        if (filesShown) {
            // A photos-only question shows no empty file list.
            if (binding.filesRecyclerView.adapter?.itemCount == 0) {
                binding.filesRecyclerView.hide()
            } else {
                binding.filesRecyclerView.show()
            }
            binding.photoFilesRecyclerView.show()
            binding.showHideButtonIcon.setImageResource(R.drawable.chevron_up)
            binding.showHideButtonText.text = context.getString(R.string.hide_attached_files)
        } else {
            binding.filesRecyclerView.hide()
            binding.photoFilesRecyclerView.hide()
            binding.showHideButtonIcon.setImageResource(R.drawable.chevron_down)
            binding.showHideButtonText.text = context.getString(R.string.show_attached_files)
        }
    }
}
