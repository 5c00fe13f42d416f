/*
 * Declares the data operations callers reach through an interface rather than a concrete class:
 * opening, checking and syncing form submissions, loading schedules, jobs, templates, projects and
 * brands, and per-place counts. Blocking, Rx and coroutine styles are mixed. Some members return
 * ResponseType directly, one returns a nullable Single, and the suspend members can only run
 * inside a coroutine. The interface fixes no call order among these operations.
 */
package com.brabetix.core.router

import android.content.Context
import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.data.entity.forms.FormEditability
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.ui.results.OpenFormSubmissionResult
import io.reactivex.Single

interface IDataRouter {

    /**
     * The three flow flags default to false here. Kotlin forbids overriding members from
     * redeclaring defaults, so these values hold for every implementation.
     */
    fun openFormSubmission(context: Context,
                           formSubmissionId: String,
                           editFlow: Boolean = false,
                           readOnlyFlow: Boolean = false,
                           emailFlow: Boolean = false)

    fun markFormSubmissionSynced(formSubmissionId: String)

    fun sendSchedulesToServer(): ResponseType

    /**
     * The Single itself is nullable, so callers must handle null before subscribing, separately
     * from any error the Single emits.
     */
    fun requestDeleteActivity(): Single<ResponseType>?

    fun getSchedules(): ResponseType?

    fun getJobs()

    fun showScheduledTasks(context: Context, placeId: String, scheduleId: String?)

    fun getJobsOnPlace(placeId: String, onlyAvailableJobs: Boolean): List<AvailableJobModel>

    fun checkFormSubmissionEditability(formSubmission: FormSubmission): FormEditability

    /**
     * This member and the other suspend members can be called only from a coroutine or another
     * suspend function.
     */
    suspend fun syncShelfScanSubmissions(): ResponseType

    suspend fun syncFormSubmissions(): ResponseType

    fun getFormSubmissionLocal(formSubmissionId: String): FormSubmission?

    fun getDraftFormSubmissionLocal(formTemplateId: String, placeId: String): FormSubmission?

    suspend fun getFormSubmissionRemote(
        context: Context, formSubmissionId: String)

    /**
     * This overload of getFormSubmissionLocal also takes a Context and a nullable placeId. It
     * returns a non-null OpenFormSubmissionResult rather than a nullable FormSubmission.
     */
    fun getFormSubmissionLocal(context: Context, formSubmissionId: String, placeId: String?): OpenFormSubmissionResult

    /**
     * Both schedule checks accept a null placeId and return a mutable ArrayList rather than a
     * read-only List.
     */
    fun checkScheduledItemsWithoutUnplanned(placeId: String?): ArrayList<ScheduleItem>

    fun checkScheduledItems(placeId: String?): ArrayList<ScheduleItem>

    suspend fun getFormsTemplate()

    fun getFormTemplate(formTemplateId: String?): FormTemplate?

    fun getSurveysForFilter(placeId: String?): List<FormTemplate>

    suspend fun getWorkdayHistory()

    suspend fun getUserAttributes()

    fun isVisitInScheduleInterval(scheduleItem: ScheduleItem): Boolean

    fun getProjects()

    fun getProjectPaidDuration(projectId: String?): Int

    fun cancelAutoCheckOutGeofence()

    fun getBrands()

    @Throws(InterruptedException::class)
    fun deleteShelfScan(id: String)

    fun getNumberOfJobsForPlace(placeId: String): Int

    fun getNumberOfDraftsForPlace(placeId: String): Int
}
