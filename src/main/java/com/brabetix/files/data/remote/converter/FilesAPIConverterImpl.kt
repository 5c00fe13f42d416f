/*
 * Maps file API responses to FileModel values. Both list overloads hand their file list to one
 * shared extension that maps each entry in order. A null response or null list yields an empty
 * list instead of failing, and a null single response becomes FileModel.EMPTY. Each entry's size
 * becomes a rounded decimal-unit string, and its type comes from the directory flag and content
 * type. Its created and modified dates are each converted twice, once for display and once as a
 * timestamp.
 */
package com.brabetix.files.data.remote.converter

import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.data.remote.response.FileResponse
import com.brabetix.core.data.remote.response.FileVersionsResponse
import com.brabetix.core.data.remote.response.FilesResponse
import com.brabetix.core.util.NumberHelper
import com.brabetix.files.data.model.FileModel
import com.brabetix.files.data.util.FilesDateTimeHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FilesAPIConverterImpl : FilesAPIConverter, KoinComponent {
    private val numberHelper: NumberHelper by inject()

    override fun convertToFileListModel(filesResponse: FilesResponse?): List<FileModel> {
        return filesResponse?.fileList.toFileModelList()
    }

    override fun convertToFileListModel(filesVersionResponse: FileVersionsResponse?): List<FileModel> {
        return filesVersionResponse?.fileList.toFileModelList()
    }

    override fun convertToFileModel(fileReponse: FileResponse?): FileModel {
        return fileReponse?.mapToFileModel() ?: FileModel.EMPTY
    }

    /**
     * A null or empty receiver returns a new empty list; otherwise entries are mapped in their
     * original order.
     */
    private fun List<FileResponse>?.toFileModelList(): List<FileModel> {
        return arrayListOf<FileModel>().apply {
            this@toFileModelList?.let {
                if (this@toFileModelList.isNotEmpty()) {
                    for (fileMetaData in this@toFileModelList) {
                        add(fileMetaData.mapToFileModel())
                    }
                }
            }
        }
    }

    private fun FileResponse.mapToFileModel(): FileModel {
        return FileModel(
            fileVersionId = fileVersionId,
            id = id,
            name = name,
            contentType = addContentTypeToFile(isDirectory, contentType),
            modified = FilesDateTimeHelper.convertDateToBrabetixDate(modified),
            size = convertSizeToString(this.size),
            modifiedTimeStamp = FilesDateTimeHelper.convertDateToTimestamp(modified),
            created = FilesDateTimeHelper.convertDateToBrabetixDate(created),
            createdTimeStamp = FilesDateTimeHelper.convertDateToTimestamp(created),
            createdEmployeeId = createdEmployeeId,
            modifiedEmployeeId = modifiedEmployeeId
        )
    }

    // Formats a byte count using decimal (1000-based) units.
    private fun convertSizeToString(size: Double?): String? {
        // A null size returns null. For example, 2,500,000 bytes gives sizeInKB 2500, which is
        // over 1000, so sizeInMB 2.5 is rounded and shown as MB. Exactly 1,000,000 bytes stays at
        // sizeInKB 1000 and is shown as KB, because the comparisons use a strict greater-than.
        return size?.let {
            val sizeInKB = size / 1000
            when {
                sizeInKB > 1000 -> {
                    val sizeInMB = sizeInKB / 1000
                    return if (sizeInMB > 1000) {
                        val sizeInGB = sizeInMB / 1000
                        "%s %s".format(
                            numberHelper.roundDouble(sizeInGB),
                            "GB"
                        )
                    } else {
                        "%s %s".format(
                            numberHelper.roundDouble(sizeInMB),
                            "MB"
                        )
                    }
                }
                else -> "%s %s".format(numberHelper.roundDouble(sizeInKB), "KB")
            }
        }
    }

    private fun addContentTypeToFile(isDirectory: Boolean, contentType: String?): FileTypes {
        return when {
            // A directory is always FOLDER, whatever its content type says.
            isDirectory -> FileTypes.FOLDER
            contentType.isNullOrEmpty() -> FileTypes.UNKNOWN
            else -> FileTypes.fromValue(contentType)
        }
    }

}
