package com.brabetix.files.data.local

import android.net.Uri
import com.brabetix.files.data.model.FileModel
import io.reactivex.Single

/**
 * In FilesLocalSource, getFileInfo emits FileModel.EMPTY when nothing matches. deleteFile treats
 * id as a version id when deleteFileVersion is true, else as a file id.
 */
interface IFilesLocalSource {

    /**
     * Creates output storage file and returns URI of the created file
     */
    fun createOutputStorageFile(bytes: ByteArray?, fileModel: FileModel): Uri?

    /**
     * Saves metadata to DB
     */
    fun saveFileInfo(fileModel: FileModel)

    /**
     * Retrieves file info
     */
    fun getFileInfo(fileId: String, fileVersionId: String?): Single<FileModel>

    /**
     * Retrieves list of file version ids without metadata
     */
    fun getFileVersionIdsWithoutMetaData(): MutableList<String>

    /**
     * Retrieves file ids without metadata
     */
    fun getFileIdsWithoutMetaData(): MutableList<String>

    /**
     * Deletes file entry in DB
     */
    fun deleteFile(id: String, deleteFileVersion: Boolean)

    /**
     * Get file ids based on place id
     */
    fun getFilesIdsByPlaceId(placeId: String): MutableList<String>

    /**
     * Retrieves all files from DB that are available locally
     */
    fun getAllLocalFiles(): Single<List<FileModel>>

    /**
     * Retrieves locally available files by ids
     */
    fun getLocalFilesByIds(fileIds: MutableList<String>): Single<List<FileModel>>
}
