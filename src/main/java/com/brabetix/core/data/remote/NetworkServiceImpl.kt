/*
 * Implements NetworkService by building a new APICalls client through APICalls.Builder for every
 * request, then delegating to the matching APICalls endpoint. For each call it picks the base URL,
 * the OkHttp client (NetworkHelper's authClient for most calls, its plain client for file
 * download, avatar upload and the login-flow lookup), and sometimes a converter factory or null
 * serialization. The older operations return RxJava Single or Completable values, some wrapped in
 * defer so that preference and config reads happen at subscription time. The newer ones are
 * suspend functions that return the raw Retrofit Response for the caller to inspect. Several Rx
 * chains pass through RxTransformer so that login, password-reset, device-registration,
 * token-update, claim-job and company-validation errors are reshaped before reaching subscribers.
 */
package com.brabetix.core.data.remote

import android.os.Build

import com.google.gson.Gson
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.entity.ChooseCompanyItem
import com.brabetix.core.data.entity.UnresolvedIncidentsModel
import com.brabetix.core.data.entity.WelcomeObject
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.converter.RetrofitConverters
import com.brabetix.core.data.remote.request.AuthorizationServiceRequest
import com.brabetix.core.data.remote.request.ClaimJobRequest
import com.brabetix.core.data.remote.request.EditWorkdayRequest
import com.brabetix.core.data.remote.request.Element
import com.brabetix.core.data.remote.request.ElementsType
import com.brabetix.core.data.remote.request.EndWorkdayRequest
import com.brabetix.core.data.remote.request.FilesSearchRequest
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.data.remote.request.Operator
import com.brabetix.core.data.remote.request.ProjectRequest
import com.brabetix.core.data.remote.request.PutUploadAvatarKeyRequest
import com.brabetix.core.data.remote.request.ResetPasswordRequest
import com.brabetix.core.data.remote.request.SaveUserCompanyRequest
import com.brabetix.core.data.remote.request.SetPasswordRequest
import com.brabetix.core.data.remote.request.StartImageAIActivitySessionRequest
import com.brabetix.core.data.remote.request.StartWorkdayRequest
import com.brabetix.core.data.remote.request.SubmitImageAIActivityRequest
import com.brabetix.core.data.remote.request.UpdatePasswordRequest
import com.brabetix.core.data.remote.request.UpdateTokenInfoRequest
import com.brabetix.core.data.remote.request.UpdateWorkdayRequest
import com.brabetix.core.data.remote.request.UserLoginFlowRequest
import com.brabetix.core.data.remote.response.APLResponse
import com.brabetix.core.data.remote.response.ArticleResponse
import com.brabetix.core.data.remote.response.AuthorizationResponse
import com.brabetix.core.data.remote.response.AvatarUploadUrlResponse
import com.brabetix.core.data.remote.response.BrandResponse
import com.brabetix.core.data.remote.response.FileDownloadUrlResponse
import com.brabetix.core.data.remote.response.FileResponse
import com.brabetix.core.data.remote.response.FileVersionsResponse
import com.brabetix.core.data.remote.response.FilesResponse
import com.brabetix.core.data.remote.response.JobResponse
import com.brabetix.core.data.remote.response.OpenIdConfigurationResponse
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
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.DeviceHelper
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.rx.RxTransformer

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

/**
 * Caches no clients between calls. preferenceManager supplies the welcome-sent flag and the FCM
 * token, and configHelper supplies the logged-in user, while other config values come from the
 * ConfigHelper.getInstance() singleton.
 */
class NetworkServiceImpl(private val preferenceManager: PreferenceManager, private val configHelper: ConfigHelper) : NetworkService {

    /**
     * This is a getter, not a stored value: each read builds a new client against the help-center
     * base URL and returns a new Single that requests when subscribed.
     */
    override val sections: Single<SectionResponse>
        get() = APICalls.Builder()
            .setBaseUrl("https://knowledge.vendor.example/api/v2/help_center/")
            .build()
            .getSections()

