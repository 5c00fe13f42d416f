/*
 * Click handler asking the adapter to show image recognition information.
 */
package com.brabetix.forms.adapter

internal class MultiPhotoInfoClick(
    private val adapter: FormsAdapter
) : () -> Unit {

    override fun invoke() {
        adapter.imageRecognitionInfoListener()
    }
}
