/*
 * Keeps file metadata as rows of an SQLCipher "Files" table, and writes file bytes to storage
 * through FileHelper. saveFileInfo writes a row per file version. Rows with a null fileVersionId,
 * or with a version but no fileName, stand for files still lacking metadata, and two queries list
 * their ids. The read methods turn rows back into FileModel objects, flagging those whose stored
 * path points at a file that exists on disk. Every query runs at call time, and its result is then
 * wrapped in a Single or returned as a list.
 */
package com.brabetix.files.data.local

import android.content.ContentValues
import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.files.data.model.FileModel
import io.reactivex.Single
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FilesLocalSource : IFilesLocalSource, KoinComponent {

    private val configHelper: ConfigHelper by inject()
    private val fileHelper: FileHelper by inject()
    /**
     * All reads and writes go through this one database handle, which Koin resolves lazily on
     * first access.
     */
    private val database: SQLiteDatabase by inject()

    /**
     * The third argument joins the version id and the file id, so "v1" and "f9" give "v1f9". A
     * null result from the helper becomes a null Uri.
     */
    override fun createOutputStorageFile(bytes: ByteArray?, fileModel: FileModel): Uri? {
        return fileHelper.createOutputStorageFile(
            fileModel.name,
            bytes,
            "${fileModel.fileVersionId}${fileModel.id}"
        )?.toUri()
    }

    override fun saveFileInfo(fileModel: FileModel) {
        // A model with an empty id writes nothing and raises no error.
        if (fileModel.id.isNotEmpty()) {
            // Removing the placeholder row with a null version means getFileIdsWithoutMetaData
            // stops listing this fileId once real metadata is saved.
            deleteFileWithoutFileVersionId(fileModel.id)

            val values = ContentValues().apply {
                put("fileVersionId", fileModel.fileVersionId)
                put("fileId", fileModel.id)
                put("fileName", fileModel.name)
                put("fileType", fileModel.contentType.toString())
                put("fileModified", fileModel.modified)
                put("fileSize", fileModel.size)
                // With an empty Uri the path key is left out, so an update keeps whatever path the
                // row already holds.
                if (fileModel.localUri != Uri.EMPTY) {
                    put("fileLocalPath", fileModel.localUri.toString())
                }
                put("fileModifiedTimestamp", fileModel.modifiedTimeStamp)
                put("fileCreated", fileModel.created)
                put("fileCreatedTimestamp", fileModel.createdTimeStamp)
                put("createdEmployeeId", fileModel.createdEmployeeId)
                put("modifiedEmployeeId", fileModel.modifiedEmployeeId)
            }

            // Upsert
            if (updateFileWithFileVersionId(
                    values,
                    fileModel.id,
                    fileModel.fileVersionId
                ) == 0
            ) {
                // Reached only when the update matched zero rows for this fileId and fileVersionId
                // pair, for example on the first save of a version.
                database.insert("Files", null, values)
            }
        }
    }

    private fun updateFileWithFileVersionId(
        values: ContentValues,
        id: String,
        fileVersionId: String?
    ): Int {
        val selection = "fileId = ? " +
                "and fileVersionId = ?"
        val selectionArgs = arrayOf(id, fileVersionId)

        return database.update("Files", values, selection, selectionArgs)
    }

    private fun deleteFileWithoutFileVersionId(id: String) {
        val selection = "fileId = ? " +
                "and fileVersionId is null"
        val selectionArgs = arrayOf(id)

        database.delete("Files", selection, selectionArgs)
    }


    /**
     * Matches on the version alone, so every row carrying this version id is removed, whatever its
     * fileId.
     */
    private fun deleteFileWithFileVersionId(fileVersionId: String) {
        val selection = "fileVersionId = ?"
        val selectionArgs = arrayOf(fileVersionId)

        database.delete("Files", selection, selectionArgs)
    }

    /**
     * Matches on fileId alone, so all versions of the file go, including any placeholder row.
     * Returns the number of rows deleted.
     */
    private fun deleteFileByFileId(id: String): Int {
        val selection = "fileId = ?"
        val selectionArgs = arrayOf(id)

        return database.delete("Files", selection, selectionArgs)
    }

    /**
     * Needs an exact fileId and fileVersionId match. It yields FileModel.EMPTY when no row matches
     * or the matched row has no name.
     */
    override fun getFileInfo(fileId: String, fileVersionId: String?): Single<FileModel> {
        var isAvailableLocally = false
        var fileModel: FileModel? = null
        val selectionArgs = arrayOf(fileId, fileVersionId)

        database.rawQuery(
            "SELECT * FROM Files " +
                    "WHERE fileId = ? " +
                    "and fileVersionId = ?", selectionArgs
        ).use { c ->
            if (c.moveToFirst()) {
                val fileName = c.getString(c.getColumnIndex("fileName"))
                // A row without a name is treated as a placeholder lacking metadata, so the result
                // stays EMPTY.
                if (!fileName.isNullOrEmpty()) {
                    val localPath = c.getString(c.getColumnIndex("fileLocalPath"))
                    var localUri = Uri.EMPTY
                    if (!localPath.isNullOrEmpty()) {
                        localUri = localPath.toUri()
                        // A stored path whose file no longer exists still yields its Uri, but
                        // isAvailableLocally stays false. Note that toFile() accepts only
                        // file-scheme Uris.
                        if (localUri != Uri.EMPTY && localUri.toFile().exists()) {
                            isAvailableLocally = true
                        }
                    }

                    fileModel = createFileModel(c, fileName, isAvailableLocally, localUri)
                }
            }
        }

        return Single.just(fileModel ?: FileModel.EMPTY)
    }

    /**
     * Placeholder rows are those with no version id; this returns the fileId of each one, in
     * cursor order.
     */
    override fun getFileIdsWithoutMetaData(): MutableList<String> {
        val fileIds = mutableListOf<String>()

        database.rawQuery(
            "SELECT fileId FROM Files " +
                    "WHERE fileVersionId is null", null
        ).use { c ->
            if (c.moveToFirst()) {
                do {
                    fileIds.add(
                        c.getString(c.getColumnIndex("fileId"))
                    )
                } while (c.moveToNext())
            }
        }

        return fileIds
    }

    /**
     * These rows already have a version id but no name yet, so their metadata still has to be
     * fetched.
     */
    override fun getFileVersionIdsWithoutMetaData(): MutableList<String> {
        val fileVersionIds = mutableListOf<String>()

        database.rawQuery(
            "SELECT fileVersionId FROM Files " +
                    "WHERE fileName is null and fileVersionId is not null",
            null
        ).use { c ->
            if (c.moveToFirst()) {
                do {
                    fileVersionIds.add(
                        c.getString(c.getColumnIndex("fileVersionId"))
                    )
                } while (c.moveToNext())
            }
        }

        return fileVersionIds
    }

    /**
     * The flag decides how id is read: as a version id when true, or as a file id when false.
     */
    override fun deleteFile(id: String, deleteFileVersion: Boolean) {
        if (deleteFileVersion) {
            deleteFileWithFileVersionId(id)
        } else {
            deleteFileByFileId(id)
        }
    }

    /**
     * Reads the PlaceFiles table rather than Files, so a returned id need not have any Files row.
     */
    override fun getFilesIdsByPlaceId(placeId: String): MutableList<String> {
        val fileIds = mutableListOf<String>()

        database.rawQuery(
            "SELECT fileId FROM PlaceFiles " +
                    "WHERE placeId = ?", arrayOf(placeId)
        ).use { c ->
            if (c.moveToFirst()) {
                do {
                    fileIds.add(
                        c.getString(c.getColumnIndex("fileId"))
                    )
                } while (c.moveToNext())
            }
        }

        return fileIds
    }

    override fun getAllLocalFiles(): Single<List<FileModel>> {
        val localFiles = mutableListOf<FileModel>()

        // For each fileId, the subquery keeps only the row with the highest fileModifiedTimestamp.
        // With versions at 100 and 200, only the 200 row is considered, and only if its path is
        // non-null; an older row with a path is never returned in its place.
        database.rawQuery(
            "SELECT * FROM Files " +
                    "WHERE fileLocalPath IS NOT NULL " +
                    "AND (fileId, " +
                    "fileModifiedTimestamp) " +
                    "IN (SELECT fileId, MAX(fileModifiedTimestamp) " +
                    "FROM Files GROUP BY fileId)",
            null
        ).use { c ->
            if (c.moveToFirst()) {
                do {
                    parseLocalFile(c, localFiles)
                } while (c.moveToNext())
            }
        }

        return Single.just(localFiles)
    }

    /**
     * The id list goes into the SQL text through StringHelper.makeInPart rather than as bound
     * arguments. Otherwise the query keeps the same newest-row-per-fileId rule as
     * getAllLocalFiles.
     */
    override fun getLocalFilesByIds(fileIds: MutableList<String>): Single<List<FileModel>> {
        val localFiles = mutableListOf<FileModel>()

        database.rawQuery(
            "SELECT * FROM Files " +
                    "WHERE fileLocalPath IS NOT NULL " +
                    "AND fileId IN (${StringHelper.makeInPart(fileIds)}) " +
                    "AND (fileId, " +
                    "fileModifiedTimestamp) " +
                    "IN (SELECT fileId, MAX(fileModifiedTimestamp) " +
                    "FROM Files GROUP BY fileId)",
            null
        ).use { c ->
            if (c.moveToFirst()) {
                do {
                    parseLocalFile(c, localFiles)
                } while (c.moveToNext())
            }
        }

        return Single.just(localFiles)
    }

    /**
     * Appends the current row only if it has a name and a path to an existing file. Any other row
     * is dropped without notice.
     */
    private fun parseLocalFile(c: Cursor, localFiles: MutableList<FileModel>) {
        val fileName = c.getString(c.getColumnIndex("fileName"))

        if (!fileName.isNullOrEmpty()) {
            val localPath = c.getString(c.getColumnIndex("fileLocalPath"))
            var localUri = Uri.EMPTY
            var isAvailableLocally = false
            if (!localPath.isNullOrEmpty()) {
                localUri = localPath.toUri()
                if (localUri != Uri.EMPTY && localUri.toFile().exists()) {
                    isAvailableLocally = true
                }
            }

            // Because of this check, the local-file lists hold only files present on disk.
            if (isAvailableLocally) {
                val fileModel = createFileModel(c, fileName, isAvailableLocally, localUri)

                localFiles.add(fileModel)
            }
        }
    }

    /**
     * Reads the remaining columns from the cursor's current row. The caller supplies the name and
     * the availability it has already worked out.
     */
    private fun createFileModel(
        c: Cursor,
        fileName: String,
        isAvailableLocally: Boolean,
        localUri: Uri
    ): FileModel {
        val fileVersionId: String =
            c.getString(c.getColumnIndex("fileVersionId"))
        val fileId: String = c.getString(c.getColumnIndex("fileId"))
        // The stored text comes from contentType.toString() in saveFileInfo and is mapped back
        // through FileTypes.getValue.
        val fileType = FileTypes.getValue(c.getString(c.getColumnIndex("fileType")))
        val modified = c.getString(c.getColumnIndex("fileModified"))
        val size = c.getString(c.getColumnIndex("fileSize"))
        // The timestamps are read as longs, the same columns getAllLocalFiles compares to choose
        // the newest row.
        val modifiedTimestamp =
            c.getLong(c.getColumnIndex("fileModifiedTimestamp"))
        val created = c.getString(c.getColumnIndex("fileCreated"))
        val createdTimestamp =
            c.getLong(c.getColumnIndex("fileCreatedTimestamp"))
        val createdEmployeeId =
            c.getString(c.getColumnIndex("createdEmployeeId"))
        val modifiedEmployeeId =
            c.getString(c.getColumnIndex("modifiedEmployeeId"))

        return FileModel(
            fileVersionId,
            fileId,
            fileName,
            fileType,
            modified,
            size,
            modifiedTimestamp,
            created,
            createdTimestamp,
            createdEmployeeId,
            modifiedEmployeeId,
            isAvailableLocally,
            localUri
        )
    }
}
