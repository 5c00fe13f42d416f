/*
 * Turns file API responses into FileModel values; the two list overloads take a plain file list or
 * a version list, and every method accepts null input.
 */
package com.brabetix.files.data.remote.converter

import com.brabetix.core.data.remote.response.FileResponse
import com.brabetix.core.data.remote.response.FileVersionsResponse
import com.brabetix.core.data.remote.response.FilesResponse
import com.brabetix.files.data.model.FileModel

interface FilesAPIConverter {
    fun convertToFileListModel(filesResponse: FilesResponse?): List<FileModel>
    fun convertToFileListModel(filesVersionResponse: FileVersionsResponse?): List<FileModel>
    fun convertToFileModel(fileReponse: FileResponse?): FileModel
}
