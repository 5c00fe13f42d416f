package com.brabetix.forms.adapter

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel

/**
 * Same forwarding as BasicAttachmentClick; both call attachmentClickListener with the attachment.
 */
internal class BasicAttachmentClick2(
    private val adapter: FormsAdapter
) : (FormAttachmentScreenModel) -> Unit {

    override fun invoke(attachment: FormAttachmentScreenModel) {
        adapter.attachmentClickListener(attachment)
    }
}
