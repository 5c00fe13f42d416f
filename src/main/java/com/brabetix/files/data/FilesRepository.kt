/*
 * Serves file lists and file content to callers, choosing between the remote API and the local
 * store each time based on the connectivity Single from NetworkHelper. Online paths fetch from the
 * remote source and sort with FilesComparator. Offline paths read the local store and fail with
 * NoInternetConnectionException when nothing usable is there. Single files flow from metadata into
 * loadFile, which either reuses the local copy or hands off to downloadFileAndSaveLocally to fetch
 * and store the bytes. The batch methods consume a mutable id list, removing each id the server
 * returns so the leftovers can be deleted locally.
 */
package com.brabetix.files.data

import android.net.Uri
import com.google.gson.Gson
import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.util.NetworkHelper
import com.brabetix.files.data.exceptions.FileDeletedException
import com.brabetix.files.data.exceptions.FilesErrorResponse
import com.brabetix.files.data.exceptions.FilesErrorResponseEnum
import com.brabetix.files.data.exceptions.NoFileException
import com.brabetix.files.data.exceptions.NoInternetConnectionException
import com.brabetix.files.data.local.IFilesLocalSource
import com.brabetix.files.data.model.FileModel
import com.brabetix.files.data.model.FilesUiModel
import com.brabetix.files.data.remote.IFilesRemoteSource
import com.brabetix.files.data.remote.converter.FilesAPIConverter
import com.brabetix.files.data.util.FilesComparator
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import timber.log.Timber
import java.util.Collections

/**
 * Holds no state of its own; all data lives in the local and remote sources.
 */
