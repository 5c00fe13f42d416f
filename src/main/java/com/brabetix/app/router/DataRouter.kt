/*
 * DataRouter implements IDataRouter by forwarding each call to scheduling helpers, repositories
 * and use cases, and it keeps no state of its own. Apart from the static scheduling helpers, each
 * method looks up its dependency through a local Koin `by inject()` delegate. The brand, project,
 * job and form-template fetches block or suspend until the repository finishes, then log any
 * Exception to BrabetixAnalytics instead of rethrowing it. The form methods combine
 * FormsRepository with teams, user attributes and FormVisibilityUseCase to decide what the current
 * rep may see. openFormSubmission passes a stored submission to the activity that
 * INavigationRouter provides, using Intent extras.
 */
package com.brabetix.app.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brabetix.android.helpers.GeofenceAutoCheckOutHelper
import com.brabetix.android.usecase.DeleteActivityUseCase
import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.data.entity.forms.FormEditability
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.repository.WorkdayUseCase
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.repository.userattributes.UserAttributesRepository
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.ui.results.OpenFormSubmissionResult
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.data.ProjectsRepository
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.visibility.FormVisibilityUseCase
import com.brabetix.imageai.ui.main.data.ImageAIRepository
import com.brabetix.scheduling.schedule.GetSchedulesTask
import com.brabetix.scheduling.schedule.ScheduleHelper
import com.brabetix.scheduling.schedule.SendSchedulesTask
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The class has no fields, so every call resolves its dependencies again from Koin and nothing
 * carries over between calls.
 */
class DataRouter : IDataRouter, KoinComponent {

    override fun getSchedules(): ResponseType {
        return GetSchedulesTask.getSchedules()
    }

    override fun sendSchedulesToServer(): ResponseType {
        return SendSchedulesTask.sendSchedulesToServer()
    }

    override fun requestDeleteActivity(): Single<ResponseType> {
        // A local `by inject()` delegate resolves lazily, the first time the variable is read,
        // which here is on the return line.
        val deleteActivityUseCase: DeleteActivityUseCase by inject()
        return deleteActivityUseCase.requestDeleteActivity()
    }

    override fun checkScheduledItems(placeId: String?): ArrayList<ScheduleItem> {
        return ScheduleHelper.checkScheduledItems(placeId)
    }

    override fun checkScheduledItemsWithoutUnplanned(placeId: String?): ArrayList<ScheduleItem> {
        return ScheduleHelper.checkScheduledItemsWithoutUnplanned(placeId)
    }

    override fun isVisitInScheduleInterval(scheduleItem: ScheduleItem): Boolean {
        return ScheduleHelper.isVisitInScheduleInterval(scheduleItem)
    }

    override fun showScheduledTasks(context: Context, placeId: String, scheduleId: String?) {
        return ScheduleHelper.showScheduledTasks(context, placeId, scheduleId)
    }

    override fun getBrands() {
        try {
            val projectsRepository: ProjectsRepository by inject()
            // blockingAwait holds the calling thread until the Completable finishes and rethrows
            // its error, which the catch below only logs, so the caller cannot tell success from
            // failure.
            projectsRepository.getBrands().blockingAwait()
        } catch (e: Exception) {
            BrabetixAnalytics.log(e)
        }
    }

    override fun getProjects() {
        try {
            val projectsRepository: ProjectsRepository by inject()
            projectsRepository.getProjects().blockingAwait()
        } catch (e: Exception) {
            BrabetixAnalytics.log(e)
        }
    }

    override fun getJobs() {
        try {
            val projectsRepository: ProjectsRepository by inject()
            projectsRepository.getJobs().blockingAwait()
        } catch (e: Exception) {
            BrabetixAnalytics.log(e)
        }
    }

