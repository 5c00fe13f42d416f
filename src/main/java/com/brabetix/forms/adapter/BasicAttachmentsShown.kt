/*
 * Forwards a shown attachment's id to the adapter's attachmentsShownListener.
 */
package com.brabetix.forms.adapter

internal class BasicAttachmentsShown(
    private val adapter: FormsAdapter
) : (String) -> Unit {

    override fun invoke(attachmentId: String) {
        adapter.attachmentsShownListener(attachmentId)
    }
}