class FilesRepository(
    val localSource: IFilesLocalSource,
    val remoteSource: IFilesRemoteSource,
    val networkHelper: NetworkHelper,
    val filesAPIConverter: FilesAPIConverter
) {

    /**
     * Online, a null folderId is sent as "Root". Offline, folderId is ignored and every local file
     * is returned, so the list is not scoped to the folder. The first FilesUiModel argument is
     * false for remote results and true for local ones.
     */
    fun getFilesByFolderId(folderId: String?): Single<FilesUiModel> {
        return networkHelper.isConnectedToNetwork().flatMap {
            if (it) {
                //load from remote source
                remoteSource.getFilesByFolderId(folderId ?: "Root").map { files ->
                    Collections.sort(files, FilesComparator())
                    FilesUiModel(false, files, null)
                }
            } else {
                //load from local db
                localSource.getAllLocalFiles().map { files ->
                    if (files.isEmpty()) throw NoInternetConnectionException()
                    Collections.sort(files, FilesComparator())
                    FilesUiModel(true, files, null)
                }
            }
        }
    }

    fun getFilesBySearch(placeId: String?, searchText: String?): Single<FilesUiModel> {
        return networkHelper.isConnectedToNetwork().flatMap { isConnectedToNetwork ->
            val fileIds = if (placeId.isNullOrEmpty()) null else localSource.getFilesIdsByPlaceId(placeId)
            if (isConnectedToNetwork) {
                // With no ids and no search text, an empty model is returned without a remote
                // call. This also happens when placeId is set but has no stored ids.
                if (fileIds.isNullOrEmpty() && searchText.isNullOrEmpty()) {
                    return@flatMap Single.just(FilesUiModel(false, ArrayList(), searchText))
                }
                remoteSource.getFilesBySearch(fileIds, searchText).map { files ->
                    Collections.sort(files, FilesComparator())
                    FilesUiModel(false, files, searchText)
                }
            } else {
                if (!placeId.isNullOrEmpty()) {
                    if (fileIds.isNullOrEmpty()) {
                        // When a place is given but has no stored ids, nothing can be listed
                        // offline.
                        return@flatMap Single.error(NoInternetConnectionException()) //Can't show any files while offline
                    }
                    localSource.getLocalFilesByIds(fileIds).map { files ->
                        var result = files
                        if (!searchText.isNullOrEmpty()) {
                            // Matching is a case-insensitive substring test on the name, e.g.
                            // "rep" matches "Report.pdf".
                            result = files.filter { it.name.lowercase().contains(searchText.lowercase()) }
                        }
                        // The error is raised only when no search text was given. With text "xyz"
                        // and no matches, an empty model is returned instead, so the UI sees "no
                        // results" rather than "offline".
                        if (result.isEmpty() && searchText.isNullOrEmpty()) {
                            throw NoInternetConnectionException()
                        }
                        Collections.sort(result, FilesComparator())
                        FilesUiModel(true, result, searchText)
                    }
                } else {
                    //no placeId, search all local files
                    localSource.getAllLocalFiles().map { files ->
                        var result = files
                        if (!searchText.isNullOrEmpty()) {
                            result = files.filter { it.name.lowercase().contains(searchText.lowercase()) }
                        }
                        // Same rule as the place branch: an empty list errors only when the search
                        // text is empty.
                        if (result.isEmpty() && searchText.isNullOrEmpty()) {
                            throw NoInternetConnectionException()
                        }
                        Collections.sort(result, FilesComparator())
                        FilesUiModel(true, result, searchText)
                    }
                }
            }
        }
    }

    /**
     * Offline, getFileVersion is ignored and only the cached copy for fileId and fileVersionId is
     * looked up.
     */
    fun getFile(fileId: String, fileVersionId: String, getFileVersion: Boolean): Single<FileModel> {
        return networkHelper.isConnectedToNetwork().flatMap {
            if (it) {
                getRemoteFile(fileId, fileVersionId, getFileVersion)
            } else {
                getLocalFile(fileId, fileVersionId)
            }
        }
    }

    private fun getRemoteFile(fileId: String, fileVersionId: String, getFileVersion: Boolean): Single<FileModel> {
        val getFileSingle = if (getFileVersion) {
            remoteSource.getFileMetaDataWithVersion(fileId, fileVersionId)
        } else {
            remoteSource.getFileMetaData(fileId)
        }

        return getFileSingle.flatMap {
            // On a non-successful HTTP response, the error body decides between
            // FileDeletedException and NoFileException.
            if (!it.isSuccessful) {
                return@flatMap if (parseHttpExceptionFileDeleted(it.errorBody())) Single.error(FileDeletedException())
                else Single.error(NoFileException())
            }
            loadFile(fileId, filesAPIConverter.convertToFileModel(it.body()), fileVersionId, getFileVersion)
        }
    }

    internal fun loadFile(fileId: String, fileModel: FileModel, fileVersionId: String?, getFileVersion: Boolean): Single<FileModel> {
        // The local copy is reused only if it has a URI, still exists, and either matches the
        // remote modifiedTimeStamp or the remote model has an empty id. For example, with remote
        // stamp 5 and local stamp 4, the file is downloaded again.
        return localSource.getFileInfo(fileId, fileVersionId).flatMap { localModel ->
            if (localModel.localUri != Uri.EMPTY
                && localModel.existsLocally //the file must still exist on the device
                && (fileModel.modifiedTimeStamp == localModel.modifiedTimeStamp //compare timestamps if file has been updated
                        || fileModel.id.isEmpty())) //no remote metadata, use the local one
                return@flatMap Single.just(localModel)
            //redownload file and save it locally
            if (fileModel.id.isEmpty()) return@flatMap Single.error(NoFileException())
            downloadFileAndSaveLocally(fileId, fileModel, fileVersionId, getFileVersion)
        }
    }

    internal fun downloadFileAndSaveLocally(fileId: String, fileModel: FileModel, fileVersionId: String?, getFileVersion: Boolean): Single<FileModel> {
        // The versioned URL is used only when a version is requested and its id is non-empty;
        // otherwise the latest content is downloaded.
        val getDownloadUrlSingle = if (getFileVersion && !fileVersionId.isNullOrEmpty()) {
            remoteSource.getFileDownloadUrlWithVersion(fileId, fileVersionId)
        } else {
            remoteSource.getFileDownloadUrl(fileId)
        }
        return getDownloadUrlSingle.flatMap { downloadUrl ->
            remoteSource.downloadFile(downloadUrl.url).map {
                // A null URI from storage becomes NoFileException. The passed fileModel is changed
                // in place to carry the new localUri before it is saved and returned.
                val uri = localSource.createOutputStorageFile(it.bytes(), fileModel) ?: throw NoFileException()
                fileModel.localUri = uri
                localSource.saveFileInfo(fileModel)
                fileModel
            }
        }
    }

    private fun getLocalFile(fileId: String, fileVersionId: String): Single<FileModel> {
        return localSource.getFileInfo(fileId, fileVersionId).flatMap { localModel ->
            if (localModel.localUri == Uri.EMPTY ||
                !localModel.existsLocally
            )
                // Offline, a missing URI or a deleted file both end in the same connectivity
                // error.
                return@flatMap Single.error(NoInternetConnectionException()) //No connection and no local copy
            Single.just(localModel)
        }
    }

    fun getMissingFilesMetaData(): Single<List<FileModel>> {
        //get missing file Ids
        val fileIds = localSource.getFileIdsWithoutMetaData()
        if (fileIds.isEmpty()) {
            return Single.just(ArrayList())
        }
        //Download and save meta data
        return remoteSource.getFilesByFileIds(fileIds).flatMapObservable {
            // concatMap handles items in order. Each id the server returns is removed, so after
            // the stream ends fileIds holds only the ids the server no longer knows.
            return@flatMapObservable Observable.fromIterable(it).concatMap { metaData ->
                fileIds.remove(metaData.id)
                localSource.saveFileInfo(metaData)
                Observable.just(metaData)
            }
        }.toList().flatMap { list ->
            //Files that are not on the remote source any more delete from local
            if (fileIds.isNotEmpty()) {
                // The false flag marks these as file ids rather than version ids.
                fileIds.forEach { localSource.deleteFile(it, false) }
            }
            Single.just(list)
        }.flatMap { metaData ->
            Single.just(metaData)
        }
    }

    /**
     * When getFileVersion is true, the ids are treated as file version ids.
     */
    private fun getFileMetaData(fileIds: ArrayList<String>, getFileVersion: Boolean): Single<List<FileModel>> {
        return if (getFileVersion) {
            remoteSource.getFileVersionsByFileVersionIds(fileIds)
        } else {
            remoteSource.getFilesByFileIds(fileIds)
        }
    }

    private fun parseHttpExceptionFileDeleted(responseBody: ResponseBody?): Boolean {
        // Reading the body with string() consumes it. A null or malformed body ends in the catch
        // and yields false.
        val body = responseBody?.string()
        try {
            val errorModel = Gson().fromJson(body, FilesErrorResponse::class.java)
            // Only status 400 with one of the three "doesn't exist" titles counts as deleted. Any
            // other error, such as 404, counts as a plain missing file.
            return 400 == errorModel.status && (errorModel.title == FilesErrorResponseEnum.FILE_DOESNT_EXIST.message ||
                    errorModel.title == FilesErrorResponseEnum.FILE_VERSION_DOESNT_EXIST.message ||
                    errorModel.title == FilesErrorResponseEnum.FILE_VERSION_FILE_ID_DOESNT_EXIST.message)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return false
    }

    fun downloadPhotoFiles(fileIds: ArrayList<String>, getFileVersion: Boolean): Single<List<FileModel>> {
        return getFileMetaData(fileIds, getFileVersion).flatMapObservable {
            return@flatMapObservable Observable.fromIterable(it).concatMap { fileModel ->
                fileIds.remove(if (getFileVersion) fileModel.fileVersionId else fileModel.id)
                if (FileTypes.isFileTypeImage(fileModel.contentType)) {
                    //Only image files are downloaded, others just get their info saved
                    loadFile(fileModel.id, fileModel, fileModel.fileVersionId, getFileVersion).flatMapObservable { savedModel ->
                        Observable.just(savedModel)
                    }
                } else {
                    // Non-image files are not downloaded; only their metadata is stored.
                    localSource.saveFileInfo(fileModel)
                    Observable.just(fileModel)
                }
            }
        }.toList().flatMap { list ->
            //Files that are not on the remote source any more delete from local
            if (fileIds.isNotEmpty()) {
                // Ids the server did not return are deleted locally, with getFileVersion telling
                // the store which kind of id they are.
                fileIds.forEach { localSource.deleteFile(it, getFileVersion) }
            }
            Single.just(list)
        }
    }
}
