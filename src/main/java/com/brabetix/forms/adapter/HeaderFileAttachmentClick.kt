/*
 * Holds only the adapter, so adapter.attachmentClickListener is read at each tap rather than once,
 * when this object is made.
 */
package com.brabetix.forms.adapter

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel

/**
 * Behaves like HeaderPhotoAttachmentClick; both forward to attachmentClickListener.
 */
internal class HeaderFileAttachmentClick(
    private val adapter: FormsAdapter
) : (FormAttachmentScreenModel) -> Unit {

    override fun invoke(attachment: FormAttachmentScreenModel) {
        adapter.attachmentClickListener(attachment)
    }
}