    override fun getProjectPaidDuration(projectId: String?): Int {
        // -1 is the fallback in three cases: a null projectId, a thrown exception, or a project
        // whose paidDuration is null.
        var result = -1

        try {
            val projectsRepository: ProjectsRepository by inject()
            // The elvis `return result` leaves with -1 before the repository is called when
            // projectId is null.
            val projectsLegacyCoreEntity = projectsRepository.getProjectDetails(projectId ?: return result)
            result = projectsLegacyCoreEntity.paidDuration ?: -1

        } catch (e: Exception) {
            BrabetixAnalytics.log(e)
        }

        return result
    }

    override fun getNumberOfJobsForPlace(placeId: String): Int {
        try {
            val projectsRepository: ProjectsRepository by inject()
            // Any exception falls through to the 0 below, which looks the same as a place that
            // really has no jobs.
            return projectsRepository.getNumberOfJobsForPlace(placeId)
        } catch (e: Exception) {
            BrabetixAnalytics.log(e)
        }

        return 0
    }

    override fun getJobsOnPlace(placeId: String, onlyAvailableJobs: Boolean): MutableList<AvailableJobModel> {
        // This method has no try/catch, unlike its neighbours, so repository exceptions reach the
        // caller.
        val projectsRepository: ProjectsRepository by inject()
        return projectsRepository.getJobsForPlace(placeId, onlyAvailableJobs)
    }

    override suspend fun getFormsTemplate() {
        try {
            val formsRepository: FormsRepository by inject()
            // The stored last-sync date is read first and handed to the remote fetch, and failures
            // are only logged.
            formsRepository.getFormsTemplateRemote(formsRepository.getFormsLastSyncDate())
        } catch (e: Exception) {
            BrabetixAnalytics.log(e)
        }
    }

    override fun getFormTemplate(formTemplateId: String?): FormTemplate? {
        val formsRepository: FormsRepository by inject()
        // A null id returns null without querying the repository.
        return formsRepository.getFormTemplate(formTemplateId ?: return null)
    }

    override suspend fun syncFormSubmissions(): ResponseType {
        val formsRepository: FormsRepository by inject()
        return formsRepository.syncFormSubmissions()
    }

    override suspend fun getFormSubmissionRemote(context: Context, formSubmissionId: String) {
        val formsRepository: FormsRepository by inject()
        // When the server returns null, nothing is saved locally.
        formsRepository.getFormSubmissionFromServer(formSubmissionId)?.also { formSubmission ->
            formSubmission.syncStatus = 2

            // The legacy local-time field is filled before the save, so the stored copy already
            // includes it.
            parseDateTimeForLegacyStructure(formSubmission)

            formsRepository.saveFormSubmissionLocal(formSubmission)

            //answers of matrix type also save their matrix rows locally
            formSubmission.answers.forEach { formAnswer ->
                if (formAnswer.type == FormQuestionType.MATRIX.value) {
                    // For each matrix-type answer, the answers whose questionGroupId equals its
                    // matrixId are saved as that matrix's rows, not yet synced. If several matrix
                    // answers share one matrixId, this save runs once for each of them.
                    formsRepository.saveFormSubmissionMatrixLocal(
                        formAnswer.matrixId ?: "",
                        formSubmission.id,
                        false,
                        formSubmission.answers.filter { it.questionGroupId == formAnswer.matrixId }
                    )
                }
            }
        }
    }

    override fun getNumberOfDraftsForPlace(placeId: String): Int {
        val formsRepository: FormsRepository by inject()
        return formsRepository.getNumberOfDraftsForPlace(placeId)
    }

    @Deprecated("TODO remove this method when we move from legacy structure!")
    fun parseDateTimeForLegacyStructure(formSubmission: FormSubmission) {
        // createdUtc is converted to local time by DateTimeUtil and stored on the submission
        // itself, so this changes the object passed in.
        formSubmission.dateTimeForLegacyStucture = DateTimeUtil.getLocalTimeFromUTC(formSubmission.createdUtc)
    }

    override fun markFormSubmissionSynced(formSubmissionId: String) {
        val formsRepository: FormsRepository by inject()
        return formsRepository.markFormSubmissionSynced(formSubmissionId)
    }

