/*
 * Declares the remote HTTP endpoints as a Retrofit service interface, and builds its
 * implementation. Each method's path is relative and resolves against the Builder's base URL;
 * methods taking @Url instead use the full address they are given. Results come in three styles:
 * Call objects that the caller must execute or enqueue, RxJava2 Single and Completable from the
 * call adapter added in build, and suspend functions that return a Response. The Builder collects
 * the base URL, the OkHttp client and the converter settings. Call build after the setters: each
 * build creates a fresh Retrofit instance from the values held at that moment.
 */
package com.brabetix.core.data.remote

import com.google.gson.GsonBuilder
import com.brabetix.core.config.Config
import com.brabetix.core.data.entity.AnketaTemplate
import com.brabetix.core.data.entity.ChooseCompanyItem
import com.brabetix.core.data.entity.JsonFeedObject
import com.brabetix.core.data.entity.JsonReadObject
import com.brabetix.core.data.entity.PriceScanTemplate
import com.brabetix.core.data.entity.ProductOrderHistoryData
import com.brabetix.core.data.entity.ServerWriteResult
import com.brabetix.core.data.entity.Territory
import com.brabetix.core.data.entity.UnresolvedIncidentsModel
import com.brabetix.core.data.entity.WellKnownConfig
import com.brabetix.core.data.remote.request.ClaimJobRequest
import com.brabetix.core.data.remote.request.DeleteActivityRequest
import com.brabetix.core.data.remote.request.DeleteCommentRequest
import com.brabetix.core.data.remote.request.FilesSearchRequest
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.data.remote.request.ProductOrderHistoryDataRequest
import com.brabetix.core.data.remote.request.ProductOrderHistoryPlacesRequest
import com.brabetix.core.data.remote.request.ProjectRequest
import com.brabetix.core.data.remote.request.PutUploadAvatarKeyRequest
import com.brabetix.core.data.remote.request.ResetPasswordRequest
import com.brabetix.core.data.remote.request.RestPeriodRequest
import com.brabetix.core.data.remote.request.SaveUserCompanyRequest
import com.brabetix.core.data.remote.request.SetPasswordRequest
import com.brabetix.core.data.remote.request.StartImageAIActivitySessionRequest
import com.brabetix.core.data.remote.request.SubmitImageAIActivityRequest
import com.brabetix.core.data.remote.request.UpdatePasswordRequest
import com.brabetix.core.data.remote.request.UpdateTokenInfoRequest
import com.brabetix.core.data.remote.request.UserLoginFlowRequest
import com.brabetix.core.data.remote.response.APLResponse
import com.brabetix.core.data.remote.response.AccountResponse
import com.brabetix.core.data.remote.response.AmazonKeyResponse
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
import com.brabetix.core.data.remote.response.RestPeriodWriteResponse
import com.brabetix.core.data.remote.response.SearchArticleResponse
import com.brabetix.core.data.remote.response.SectionResponse
import com.brabetix.core.data.remote.response.ShelfScanPreviewResponse
import com.brabetix.core.data.remote.response.TeamsResponse
import com.brabetix.core.data.remote.response.UserAttributesResponse
import com.brabetix.core.data.remote.response.WorkdayResponse
import com.brabetix.core.data.remote.response.WorkdaySyncResponse
import com.brabetix.core.data.remote.response.forms.FormTemplateResponse
import com.brabetix.core.util.NetworkHelper
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit generates the implementation in Builder.build, and the return type decides how errors
 * surface. A plain Single<T> or Completable emits HttpException on a non-2xx status. A Response
 * wrapper, whether inside a Single or returned from a suspend function, delivers every status and
 * leaves the isSuccessful check to the caller.
 */
interface APICalls {

    /**
     * Nothing is sent until execute or enqueue is called on the Call. A Call runs only once, so
     * retries need clone.
     */
    @POST("GenerateS3AccessToken")
    fun getAmazonKeys(): Call<AmazonKeyResponse>

    /**
     * With encoded = true the date goes into the query string without percent-encoding, so the
     * caller must pass it already encoded. A null date drops the modified parameter entirely.
     */
    @GET("ProjectsService/v1/Job/ListQualified")
    fun getJobs(@Query(value = "modified", encoded = true) jobLastSyncDate: String?): Single<List<JobResponse>>

