/*
 * Drives the edit-photo screen. start loads the photo by id and shows its image, note and tags,
 * then decides from the user's teams whether the team picker is shown. Edits are kept in presenter
 * state (selectedTags, userTeams and selectedTeam). The tag and team editors read that state and
 * write back through saveSelectedTags and setSelectedTeam. Submitting may pass through a
 * confirmation dialog, then writes note, tags and team onto a freshly loaded photo, saves it and
 * finishes the screen. attachView must run before start, since view is lateinit and every
 * coroutine uses it.
 */
package com.brabetix.android.ui.photo

import com.brabetix.core.BaseDisposable
import com.brabetix.core.Constants
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EditPhotoPresenter(
    private val model: PhotoModel,
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider,
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    private val teamsRepository: TeamsRepository by inject()
    private lateinit var view: EditPhotoView
    val selectedTags = arrayListOf<TagFilter>()
    var userTeams: List<TeamModel>? = null
    var selectedTeam: TeamModel? = null
    lateinit var photoId: String
    lateinit var placeId: String

    fun attachView(view: EditPhotoView) {
        this.view = view
    }

    /**
     * The ids are stored before any coroutine starts, because editTagsClicked and submitConfirmed
     * read them later. The tags-layout check and the details load run as separate coroutines.
     */
    fun start(photoId: String, placeId: String) {
        this.photoId = photoId
        this.placeId = placeId

        launch {
            if (model.hasPhotoTags()) {
                view.showTagsLayout()
            } else {
                view.hideTagsLayout()
            }
        }

        showPhotoDetails(photoId)
    }

    /**
     * If the photo's team is among the user's teams, that team is shown and selected, and editing
     * is offered only when there are more than one team. For example, teams [A, B] and photo team
     * B shows the edit control with B selected, while [B] alone hides it. A missing or null photo
     * team leaves selectedTeam null; the layout then hides for zero teams and otherwise offers
     * editing.
     */
    suspend fun checkTeamsSetting(photoTeamId: String?) {
        if (model.hasTeams()) {
            userTeams = teamsRepository.getUserTeamsData().also {
                val team = it.find { team -> team.id == photoTeamId }

                if (team != null) {
                    if (it.size > 1) {
                        view.showEditLayout()
                    } else {
                        view.hideEditLayout()
                    }

                    view.showTeamsLayout()
                    view.showSelectedTeam(team)
                    selectedTeam = team
                } else {
                    if (it.isEmpty()) {
                        view.hideTeamsLayout()
                    } else {
                        view.showEditLayout()
                        view.showTeamsLayout()
                    }
                }
            }
        } else {
            view.hideTeamsLayout()
        }
    }

    /**
     * A photo that can't be loaded ends the screen. Only the first of the photo's team ids takes
     * part in team selection.
     */
    fun showPhotoDetails(photoId: String) = launch {
        val photo = model.getPhoto(photoId)
        if (photo == null) {
            view.showErrorNotAvailable()
            view.finish()
            return@launch
        }

        showPhoto(photo)

        view.setPhotoNote(photo.napomena)

        // Every tag already on the photo enters the list as selected.
        photo.tags?.let { list ->
            selectedTags.addAll(list.map {
                TagFilter(it).apply { selected = true }
            })
        }

        view.showSelectedTags(selectedTags)
        checkTeamsSetting(photo.teamIds?.firstOrNull())
    }

    /**
     * The image source is picked in order: local file, then the stored URL, then a URL built from
     * the base URL and the photo id plus ".jpg".
     */
    private fun showPhoto(photo: Foto) = launch {
        val file = model.getLocalPhotoFile(photo.filePath)
        if (file != null) {
            // we still have the photo stored locally on the device
            view.showLocalPhoto(file)
        } else if (StringHelper.isStringUrl(photo.fileUrl)) {
            // we don't have the photo file locally but we have an url to get it
            view.showRemotePhoto(photo.fileUrl)
        } else {
            // we loaded the photo from server, so we need to create remote photo url on the fly
            val photoUrl = StringHelper.createPhotoUrl(Constants.getBrabetixPhotoBaseUrl(), photo.id + ".jpg")
            view.showRemotePhoto(photoUrl!!)
        }
    }

    fun editTagsClicked() = launch {
        view.openTagEditor(selectedTags, placeId)
    }

    /**
     * The editor opens only once teams are loaded and the list is non-empty. The current team is
     * pre-checked by matching ids.
     */
    fun editTeamsClicked() = launch {
        userTeams?.let { userTeams ->
            userTeams.map {
                SelectionItem(
                    itemId = it.id,
                    name = it.name,
                    isSelected = selectedTeam?.id == it.id,
                )
            }.let {
                if (it.isNotEmpty()) view.openTeamsEditor(it)
            }
        }
    }

    /**
     * Only tags left selected in the editor's result are kept. They are sorted by naziv, so the
     * display order doesn't depend on the editor's order.
     */
    fun saveSelectedTags(tags: ArrayList<TagFilter>) {
        selectedTags.clear()
        selectedTags.addAll(tags.filter { it.selected }.toList())

        if (selectedTags.size > 1) {
            selectedTags.sortBy { it.naziv }
        }

        view.showSelectedTags(selectedTags)
    }

    fun submitClicked(photoNote: String) = launch {
        // The button is hidden before anything else so a second tap can't submit twice.
        // submitCanceled shows it again.
        view.hideSubmitButton()

        if (model.shouldShowConfirmationDialog()) {
            view.showConfirmationDialog()
        } else {
            submitConfirmed(photoNote)
        }
    }

    /**
     * The photo is reloaded from the model rather than reused, so edits land on the stored copy.
     * The screen finishes on both success and failure.
     */
    fun submitConfirmed(photoNote: String) = launch {
        val photo = model.getPhoto(photoId)
        if (photo == null) {
            BrabetixAnalytics.log(Exception("Could not edit photo with id: $photoId"))
            view.showErrorEditingPhoto()
        } else {
            // update photo
            photo.napomena = photoNote
            photo.tags = selectedTags.filter { it.selected }.map { it.naziv }

            // Only photos with status 2 get the edited flag.
            if (photo.status == 2) {
                // flag the photo as edited
                photo.edited = true
            }

            // new tags to save
            val newTags = selectedTags.filter { it.newItem }.map { it.naziv }

            // set selected team
            photo.teamIds = listOfNotNull(selectedTeam?.id)

            // save all these changes
            model.savePhotoDetailsToSend(photo)

            // create activity feed -> submitted photo with new details
            model.createPhotoFeedItemActivity(photo)

            model.saveNewTags(newTags)

            view.scheduleServerSync()

            view.setResultOk()
        }

        view.finish()
    }

    fun submitCanceled() {
        view.showSubmitButton()
    }

    fun doNotShowDialogAgainClicked(checked: Boolean) = launch {
        model.doNotShowConfirmationDialog(checked)
    }

    /**
     * An id not among userTeams, or teams not loaded yet, leaves selectedTeam null.
     */
    fun setSelectedTeam(teamId: String) {
        this.selectedTeam = userTeams?.find { team -> team.id == teamId }
    }
}
