/*
 * Describes a file by id, version and type, with a local-copy flag and a Uri defaulting to
 * Uri.EMPTY.
 */
package com.brabetix.core.data.entity.extended

import android.net.Uri
import com.brabetix.core.data.entity.FileTypes

data class AnketaFile(val versionId: String?, val id: String, val name: String?, val contentType: FileTypes, val modified: String?, val existsLocally: Boolean = false, val localUri: Uri? = Uri.EMPTY)
