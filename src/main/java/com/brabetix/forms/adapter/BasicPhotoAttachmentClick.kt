/*
 * Passes a tapped photo attachment to attachmentClickListener, the same target the file and header
 * handlers use.
 */
package com.brabetix.forms.adapter

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel

internal class BasicPhotoAttachmentClick(
    private val adapter: FormsAdapter
) : (FormAttachmentScreenModel) -> Unit {

    override fun invoke(attachment: FormAttachmentScreenModel) {
        adapter.attachmentClickListener(attachment)
    }
}
