/*
 * Describes an attachment by file and version ids; name and modified default to empty strings but
 * may be null.
 */
package com.brabetix.core.data.entity.forms

import com.brabetix.core.data.entity.FileTypes

data class FormAttachment(
    val fileId: String,
    val fileVersionId: String,
    val name: String? = "",
    val contentType: FileTypes = FileTypes.UNKNOWN,
    val modified: String? = "",
    val existsLocally: Boolean = false
)