    override fun getDraftFormSubmissionLocal(formTemplateId: String, placeId: String): FormSubmission? {
        val formsRepository: FormsRepository by inject()
        return formsRepository.getDraftFormSubmission(formTemplateId, placeId)
    }

    override fun openFormSubmission(context: Context, formSubmissionId: String, editFlow: Boolean, readOnlyFlow: Boolean, emailFlow: Boolean) {
        val navigationRouter: INavigationRouter by inject()
        val formsRepository: FormsRepository by inject()
        // An unknown id starts no activity and gives the caller no feedback.
        formsRepository.getFormSubmission(formSubmissionId)?.also { formSubmission ->
            val intent = Intent(context, navigationRouter.provideFormsActivity())
            val bundle = Bundle()
            // These extra keys are what the forms activity reads; renaming any key here breaks
            // that link. templateName is sent under two keys.
            bundle.putString("LokacijaId", formSubmission.formSubmissionPlace.id)
            bundle.putString("activity_display_name", formSubmission.templateName)
            bundle.putString("form_template_name", formSubmission.templateName)
            bundle.putString("form_template_id", formSubmission.templateId)
            bundle.putString("form_submission_id", formSubmission.id)
            bundle.putBoolean("edit_form", editFlow)
            bundle.putBoolean("form_submission_read_only", readOnlyFlow)
            bundle.putBoolean("form_email_flow", emailFlow)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getFormSubmissionLocal(context: Context, formSubmissionId: String, placeId: String?): OpenFormSubmissionResult {
        val formsRepository: FormsRepository by inject()
        val teamsRepository: TeamsRepository by inject()
        val formVisibilityUseCase: FormVisibilityUseCase by inject()
        val userAttributesRepository: UserAttributesRepository by inject()

        // The default result is returned as is when the submission is missing or its template is
        // not in the visibility list; otherwise it becomes VISIBLE or NO_PERMISSION.
        val openFormSubmissionResult = OpenFormSubmissionResult()

        // All five lookups run before the null check, even when the submission does not exist.
        val formSubmission = formsRepository.getFormSubmission(formSubmissionId)
        val loggedInRep = formsRepository.getCurrentlyLoggedInRep()
        val teams = teamsRepository.getUserTeams()
        val userAttributes = userAttributesRepository.getRepCustomAttributes()
        // A null placeId is turned into an empty string with orEmpty before the tag lookup.
        val tagsForComparison = formsRepository.getTagsForComparison(placeId.orEmpty())

        if (formSubmission != null) {
            val template = formsRepository.getFormTemplatesVisibility().firstOrNull { it.id == formSubmission.templateId }
                ?: return openFormSubmissionResult

            // All four checks must pass. Unlike getSurveysForFilter, the place check is always
            // applied here, and templates with empty visibility are not exempt.
            if (formVisibilityUseCase.checkPlaceVisibility(template.visibility, tagsForComparison)
                && formVisibilityUseCase.checkUserVisibility(template.visibility, loggedInRep)
                && formVisibilityUseCase.checkTeamVisibility(template.visibility, teams)
                && formVisibilityUseCase.checkUserAttributesVisibility(template.visibility, userAttributes)
            ) {
                // Only the VISIBLE outcome carries the submission; NO_PERMISSION leaves
                // formSubmission unset.
                openFormSubmissionResult.formSubmission = formSubmission
                openFormSubmissionResult.result = OpenFormSubmissionResult.FormSubmissionResult.VISIBLE
                return openFormSubmissionResult
            }

            openFormSubmissionResult.result = OpenFormSubmissionResult.FormSubmissionResult.NO_PERMISSION
        }

        return openFormSubmissionResult
    }

    override fun getFormSubmissionLocal(formSubmissionId: String): FormSubmission? {
        val formsRepository: FormsRepository by inject()
        return formsRepository.getFormSubmission(formSubmissionId)
    }

    /**
     * Editability is decided by the repository from the template id and the submission id
     * together.
     */
    override fun checkFormSubmissionEditability(formSubmission: FormSubmission): FormEditability {
        val formsRepository: FormsRepository by inject()
        return formsRepository.canEditForm(formSubmission.templateId, formSubmission.id)
    }

    override fun cancelAutoCheckOutGeofence() {
        val geofenceAutoCheckOutHelper: GeofenceAutoCheckOutHelper by inject()
        // Removes the auto check-out geofence through the injected helper.
        geofenceAutoCheckOutHelper.removeGeofence()
    }

    override suspend fun getWorkdayHistory() {
        val workdayUseCase: WorkdayUseCase by inject()
        // The result is discarded; the call runs only for what getWorkdays does inside the
        // repository.
        workdayUseCase.getWorkdays(null, null)
    }

    override suspend fun getUserAttributes() {
        val userAttributesRepository: UserAttributesRepository by inject()
        userAttributesRepository.getUserAttributes()
    }

    override fun getSurveysForFilter(placeId: String?): List<FormTemplate> {
        val formsRepository: FormsRepository by inject()
        val teamsRepository: TeamsRepository by inject()
        val formVisibilityUseCase: FormVisibilityUseCase by inject()
        val userAttributesRepository: UserAttributesRepository by inject()

        // The visibility list is the source of templates, and each one is filtered below.
        val surveys = formsRepository.getFormTemplatesVisibility()

        // Without a place there are no tags, and a null here tells the filter to skip the place
        // check completely.
        val tagsForComparison = if (placeId.isNullOrEmpty()) {
            null
        } else {
            formsRepository.getTagsForComparison(placeId)
        }

        val loggedInRep = formsRepository.getCurrentlyLoggedInRep()
        val teams = teamsRepository.getUserTeams()
        val userAttributes = userAttributesRepository.getRepCustomAttributes()

        val visibleSurveys = mutableListOf<FormTemplate>()

        // Inactive templates are dropped whatever their visibility rules say.
        surveys.forEach { template ->
            if (template.active) {
                // templates without visibility rules are visible to everyone
                if (!template.visibility.isNullOrEmpty()) {
                    // The first clause is true only when tags exist and the place check fails.
                    // Example: with a null placeId, tags are null, the clause is false, and only
                    // the user, team and attribute checks decide. With placeId "p1" whose tags
                    // fail the place check, the template is skipped.
                    if (((tagsForComparison == null || !formVisibilityUseCase.checkPlaceVisibility(template.visibility, tagsForComparison)) && tagsForComparison != null)
                        || !formVisibilityUseCase.checkUserVisibility(template.visibility, loggedInRep)
                        || !formVisibilityUseCase.checkTeamVisibility(template.visibility, teams)
                        || !formVisibilityUseCase.checkUserAttributesVisibility(template.visibility, userAttributes)
                    ) {
                        // return@forEach moves on to the next template without adding this one.
                        return@forEach
                    }
                }

                visibleSurveys.add(template)
            }
        }

        // The list keeps the repository's order, with filtered templates removed.
        return visibleSurveys
    }

    override suspend fun syncShelfScanSubmissions(): ResponseType {
        val imageAIRepository: ImageAIRepository by inject()
        // Suspends until the repository's shelf-scan sync returns its ResponseType.
        return imageAIRepository.syncShelfScanSubmissions()
    }

    /**
     * The annotation declares the checked InterruptedException for Java callers, because
     * runBlocking can throw it if the thread is interrupted while waiting.
     */
    @Throws(InterruptedException::class)
    override fun deleteShelfScan(id: String) {
        // runBlocking blocks the calling thread until deleteDraft completes, which lets a
        // non-suspending interface method call a suspend function.
        runBlocking {
            val imageAIRepository: ImageAIRepository by inject()
            imageAIRepository.deleteDraft(id)
        }
    }
}
