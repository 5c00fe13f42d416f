/*
 * Fetches file lists, download URLs, file contents and file metadata from the network, each as an
 * RxJava Single. The list lookups call NetworkService and then pass each response through
 * FilesAPIConverter to get FileModel lists. The download and metadata calls return
 * NetworkService's types unchanged. Both collaborators are resolved lazily through Koin on first
 * use, so they must be registered before any method here runs.
 */
package com.brabetix.files.data.remote

import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.data.remote.request.FilesSearchRequest
import com.brabetix.core.data.remote.response.FileDownloadUrlResponse
import com.brabetix.core.data.remote.response.FileResponse
import com.brabetix.files.data.model.FileModel
import com.brabetix.files.data.remote.converter.FilesAPIConverter
import io.reactivex.Single
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

class FilesRemoteSource : IFilesRemoteSource, KoinComponent {
    private val networkService: NetworkService by inject()
    private val filesAPIConverter: FilesAPIConverter by inject()

    override fun getFilesByFolderId(folderId: String): Single<List<FileModel>> {
        return networkService.getFilesByFolderId(folderId).map {
            filesAPIConverter.convertToFileListModel(it)
        }
    }

    /**
     * Reuses the search endpoint with only ids and no search text; unlike getFilesBySearch, it
     * leaves searchSubFolders unset.
     */
    override fun getFilesByFileIds(fileIds: List<String>): Single<List<FileModel>> {

        return networkService.getFilesBySearch(
            FilesSearchRequest(
                fileIds = fileIds,
                searchText = null,
            )
        )
            .map { filesAPIConverter.convertToFileListModel(it) }
    }

    /**
     * Either argument may be null; searchSubFolders is set to true so matches in nested folders
     * are included.
     */
    override fun getFilesBySearch(
        fileIds: List<String>?,
        searchText: String?
    ): Single<List<FileModel>> {
        return networkService.getFilesBySearch(
            FilesSearchRequest(
                fileIds = fileIds,
                searchText = searchText,
                searchSubFolders = true
            )
        )
            .map { filesAPIConverter.convertToFileListModel(it) }
    }

    /**
     * Version ids travel in the request's fileIds field.
     */
    override fun getFileVersionsByFileVersionIds(fileVersionIds: List<String>): Single<List<FileModel>> {
        return networkService.getFileVersionsByFileVersionIds(
            FilesSearchRequest(
                fileIds = fileVersionIds,
                searchText = null
            )
        )
            .map { filesAPIConverter.convertToFileListModel(it) }
    }

    /**
     * Returns the raw OkHttp body, which the caller must read and close.
     */
    override fun downloadFile(fileUrl: String): Single<ResponseBody> {
        return networkService.downloadFile(fileUrl)
    }

    override fun getFileDownloadUrl(id: String): Single<FileDownloadUrlResponse> {
        return networkService.getFileDownloadUrl(id)
    }

    override fun getFileDownloadUrlWithVersion(id: String, fileVersionId: String): Single<FileDownloadUrlResponse> {
        return networkService.getFileDownloadUrlWithVersion(id, fileVersionId)
    }

    override fun getFileMetaData(fileId: String): Single<Response<FileResponse?>> {
        // If the upstream value is null, it!! throws inside map and the Single fails with a
        // NullPointerException instead of emitting.
        return networkService.getFileMetaData(fileId).map { it!! }
    }

    override fun getFileMetaDataWithVersion(fileId: String, fileVersionId: String): Single<Response<FileResponse?>> {
        return networkService.getFileMetaDataWithVersion(fileId, fileVersionId).map { it!! }
    }
}
