/*
 * Forwards a shown header attachment's id to attachmentsShownListener, like the basic variant.
 */
package com.brabetix.forms.adapter

internal class HeaderAttachmentsShown(
    private val adapter: FormsAdapter
) : (String) -> Unit {

    override fun invoke(attachmentId: String) {
        adapter.attachmentsShownListener(attachmentId)
    }
}