    /**
     * The section id is sent as its decimal string; for example, 360L becomes "360".
     */
    override fun getArticles(sectionId: Long): Single<ArticleResponse> {
        return APICalls.Builder()
            .setBaseUrl("https://knowledge.vendor.example/api/v2/help_center/")
            .build()
            .getArticles(sectionId.toString())
    }

    /**
     * The query is passed through unchanged, possibly null, together with a fixed second argument
     * that this class never varies.
     */
    override fun getSearchArticles(query: String?): Single<SearchArticleResponse> {
        return APICalls.Builder()
            .setBaseUrl("https://knowledge.vendor.example/api/v2/help_center/")
            .build()
            .getSearchArticles(query, "115001584148")
    }

    /**
     * Uses the builder's default base URL and tags the request with a fresh GuidUtil id; the error
     * transformer reshapes failures from the reset endpoint before they reach the subscriber.
     */
    override fun resetPassword(email: String?): Completable {
        return APICalls.Builder().build().resetPassword(ResetPasswordRequest(email), GuidUtil.newId())
            .compose(RxTransformer.transformResetPasswordRequestErrors())
    }

    /**
     * Returns the raw Response, so a non-2xx status is emitted as a value rather than an error.
     * Note that SetPasswordRequest receives id first and the password second, the reverse of the
     * parameter order.
     */
    override fun setPassword(confirmPassword: String?, id: String?): Single<Response<Void>> {
        return APICalls.Builder().build().setPassword(SetPasswordRequest(id, confirmPassword), GuidUtil.newId())
    }

