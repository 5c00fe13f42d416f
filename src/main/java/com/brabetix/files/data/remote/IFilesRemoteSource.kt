/*
 * Declares what the remote files source offers. Folder, id, version-id and search lookups yield
 * converted FileModel lists, while download and metadata calls expose raw network types such as
 * ResponseBody and the retrofit Response.
 */
package com.brabetix.files.data.remote

import com.brabetix.core.data.remote.response.FileDownloadUrlResponse
import com.brabetix.core.data.remote.response.FileResponse
import com.brabetix.files.data.model.FileModel
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

interface IFilesRemoteSource {
    fun getFilesByFolderId(folderId: String): Single<List<FileModel>>
    /**
     * Both parameters are nullable; the implementation passes them straight into the search
     * request.
     */
    fun getFilesBySearch(fileIds: List<String>?, searchText: String?): Single<List<FileModel>>
    fun getFilesByFileIds(fileIds: List<String>): Single<List<FileModel>>
    fun getFileVersionsByFileVersionIds(fileVersionIds: List<String>): Single<List<FileModel>>
    fun downloadFile(fileUrl: String): Single<ResponseBody>
    fun getFileDownloadUrl(id: String): Single<FileDownloadUrlResponse>
    fun getFileDownloadUrlWithVersion(id: String, fileVersionId: String): Single<FileDownloadUrlResponse>
    fun getFileMetaData(fileId: String): Single<Response<FileResponse?>>
    fun getFileMetaDataWithVersion(fileId: String, fileVersionId: String): Single<Response<FileResponse?>>
}
