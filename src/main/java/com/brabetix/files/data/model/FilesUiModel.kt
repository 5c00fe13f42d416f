package com.brabetix.files.data.model

/**
 * UI model for the files screen.
 */
data class FilesUiModel(
    val isOfflineFiles: Boolean,
    val files: List<FileModel>,
    val searchText: String?,
)
