/*
 * Pairs a nullable file path with an add-photo view-type flag.
 */
package com.brabetix.android.ui.photo

class PhotoPreviewItem(val filePath: String?, val isAddPhotoViewType: Boolean = false)