    /**
     * The Completable completes on any 2xx reply and ignores the body. The job id is
     * percent-encoded into the path segment.
     */
    @POST("ProjectsService/v1/Visit/{id}/ScheduleAsJob")
    fun claimJob(@Path("id") jobId: String?, @Body job: ClaimJobRequest): Completable

    /**
     * Unlike getJobs, Retrofit encodes this timestamp itself, so a '+' in it is sent as %2B.
     */
    @GET("PlacesService/AccountMobile")
    fun getAccounts(@Query("newerThanUTC") lastModified: String): Call<List<AccountResponse>>

    @FormUrlEncoded
    @POST("mobile.15.00/GetPriceScanTemplate")
    fun getPriceScanTemplate(@Field("ssn") ssn: String, @Field("appVersion") appVersion: String, @Field("priceScanTemplateRowId") templateId: String): Call<PriceScanTemplate>

    /**
     * The request object is serialized into the JSON body by the configured converter, and the
     * JSON array reply is mapped to a List.
     */
    @POST("OrdersHistoryService/LastOrders/GetLastOrderData")
    fun getProductOrderHistoryData(@Body request: ProductOrderHistoryDataRequest): Call<List<ProductOrderHistoryData>>

    @POST("OrdersHistoryService/LastOrders/GetPlacesWithUpdates")
    fun getProductOrderHistoryPlaces(@Body request: ProductOrderHistoryPlacesRequest): Call<List<String>>

    /**
     * A suspend function does not throw on an HTTP error status, but it throws IOException on a
     * network failure. Callers therefore need both an isSuccessful check and try/catch.
     */
    @GET("ImageRecognitionService/RepActions/{sessionId}")
    suspend fun getRepActions(@Path("sessionId") sessionId: String?): Response<RepsActionsResponse?>

    /**
     * A Response<Void?> carries only the status and headers; its body is always null, so success
     * is judged by isSuccessful or code.
     */
    @POST("ImageRecognitionService/ImageAIActivitySession")
    @Headers("Content-Type: application/json")
    suspend fun startImageActivitySession(@Body request: StartImageAIActivitySessionRequest?): Response<Void?>

    @POST("ImageRecognitionService/ImageAIActivity")
    @Headers("Content-Type: application/json")
    suspend fun submitActivity(@Body request: SubmitImageAIActivityRequest?): Response<Void?>

    @GET("ImageRecognitionService/ImageAIActivity/{activityID}")
    suspend fun getShelfScanPreviewData(@Path("activityID") activityID: String?): Response<ShelfScanPreviewResponse?>

    @POST("ProjectsService/v1/Project/List")
    @Headers("Content-Type: application/json")
    fun getProjects(@Body request: ProjectRequest): Single<List<ProjectResponse>>

    @POST("ProjectsService/v1/Brand/List")
    @Headers("Content-Type: application/json")
    fun getBrands(@Body request: ProjectRequest): Single<List<BrandResponse>>

    /**
     * Each map entry is written as one form field.
     */
    @FormUrlEncoded
    @POST("mobile.15.00/feed")
    fun readFeed(@FieldMap params: Map<String, String>): Call<JsonFeedObject>

    @FormUrlEncoded
    @POST("mobile.15.00/read")
    fun serverRead(@FieldMap params: Map<String, String>): Call<JsonReadObject>

    /**
     * Posts to the same write endpoint as serverWrite, but adds a data field holding the JSON text
     * after the default fields, and the reply body is discarded.
     */
    @FormUrlEncoded
    @POST("mobile.15.00/write")
    fun sendWelcomeObject(@FieldMap defaultParams: Map<String, String>, @Field("data") jsonWelcomeObject: String): Completable

    /**
     * The reply must be a JSON array, which Gson reads into the typed Array.
     */
    @FormUrlEncoded
    @POST("mobile.15.00/write")
    fun serverWrite(@FieldMap params: Map<String, String>): Call<Array<ServerWriteResult>>

    @GET("ImageRecognitionService/ProductCategory")
    fun getProductCategories(): Single<List<ProductCategoryResponse>>

