/*
 * Carries the same fields as FormAttachment plus a local Uri, which defaults to Uri.EMPTY but may
 * be null.
 */
package com.brabetix.core.data.entity.forms

import android.net.Uri
import com.brabetix.core.data.entity.FileTypes

data class FormAttachmentScreenModel(
    val fileId: String,
    val fileVersionId: String,
    val name: String? = "",
    val contentType: FileTypes = FileTypes.UNKNOWN,
    val modified: String? = "",
    val existsLocally: Boolean = false,
    val localUri: Uri? = Uri.EMPTY
) {

    companion object {
        /**
         * Instance with every field at its empty, false or UNKNOWN value.
         */
        val EMPTY = FormAttachmentScreenModel(
            "", "", "", FileTypes.UNKNOWN, "", false, Uri.EMPTY
        )
    }
}
