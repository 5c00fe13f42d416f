/*
 * Builds the list of form templates a rep may open for one place, each marked with whether a draft
 * already exists for it. The caller assigns placeId and then calls start(), which either posts
 * true to finishActivity or fills formTemplateVisibility. checkFormTemplateVisibility reads the
 * repositories directly, passes active templates through the visibility use case, and has
 * createFormVisibilityItem append each one that passes to a shared result list.
 */
package com.brabetix.forms.visibility

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.repository.userattributes.UserAttributesRepository
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormVisibilityItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FormsVisibilityViewModel(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) :
    BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    private val formsRepository: FormsRepository by inject()
    private val userAttributesRepository: UserAttributesRepository by inject()
    private val formVisibilityUseCase: FormVisibilityUseCase by inject()
    private val teamsRepository: TeamsRepository by inject()

    private val _finishActivity = MutableLiveData<Boolean>()
    val finishActivity: LiveData<Boolean> = _finishActivity

    /**
     * Must be set before start(); a null or empty value ends the screen instead of loading
     * templates.
     */
    var placeId: String? = null

    val formTemplateVisibility = MutableLiveData<List<FormVisibilityItem>>()

    fun start() {
        if (placeId.isNullOrEmpty()) {
            _finishActivity.value = true
        } else {
            // The elvis is there because a mutable property is not smart-cast after the null
            // check; the empty fallback is never reached through the branch above.
            formTemplateVisibility.value = checkFormTemplateVisibility(placeId ?: "")
        }
    }

    private fun checkFormTemplateVisibility(placeId: String): ArrayList<FormVisibilityItem> {
        val formTemplates = ArrayList<FormVisibilityItem>()
        val templatesToDisplay = formsRepository.getFormTemplatesVisibility()
        val currentUser = formsRepository.getCurrentlyLoggedInRep()
        val listOfTeamIds = teamsRepository.getUserTeams()
        val repCustomAttributes = userAttributesRepository.getRepCustomAttributes()
        // Drafts are fetched once per call and shared by every template, so each template only
        // searches this list.
        val listOfDrafts = formsRepository.getAllFormSubmissionDraftsForPlace(placeId)

        val tagsForComparison = formsRepository.getTagsForComparison(placeId)
        templatesToDisplay.forEach {
            if (it.active) {
                // Templates with visibility conditions are shown only when every condition passes
                if (!it.visibility.isNullOrEmpty()) {
                    // The || chain stops at the first failing check, so later checks are skipped
                    // for that template; return@forEach moves on to the next template without
                    // adding it.
                    if (!formVisibilityUseCase.checkPlaceVisibility(
                            it.visibility,
                            tagsForComparison
                        ) || !formVisibilityUseCase.checkUserVisibility(
                            it.visibility,
                            currentUser
                        ) || !formVisibilityUseCase.checkTeamVisibility(
                            it.visibility, listOfTeamIds
                        ) || !formVisibilityUseCase.checkUserAttributesVisibility(
                            it.visibility,
                            repCustomAttributes
                        )
                    ) return@forEach
                }
                // Inactive templates never get here, so they are left out whatever their
                // visibility.
                createFormVisibilityItem(listOfDrafts, it, formTemplates)
            }
        }

        return formTemplates
    }

    private fun createFormVisibilityItem(
        listOfDrafts: List<FormSubmission>,
        formTemplate: FormTemplate,
        formTemplates: ArrayList<FormVisibilityItem>
    ) {
        // Only the first matching draft counts; if a template has several drafts, the others are
        // ignored.
        val formDraft = listOfDrafts.firstOrNull { it.templateId == formTemplate.id }

        // ArrayList.add returns true, so let yields a non-null value and the elvis branch runs
        // only when no draft matched, adding the item with false and no draft id.
        formDraft?.let {
            formTemplates.add(
                FormVisibilityItem(
                    formTemplate.id,
                    formTemplate.name,
                    true,
                    formDraft.id
                )
            )
        } ?: formTemplates.add(FormVisibilityItem(formTemplate.id, formTemplate.name, false))
    }

}