    /**
     * A Single<Response<Unit>> emits for any status code, so a 4xx or 5xx reply reaches onSuccess
     * and must be checked there. Unit tells Retrofit to skip body conversion.
     */
    @POST("ActivityService/Feed/DeleteActivity")
    fun deleteActivity(@Body request: DeleteActivityRequest): Single<Response<Unit>>

    @POST("ActivityService/Feed/DeleteComment")
    fun deleteComment(@Body deleteCommentRequest: DeleteCommentRequest): Single<Response<Unit>>

    /**
     * The Boolean register goes into the form as the text true or false. The fcmId value is sent
     * under the field name deviceID.
     */
    @FormUrlEncoded
    @POST("mobile.15.00/RegisterDevice")
    fun registerDevice(@Field("register") register: Boolean, @Field("deviceModel") deviceModel: String, @Field("deviceOS") deviceOS: String, @Field("deviceID") fcmId: String, @Field("ssn") ssn: String, @Field("clientType") clientType: String, @Field("appVersion") appVersion: String): Completable

    @FormUrlEncoded
    @POST
    fun getAuthorizationToken(@Url url: String, @FieldMap body: Map<String, @JvmSuppressWildcards String>, @Header("X-Correlation-ID") correlationId: String): Single<AuthorizationResponse>

    @GET("Mobile.15.00/GetConfig")
    fun getWellKnownConfiguration(@Header("X-Correlation-ID") correlationId: String): Call<WellKnownConfig>

    @GET("AuthorizationService/.well-known/openid-configuration")
    fun getTokenEndpoint(@Header("X-Correlation-ID") correlationId: String): Single<OpenIdConfigurationResponse>

    @FormUrlEncoded
    @POST("mobile.15.00/SetPasswordByDeepLinking")
    fun setFirstPassword(@Field("putnikRowId") putnikRowId: String?, @Field("password") password: String?, @Header("X-Correlation-ID") correlationId: String?): Completable

    @GET("UsersService/User/AttributeValues")
    suspend fun getUserAttributes(@Query("modified") lastSyncDate: String?): Response<List<UserAttributesResponse>?>

    @GET
    fun downloadFile(@Url fullUrl: String?): Single<ResponseBody>

    /**
     * The category segment is fixed in this path, so this call always lists the sections of that
     * one category.
     */
    @GET("en-us/categories/115001584148/sections.json")
    fun getSections(): Single<SectionResponse>

    @GET("en-us/sections/{section}/articles.json")
    fun getArticles(@Path("section") section: String): Single<ArticleResponse>

    @GET("articles/search.json")
    fun getSearchArticles(@Query("query") query: String?, @Query("category") category: String?): Single<SearchArticleResponse>

    @GET("AuthorizationService/UserCompanySession/companies")
    fun getActiveCompanies(): Single<List<ChooseCompanyItem>>

    @POST("AuthorizationService/UserCompanySession/mobile")
    fun saveSelectedCompany(@Body companyId: SaveUserCompanyRequest, @Header("Timeoffset") offset: String, @Header("UserCulture") locale: String): Completable

    @POST("AuthorizationService/Logout")
    fun logout(): Completable

    @FormUrlEncoded
    @POST("Mobile.15.00/CheckRepCompanyCombination")
    fun validateUserCompany(@Field("repRowId") repId: String, @Field("companyRowId") companyRowId: String): Completable

    @GET("api/v2/incidents/unresolved.json")
    fun getStatusPageIncidents(@Header("X-Correlation-ID") correlationId: String): Single<UnresolvedIncidentsModel>

    /**
     * The Single succeeds for any status, so an HTTP error arrives as a non-2xx Response rather
     * than as onError.
     */
    @POST("mobile.15.00/SetPassword")
    fun setPassword(@Body setPasswordRequest: SetPasswordRequest, @Header("X-Correlation-ID") correlationId: String): Single<Response<Void>>

    @POST("mobile.15.00/UpdatePassword")
    fun updatePassword(@Body updatePasswordRequest: UpdatePasswordRequest): Completable

