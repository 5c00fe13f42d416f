package com.brabetix.core.data.remote

import com.brabetix.core.data.entity.ChooseCompanyItem
import com.brabetix.core.data.entity.UnresolvedIncidentsModel
import com.brabetix.core.data.remote.request.EditWorkdayRequest
import com.brabetix.core.data.remote.request.EndWorkdayRequest
import com.brabetix.core.data.remote.request.FilesSearchRequest
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.data.remote.request.StartImageAIActivitySessionRequest
import com.brabetix.core.data.remote.request.StartWorkdayRequest
import com.brabetix.core.data.remote.request.SubmitImageAIActivityRequest
import com.brabetix.core.data.remote.request.UpdateWorkdayRequest
import com.brabetix.core.data.remote.response.APLResponse
import com.brabetix.core.data.remote.response.ArticleResponse
import com.brabetix.core.data.remote.response.AvatarUploadUrlResponse
import com.brabetix.core.data.remote.response.BrandResponse
import com.brabetix.core.data.remote.response.FileDownloadUrlResponse
import com.brabetix.core.data.remote.response.FileResponse
import com.brabetix.core.data.remote.response.FileVersionsResponse
import com.brabetix.core.data.remote.response.FilesResponse
import com.brabetix.core.data.remote.response.JobResponse
import com.brabetix.core.data.remote.response.ProductCategoryResponse
import com.brabetix.core.data.remote.response.ProductCustomAttributeTemplatesResponse
import com.brabetix.core.data.remote.response.ProductCustomAttributesResponse
import com.brabetix.core.data.remote.response.ProjectResponse
import com.brabetix.core.data.remote.response.RepsActionsResponse
import com.brabetix.core.data.remote.response.SearchArticleResponse
import com.brabetix.core.data.remote.response.SectionResponse
import com.brabetix.core.data.remote.response.ShelfScanPreviewResponse
import com.brabetix.core.data.remote.response.UserAttributesResponse
import com.brabetix.core.data.remote.response.UserCompanyValidationResult
import com.brabetix.core.data.remote.response.WorkdayResponse
import com.brabetix.core.data.remote.response.WorkdaySyncResponse
import com.brabetix.core.data.remote.response.forms.FormTemplateResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * The app's calls to its backend and the outside web APIs it uses; NetworkServiceImpl builds each from APICalls.
 */
interface NetworkService {

    val sections: Single<SectionResponse>

    fun getArticles(sectionId: Long): Single<ArticleResponse>

    fun getSearchArticles(query: String?): Single<SearchArticleResponse>

    fun resetPassword(email: String?): Completable

    fun setPassword(confirmPassword: String?, id: String?): Single<Response<Void>>

    fun validateResetPassword(id: String?): Single<Response<Void>>

    fun setFirstPassword(putnikRowId: String?, password: String?): Completable

    fun updatePassword(newPassword: String, confirmPassword: String): Completable

    fun getStatusPageIncidents(): Single<UnresolvedIncidentsModel>

    fun sendWelcomeObject(): Completable

    fun getAuthToken(username: String?, password: String?, loginType: AuthType?, userId: String?): Single<String>

    fun registerDevice(register: Boolean): Completable

    fun updateTokenInfo(companyId: String?): Completable

    fun validateUserCompany(): Single<UserCompanyValidationResult>

    fun getFilesByFolderId(folderId: String?): Single<FilesResponse>

    fun getFilesBySearch(filesSearchRequest: FilesSearchRequest): Single<FilesResponse>

    fun getFileVersionsByFileVersionIds(filesSearchRequest: FilesSearchRequest): Single<FileVersionsResponse>

    fun downloadFile(fileUrl: String?): Single<ResponseBody>

    fun getFileMetaData(fileId: String?): Single<Response<FileResponse?>?>

    fun getFileMetaDataWithVersion(fileId: String?, fileVersionId: String?): Single<Response<FileResponse?>?>

    fun getFileDownloadUrl(id: String?): Single<FileDownloadUrlResponse>

    fun getFileDownloadUrlWithVersion(id: String?, fileVersionId: String?): Single<FileDownloadUrlResponse>

    fun getActiveCompanies(): Single<List<ChooseCompanyItem>>

    fun saveSelectedCompany(companyId: String?, isImpersonification: Boolean): Completable

    fun getBrands(brandLastSyncDate: String?): Single<List<BrandResponse>>

    fun getProjects(projectLastSyncDate: String?): Single<List<ProjectResponse>>

    fun getJobs(jobLastSyncDate: String?): Single<List<JobResponse>>

    fun claimJob(visitId: String?, hasDueDate: Boolean, date: String?, time: String?): Completable

    fun getProductCategories(): Single<List<ProductCategoryResponse>>

    suspend fun getAPLForPlace(placeId: String?): Response<APLResponse?>

    suspend fun getFormTemplates(lastSyncDate: String?): Response<List<FormTemplateResponse?>?>

    suspend fun syncFormSubmission(formSubmission: FormSubmission?): Response<Any?>

    suspend fun getFormSubmissionPrefill(placeId: String?, templateId: String?): Response<FormSubmission?>

    suspend fun startImageActivitySession(request: StartImageAIActivitySessionRequest?): Response<Void?>

    suspend fun getRepActions(sessionId: String?): Response<RepsActionsResponse?>

    suspend fun getFormSubmission(formSubmissionId: String?): Response<FormSubmission>

    suspend fun submitActivity(request: SubmitImageAIActivityRequest?): Response<Void?>

    fun getUserLoginFlow(email: String): Call<String>

    fun isOktaMigrationEnabled(): Single<Boolean>

    suspend fun getShelfScanPreviewData(activityId: String?): Response<ShelfScanPreviewResponse?>

    suspend fun getWorkday(dateFrom: String?, dateTo: String?): Response<List<WorkdayResponse>?>

    suspend fun getUserAttributes(lastSyncDate: String?): Response<List<UserAttributesResponse>?>

    suspend fun getProductCustomAttributes(productId: String?): Response<List<ProductCustomAttributesResponse?>?>

    suspend fun getProductCustomAttributeTemplates(): Response<List<ProductCustomAttributeTemplatesResponse?>?>

    suspend fun startWorkday(startWorkdayRequest: StartWorkdayRequest?): Response<WorkdaySyncResponse?>

    suspend fun endWorkday(endWorkdayRequest: EndWorkdayRequest?): Response<WorkdaySyncResponse?>

    suspend fun editWorkday(editWorkdayRequest: EditWorkdayRequest?): Response<WorkdaySyncResponse?>

    suspend fun updateWorkday(updateWorkdayRequest: UpdateWorkdayRequest?): Response<WorkdaySyncResponse?>

    suspend fun getAvatarUploadUrl(): Response<AvatarUploadUrlResponse?>

    suspend fun uploadAvatarFile(uploadUrl: String?, file: RequestBody?): Response<Void?>

    suspend fun putAvatarUploadKey(avatarUploadKey: String?): Response<String?>
}
