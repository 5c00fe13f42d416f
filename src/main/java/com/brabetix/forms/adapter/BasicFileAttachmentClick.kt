package com.brabetix.forms.adapter

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel

/**
 * Same forwarding as BasicPhotoAttachmentClick; both call attachmentClickListener with the attachment.
 */
internal class BasicFileAttachmentClick(
    private val adapter: FormsAdapter
) : (FormAttachmentScreenModel) -> Unit {

    override fun invoke(attachment: FormAttachmentScreenModel) {
        adapter.attachmentClickListener(attachment)
    }
}