    @POST("AuthorizationService/Identity/UpdateTokenInfo")
    fun updateTokenInfo(@Body request: UpdateTokenInfoRequest): Completable

    @Headers("Content-Type: application/json")
    @POST("UsersService/User/Avatar/GenerateUploadUrl")
    suspend fun getAvatarUploadUrl(): Response<AvatarUploadUrlResponse?>

    @PUT
    suspend fun uploadAvatarFile(@Url uploadUrl: String?, @Body file: RequestBody?): Response<Void?>

    @PUT("UsersService/User/Avatar")
    suspend fun putAvatarUploadKey(@Body uploadAvatarKeyBody: PutUploadAvatarKeyRequest): Response<String?>

    @POST("mobile.15.00/ResetPassword")
    fun resetPassword(@Body resetPasswordRequest: ResetPasswordRequest, @Header("X-Correlation-ID") correlationId: String): Completable

    @GET("mobile.15.00/ValidateResetPassword")
    fun validateResetPassword(@Query("id") resetPasswordToken: String?, @Header("X-Correlation-ID") correlationId: String?): Single<Response<Void>>

    @GET("FilesService/File/{fileId}")
    fun getFileMetaData(@Path(value = "fileId") fileId: String?): Single<Response<FileResponse?>?>

    @GET("FilesService/File/{fileId}/Versions/{fileVersionId}")
    fun getFileMetaDataWithVersion(@Path(value = "fileId") fileId: String?, @Path(value = "fileVersionId") fileVersionId: String?): Single<Response<FileResponse?>?>

    @GET("FilesService/File/{fileId}/DownloadUrl")
    fun getFileDownloadUrl(@Path(value = "fileId") fileId: String?): Single<FileDownloadUrlResponse>

    @GET("FilesService/File/{fileId}/Versions/{fileVersionId}/DownloadUrl")
    fun getFileDownloadUrlWithVersion(@Path(value = "fileId") fileId: String?, @Path(value = "fileVersionId") fileVersionId: String?): Single<FileDownloadUrlResponse>

    /**
     * The placeholder is named folderId while the Kotlin parameter is fileId. Only the name in the
     * annotation matters for substitution.
     */
    @GET("FilesService/File/{folderId}/Files")
    fun getFilesByFolderId(@Path(value = "folderId") fileId: String?): Single<FilesResponse>

    @GET("AuthorizationService/user/oktaMigrationEnabled")
    @Headers("Accept: application/json")
    fun isOktaMigrationEnabled(): Call<Boolean>

    @POST("FilesService/File/Search")
    fun getFilesByFileIds(@Body request: FilesSearchRequest): Single<FilesResponse>

    @Headers("Accept: application/json")
    @POST("AuthorizationService/UserLogin/GetUserLoginFlow")
    fun getUserLoginFlow(@Body request: UserLoginFlowRequest): Call<String>

    @POST("FilesService/File/SearchVersions")
    fun getFileVersionsByFileVersionIds(@Body request: FilesSearchRequest): Single<FileVersionsResponse>

    @POST("PlanToolService/Schedule/SendCalendarSubscriptionLink")
    fun requestCalendarSubscriptionEmail(): Completable

    @POST("Mobile.15.00/SaveRestPeriodRealizations")
    fun writeRestPeriods(@Body request: RestPeriodRequest): Single<Response<RestPeriodWriteResponse>>

    /**
     * Each workday call is form-encoded with a single data field that carries the serialized
     * workday. StartWorkday uses POST, while the update, end and edit calls use PUT.
     */
    @FormUrlEncoded
    @POST("mobile.15.00/StartWorkday")
    suspend fun startWorkday(@Field("data") workday: String): Response<WorkdaySyncResponse?>

    @FormUrlEncoded
    @PUT("mobile.15.00/UpdateWorkday")
    suspend fun updateWorkday(@Field("data") workday: String): Response<WorkdaySyncResponse?>

    @FormUrlEncoded
    @PUT("mobile.15.00/EndWorkday")
    suspend fun endWorkday(@Field("data") workday: String): Response<WorkdaySyncResponse?>

    @FormUrlEncoded
    @PUT("mobile.15.00/EditWorkday")
    suspend fun editWorkday(@Field("data") workday: String): Response<WorkdaySyncResponse?>

