/*
 * Passes a tapped header photo attachment unchanged to the adapter's attachmentClickListener, as
 * the basic photo handler does.
 */
package com.brabetix.forms.adapter

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel

internal class HeaderPhotoAttachmentClick(
    private val adapter: FormsAdapter
) : (FormAttachmentScreenModel) -> Unit {

    override fun invoke(attachment: FormAttachmentScreenModel) {
        adapter.attachmentClickListener(attachment)
    }
}