    /**
     * Like setPassword, this emits the Response itself, so the caller judges validity from the
     * status code; the base URL is set explicitly to APIConstants.baseUrl.
     */
    override fun validateResetPassword(id: String?): Single<Response<Void>> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.baseUrl)
            .build()
            .validateResetPassword(id, GuidUtil.newId())
    }

    /**
     * putnikRowId and password go to the endpoint as separate arguments rather than inside a
     * request object, and no error transformer is applied.
     */
    override fun setFirstPassword(putnikRowId: String?, password: String?): Completable {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.baseUrl)
            .build()
            .setFirstPassword(putnikRowId, password, GuidUtil.newId())
    }

    /**
     * Unlike the other password calls, this goes through authClient and sends no GuidUtil id; both
     * passwords are wrapped in UpdatePasswordRequest.
     */
    override fun updatePassword(newPassword: String, confirmPassword: String): Completable {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.baseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .updatePassword(UpdatePasswordRequest(newPassword, confirmPassword))
    }

    /**
     * Responses are parsed with StatusPageConverterFactory instead of the builder's default
     * converter.
     */
    override fun getStatusPageIncidents(): Single<UnresolvedIncidentsModel> {
        return APICalls.Builder()
            .setBaseUrl("https://status.vendor.example/")
            .setConverterFactory(RetrofitConverters.StatusPageConverterFactory())
            .build()
            .getStatusPageIncidents(GuidUtil.newId())
    }

    /**
     * defer makes the flag check run on each subscription rather than once when the Completable is
     * created.
     */
    override fun sendWelcomeObject(): Completable {
        return Completable.defer {
            if (!preferenceManager.isMobileDeviceConnectedSent) {
                // The flag is written before the request is built, so after the first subscription
                // that gets here, every later subscription takes the complete() path below.
                preferenceManager.isMobileDeviceConnectedSent = true

                // The body is the welcome object's writer value wrapped in square brackets, giving
                // a one-element array string. defaultParams is evaluated at this point, so its
                // timestamp and generation reflect the moment of sending.
                return@defer APICalls.Builder()
                    .setBaseHttpClient(NetworkHelper.getInstance().authClient)
                    .build()
                    .sendWelcomeObject(
                        defaultParams,
                        "[" + WelcomeObject.getWelcomeObject().writer + "]"
                    )
            }
            // Reached when the flag is already set: completes without any network call.
            Completable.complete()
        }
    }

    /**
     * Makes two requests in sequence. The first fetches the OpenID configuration to learn the
     * token endpoint, and the second posts the credentials map to that URL. The login error
     * transformer sits after flatMap, so failures from either request are mapped, and only
     * accessToken is emitted.
     */
    override fun getAuthToken(username: String?, password: String?, loginType: AuthType?, userId: String?): Single<String> {
        // Building the Single sends nothing yet; the discovery request starts only on
        // subscription.
        val apiCallsSingle: Single<OpenIdConfigurationResponse> = APICalls.Builder().build().getTokenEndpoint(GuidUtil.newId())
        val authorizationServiceRequest = AuthorizationServiceRequest(username, password, loginType, userId)

        return apiCallsSingle
            .flatMap {
                // The token URL comes from the discovery response at runtime rather than from a
                // constant, and each request gets its own GuidUtil id.
                APICalls.Builder().build().getAuthorizationToken(it.tokenEndpoint, authorizationServiceRequest.toMap(), GuidUtil.newId())
            }
            .compose<AuthorizationResponse>(RxTransformer.transformLoginErrors())
            .map { authorizationResponse: AuthorizationResponse -> authorizationResponse.accessToken }
    }

    /**
     * defer delays reading the FCM token, the SIM serial with GUID and the app version until
     * subscription, so values set after this method is called are still the ones sent. The client
     * type string is fixed, and the OS release comes from Build.VERSION.RELEASE.
     */
    override fun registerDevice(register: Boolean): Completable {
        return Completable.defer {
            APICalls.Builder()
                .setBaseHttpClient(NetworkHelper.getInstance().authClient)
                .build()
                .registerDevice(
                    register,
                    DeviceHelper.getDeviceName(),
                    Build.VERSION.RELEASE,
                    preferenceManager.fcmToken,
                    ConfigHelper.getInstance().simSerialWithGUID,
                    "brabetix.android.native_FEED",
                    ConfigHelper.getInstance().appConfig.appVersion
                )
                .compose(RxTransformer.transformRegisterDeviceErrors())
        }
    }

    /**
     * companyId!! throws NullPointerException when this method is called with null, before any
     * Completable exists.
     */
    override fun updateTokenInfo(companyId: String?): Completable {
        return APICalls.Builder()
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .updateTokenInfo(UpdateTokenInfoRequest(companyId!!))
            .compose(RxTransformer.transformUpdateTokenInfoErrors())
    }

    /**
     * Without a logged-in user that has both an id and a tvrtkaRowId there is nothing to check, so
     * the method emits VALIDATION_OK instead of failing.
     */
    override fun validateUserCompany(): Single<UserCompanyValidationResult> {
        return Single.defer<UserCompanyValidationResult> {
            val loggedInUserInfo = configHelper.loggedInUserInfo
            if (loggedInUserInfo != null &&
                !StringHelper.isNullOrEmpty(loggedInUserInfo.id) &&
                !StringHelper.isNullOrEmpty(loggedInUserInfo.tvrtkaRowId)) {

                // andThen turns a successful validation Completable into VALIDATION_OK; errors
                // from the request pass through transformValidateUserCompanyErrors, which can map
                // them to a result.
                return@defer APICalls.Builder()
                    .setBaseHttpClient(NetworkHelper.getInstance().authClient)
                    .build()
                    .validateUserCompany(loggedInUserInfo.id, loggedInUserInfo.tvrtkaRowId)
                    .andThen(Single.just(UserCompanyValidationResult.VALIDATION_OK))
                    .compose<UserCompanyValidationResult>(RxTransformer.transformValidateUserCompanyErrors())
            }
            return@defer Single.just(UserCompanyValidationResult.VALIDATION_OK)
        }
    }

    /**
     * All file lookups use servicesBaseUrl with authClient.
     */
    override fun getFilesByFolderId(folderId: String?): Single<FilesResponse> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getFilesByFolderId(folderId)
    }

    /**
     * Delegates to the getFilesByFileIds endpoint, sending the whole search request as given.
     */
    override fun getFilesBySearch(filesSearchRequest: FilesSearchRequest): Single<FilesResponse> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getFilesByFileIds(filesSearchRequest)
    }

    override fun getFileVersionsByFileVersionIds(filesSearchRequest: FilesSearchRequest): Single<FileVersionsResponse> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getFileVersionsByFileVersionIds(filesSearchRequest)
    }

    /**
     * Uses the plain client and the builder's default base URL; fileUrl is handed straight to the
     * endpoint, and the body is returned unparsed for the caller to stream.
     */
    override fun downloadFile(fileUrl: String?): Single<ResponseBody> {
        return APICalls.Builder()
            .setBaseHttpClient(NetworkHelper.getInstance().client)
            .build()
            .downloadFile(fileUrl)
    }

    /**
     * Wrapping the result in Response lets a missing or forbidden file show up as a status code
     * instead of an Rx error.
     */
    override fun getFileMetaData(fileId: String?): Single<Response<FileResponse?>?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getFileMetaData(fileId)
    }

    /**
     * Same as getFileMetaData, but pins a specific file version.
     */
    override fun getFileMetaDataWithVersion(fileId: String?, fileVersionId: String?): Single<Response<FileResponse?>?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getFileMetaDataWithVersion(fileId, fileVersionId)
    }

    override fun getFileDownloadUrl(id: String?): Single<FileDownloadUrlResponse> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getFileDownloadUrl(id)
    }

    /**
     * Differs from getFileDownloadUrl only in passing fileVersionId.
     */
    override fun getFileDownloadUrlWithVersion(id: String?, fileVersionId: String?): Single<FileDownloadUrlResponse> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getFileDownloadUrlWithVersion(id, fileVersionId)
    }

    /**
     * The company list comes from baseUrl, not servicesBaseUrl.
     */
    override fun getActiveCompanies(): Single<List<ChooseCompanyItem>> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.baseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getActiveCompanies()
    }

    /**
     * Besides the request body, sends the device timezone offset and the system locale string (for
     * example "en_US" from Locale.toString). companyId!! throws on null before the request is
     * built.
     */
    override fun saveSelectedCompany(companyId: String?, isImpersonification: Boolean): Completable {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.baseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .saveSelectedCompany(
                SaveUserCompanyRequest(companyId!!, isImpersonification),
                DateTimeUtil.getTimezoneOffset(),
                LocaleHelper.getSystemLocale().toString()
            )
    }

    /**
     * Brands and projects share the filter from createProjectRequest, so both treat the last sync
     * date the same way.
     */
    override fun getBrands(brandLastSyncDate: String?): Single<List<BrandResponse>> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getBrands(createProjectRequest(brandLastSyncDate))
    }

    override fun getProjects(projectLastSyncDate: String?): Single<List<ProjectResponse>> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getProjects(createProjectRequest(projectLastSyncDate))
    }

    /**
     * Jobs send the raw sync date rather than a filter object.
     */
    override fun getJobs(jobLastSyncDate: String?): Single<List<JobResponse>> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getJobs(jobLastSyncDate)
    }

    /**
     * date!! requires a non-null date whatever hasDueDate is, while time may be null; claim errors
     * are mapped by transformValidateClaimJobsErrors.
     */
    override fun claimJob(visitId: String?, hasDueDate: Boolean, date: String?, time: String?): Completable {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .claimJob(visitId, ClaimJobRequest(hasDueDate, date!!, time))
            .compose(RxTransformer.transformValidateClaimJobsErrors())
    }

    override fun getProductCategories(): Single<List<ProductCategoryResponse>> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getProductCategories()
    }

    /**
     * The suspend calls from here on return the Retrofit Response directly, so callers check
     * isSuccessful and body themselves, while transport failures are thrown as exceptions.
     */
    override suspend fun getAPLForPlace(placeId: String?): Response<APLResponse?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getAPLForPlace(placeId)
    }

    override suspend fun getFormTemplates(lastSyncDate: String?): Response<List<FormTemplateResponse?>?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getFormTemplates(lastSyncDate)
    }

    /**
     * setSerializeNulls(true) applies to this client only, so null fields of the submission appear
     * as explicit JSON nulls instead of being omitted.
     */
    override suspend fun syncFormSubmission(formSubmission: FormSubmission?): Response<Any?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setSerializeNulls(true)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .syncFormSubmission(formSubmission)
    }

    /**
     * Delegates to the getFormPrefill endpoint with the place and template ids as given.
     */
    override suspend fun getFormSubmissionPrefill(placeId: String?, templateId: String?): Response<FormSubmission?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getFormPrefill(placeId, templateId)
    }

    /**
     * Starts a session on the services host; the empty body means only the status code carries the
     * outcome.
     */
    override suspend fun startImageActivitySession(request: StartImageAIActivitySessionRequest?): Response<Void?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .startImageActivitySession(request)
    }

    /**
     * Reads rep actions for the session id passed in, as a nullable body.
     */
    override suspend fun getRepActions(sessionId: String?): Response<RepsActionsResponse?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getRepActions(sessionId)
    }

    override suspend fun getFormSubmission(formSubmissionId: String?): Response<FormSubmission> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getFormSubmission(formSubmissionId)
    }

    /**
     * Like startImageActivitySession, the outcome is carried by the status code alone.
     */
    override suspend fun submitActivity(request: SubmitImageAIActivityRequest?): Response<Void?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .submitActivity(request)
    }

    /**
     * Retrieves the user login flow for the given email.
     *
     * @param email user's email
     * @return Retrofit Call with the login flow
     */
    override fun getUserLoginFlow(email: String): Call<String> {
        // Returns an unexecuted Call, so the caller chooses between execute and enqueue; this
        // request goes through the plain client.
        return APICalls.Builder()
            .setBaseUrl(APIConstants.baseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().client)
            .build()
            .getUserLoginFlow(UserLoginFlowRequest(email))
    }

    /**
     * execute() runs synchronously inside defer, so the request blocks whatever thread subscribes.
     * An IOException becomes an Rx error, and a null body makes Single.just throw, which also
     * surfaces as an error.
     */
    override fun isOktaMigrationEnabled(): Single<Boolean> {
        return Single.defer {
            return@defer Single.just(APICalls.Builder()
                .setBaseUrl(APIConstants.baseUrl)
                .setBaseHttpClient(NetworkHelper.getInstance().authClient)
                .build()
                .isOktaMigrationEnabled()
                .execute()
                .body())
        }
    }

    /**
     * Fetches preview data for one activity from the services host.
     */
    override suspend fun getShelfScanPreviewData(activityId: String?): Response<ShelfScanPreviewResponse?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getShelfScanPreviewData(activityId)
    }

    /**
     * Workday calls use baseUrl, while most other suspend calls use servicesBaseUrl.
     */
    override suspend fun getWorkday(dateFrom: String?, dateTo: String?): Response<List<WorkdayResponse>?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.baseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getWorkday(dateFrom, dateTo)
    }

    /**
     * The lastSyncDate is passed through unchanged and may be null.
     */
    override suspend fun getUserAttributes(lastSyncDate: String?): Response<List<UserAttributesResponse>?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getUserAttributes(lastSyncDate)
    }

    /**
     * Attributes for one product, by its id.
     */
    override suspend fun getProductCustomAttributes(productId: String?): Response<List<ProductCustomAttributesResponse?>?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getProductCustomAttributes(productId)
    }

    override suspend fun getProductCustomAttributeTemplates(): Response<List<ProductCustomAttributeTemplatesResponse?>?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getProductCustomAttributeTemplates()
    }

    /**
     * Serializes the request with a new Gson instance and sends the resulting JSON string, so the
     * builder's converter settings do not shape this body; a null request becomes the string
     * "null".
     */
    override suspend fun startWorkday(startWorkdayRequest: StartWorkdayRequest?): Response<WorkdaySyncResponse?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.baseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .startWorkday(Gson().toJson(startWorkdayRequest))
    }

    /**
     * Follows the same string-serialization path as startWorkday.
     */
    override suspend fun endWorkday(endWorkdayRequest: EndWorkdayRequest?): Response<WorkdaySyncResponse?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.baseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .endWorkday(Gson().toJson(endWorkdayRequest))
    }

    /**
     * Follows the same string-serialization path as startWorkday.
     */
    override suspend fun editWorkday(editWorkdayRequest: EditWorkdayRequest?): Response<WorkdaySyncResponse?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.baseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .editWorkday(Gson().toJson(editWorkdayRequest))
    }

    /**
     * Follows the same string-serialization path as startWorkday.
     */
    override suspend fun updateWorkday(updateWorkdayRequest: UpdateWorkdayRequest?): Response<WorkdaySyncResponse?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.baseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .updateWorkday(Gson().toJson(updateWorkdayRequest))
    }

    /**
     * getAvatarUploadUrl, uploadAvatarFile and putAvatarUploadKey are separate requests that this
     * class never chains, so the caller must order them.
     */
    override suspend fun getAvatarUploadUrl(): Response<AvatarUploadUrlResponse?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .getAvatarUploadUrl()
    }

    /**
     * Sends the file to uploadUrl with the plain client rather than authClient.
     */
    override suspend fun uploadAvatarFile(uploadUrl: String?, file: RequestBody?): Response<Void?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().client)
            .build()
            .uploadAvatarFile(uploadUrl, file)
    }

    /**
     * Wraps the key in PutUploadAvatarKeyRequest; a null key is passed through as is.
     */
    override suspend fun putAvatarUploadKey(avatarUploadKey: String?): Response<String?> {
        return APICalls.Builder()
            .setBaseUrl(APIConstants.servicesBaseUrl)
            .setBaseHttpClient(NetworkHelper.getInstance().authClient)
            .build()
            .putAvatarUploadKey(PutUploadAvatarKeyRequest(avatarUploadKey))
    }

    /**
     * Builds the sync filter. It always asks for deleted rows, and adds "modified more than
     * lastSyncDate" only when a date is given, so a null or "" date yields one element and any
     * other date yields two. MODIFIED is also passed as ProjectRequest's second argument.
     */
    private fun createProjectRequest(lastSyncDate: String?): ProjectRequest {
        val elements: MutableList<Element> = ArrayList()
        elements.add(Element(ElementsType.INCLUDE_DELETED.value, Operator.IS.value, true))
        if (!StringHelper.isNullOrEmpty(lastSyncDate)) {
            // The isNullOrEmpty check above is what makes lastSyncDate!! non-null here.
            elements.add(Element(ElementsType.MODIFIED.value, Operator.MORE_THAN.value, lastSyncDate!!))
        }
        return ProjectRequest(elements, ElementsType.MODIFIED.value)
    }

    /**
     * A getter, so every access builds a new map from current values. The cast to CommonConfig
     * throws ClassCastException if appConfig has another type.
     */
    private val defaultParams: Map<String, String>
        get() {
            val commonConfig = ConfigHelper.getInstance().appConfig as CommonConfig
            val params = HashMap<String, String>()
            params["ssn"] = ConfigHelper.getInstance().simSerialWithGUID
            params["dbType"] = commonConfig.dbType
            // dbVersion is a fixed string, not read from the database.
            params["dbVersion"] = "1.0.1"
            params["appVersion"] = commonConfig.appVersion
            params["clientType"] = commonConfig.clientType
            // putnikDate and timezoneOffset are computed on each access, so they reflect the
            // moment the map is built.
            params["putnikDate"] = DateTimeUtil.toISODateTime(null)
            // The generation is read through the database handler on each access and sent in its
            // string form.
            params["generation"] = ConfigHelper.getInstance().getGeneration(DbHandler.getDbHandler()).toString()
            params["timezoneOffset"] = DateTimeUtil.getTimezoneOffset()
            return params
        }
}