    @GET("mobile.15.00/GetWorkday")
    suspend fun getWorkday(
        @Query("dateFrom") dateFrom: String?,
        @Query("dateTo") dateTo: String?
    ): Response<List<WorkdayResponse>?>

    /**
     * List elements are nullable because Gson turns a JSON null entry in the array into a null
     * element.
     */
    @GET("FormService/v2/Template/Sync")
    suspend fun getFormTemplates(@Query("lastSyncedUtc") modified: String?): Response<List<FormTemplateResponse?>?>

    /**
     * With Any? as the body type, Gson parses whatever JSON comes back into generic maps, lists,
     * strings, doubles or booleans.
     */
    @PUT("FormService/v2/Submission")
    suspend fun syncFormSubmission(@Body formEntries: FormSubmission?): Response<Any?>

    @GET("FormService/v2/Submission/{id}")
    suspend fun getFormSubmission(@Path("id") id: String?): Response<FormSubmission>

    @GET("FormService/v2/Submission/LastSubmissionOnPlace")
    suspend fun getFormPrefill(
        @Query("placeId") placeId: String?,
        @Query("templateId") templateId: String?
    ): Response<FormSubmission?>

    @GET("UsersService/User/Teams")
    fun getUserTeams(): Call<List<String>>

    @POST("UsersService/Team/List")
    fun getTeams(): Call<List<TeamsResponse>>

    @FormUrlEncoded
    @POST("mobile.15.00/GetAnketaTemplate")
    fun getAnketaTemplate(
        @Field("ssn") ssn: String,
        @Field("appVersion") appVersion: String,
        @Field("anketaTemplateRowId") anketaTemplateRowId: String
    ): Call<AnketaTemplate>

    @GET("ProductService/Apl/{placeId}")
    suspend fun getAPLForPlace(@Path("placeId") placeId: String?): Response<APLResponse?>

    @GET("ProductService/CustomAttributeTemplate")
    suspend fun getProductCustomAttributeTemplates(): Response<List<ProductCustomAttributeTemplatesResponse?>?>

    @GET("ProductService/ProductCustomAttribute")
    suspend fun getProductCustomAttributes(@Query("productID") productId: String?): Response<List<ProductCustomAttributesResponse?>?>

    @GET("TerritoriesService/Territories/GetTerritoriesByRepresentative")
    fun getTerritoriesForRepresentative(): Call<List<Territory>>

    /**
     * The defaults are read once, when the Builder is constructed, so a later change in the value
     * returned by Config.getServerOnly is not seen by an existing Builder. build adds
     * RxJava2CallAdapterFactory.create(), which runs each Single or Completable request
     * synchronously on the subscribing thread; callers pick the thread with subscribeOn.
     */
    class Builder {
        private var baseUrl = Config.getServerOnly()
        private var converterFactory: Converter.Factory? = null
        private var okHttpClient = NetworkHelper.getInstance().getClient()
        // Read only when converterFactory is null; a custom factory ignores it.
        private var serializeNulls = false

        // Without an explicit converter factory, Gson is used (optionally serializing nulls).
        fun build(): APICalls =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(
                    converterFactory ?: if (serializeNulls) {
                        // With serializeNulls, Gson writes null properties instead of dropping
                        // them: a request whose name is null becomes {"name":null} rather than {}.
                        GsonConverterFactory.create(GsonBuilder().serializeNulls().create())
                    } else {
                        GsonConverterFactory.create()
                    }
                )
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APICalls::class.java)

        // At build time, Retrofit.Builder.baseUrl throws IllegalArgumentException if the URL
        // cannot be parsed or if its path does not end in '/'.
        fun setBaseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }
        // Passing null brings back the Gson converter chosen in build.
        fun setConverterFactory(factory: Converter.Factory?) = apply { converterFactory = factory }
        // Replaces the shared NetworkHelper client for this Builder only.
        fun setBaseHttpClient(client: OkHttpClient) = apply { okHttpClient = client }
        fun setSerializeNulls(serializeNulls: Boolean) = apply { this.serializeNulls = serializeNulls }
    }
}
