/*
 * Forwards a multi-photo question id to deleteMultiPhotoListener.
 */
package com.brabetix.forms.adapter

internal class MultiPhotoDelete(
    private val adapter: FormsAdapter
) : (String) -> Unit {

    override fun invoke(questionId: String) {
        adapter.deleteMultiPhotoListener(questionId)
    }
}
