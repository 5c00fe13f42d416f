/*
 * One folder entry in a breadcrumb path; the mutable isCurrentlySelected flag defaults to true.
 */
package com.brabetix.files.data.model

data class FolderBreadCrumbModel(
    val folderName: String?,
    val folderId: String?,
    var isCurrentlySelected: Boolean = true
)
