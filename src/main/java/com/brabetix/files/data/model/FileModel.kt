/*
 * Holds one file's metadata as a serializable value. Modified and created times are kept both as
 * optional display strings and as numeric timestamps. localUri is transient, so Java serialization
 * skips it and it comes back null rather than Uri.EMPTY.
 */
package com.brabetix.files.data.model

import android.net.Uri
import com.brabetix.core.data.entity.FileTypes
import java.io.Serializable

data class FileModel(
    val fileVersionId: String,
    val id: String,
    val name: String,
    val contentType: FileTypes,
    val modified: String?,
    val size: String?,
    val modifiedTimeStamp: Long,
    val created: String?,
    val createdTimeStamp: Long,
    val createdEmployeeId: String?,
    val modifiedEmployeeId: String?,
    val existsLocally: Boolean = false,
    @Transient var localUri: Uri? = Uri.EMPTY
) : Serializable {
    companion object {
        /**
         * Placeholder with empty ids and name, UNKNOWN type, zero timestamps and the defaults for
         * existsLocally and localUri.
         */
        val EMPTY = FileModel(
            "",
            "",
            "",
            FileTypes.UNKNOWN,
            null,
            null,
            0,
            "",
            0,
            "",
            ""
        )
    }
}
