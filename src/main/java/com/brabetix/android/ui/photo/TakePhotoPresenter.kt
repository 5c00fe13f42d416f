/*
 * Drives a photo-capture screen tied to one place: it collects draft photos, chosen tags and an
 * optional team, then submits them. start reads model settings to show or hide the tag and team
 * sections and redraws any photos already held. prepareAndShowSelectedPhoto turns a picked image
 * into a draft Foto. submitPhoto checks its preconditions, can group the photos under one id and
 * date, saves each photo that has an id, then schedules a sync and navigates away. attachView must
 * run before any other call, and photos, selectedTags, selectedTeam and userTeams are state shared
 * across these methods.
 */
package com.brabetix.android.ui.photo

import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.ActivitiesUseCase
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.dispatcher.DispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.core.util.schedulers.SchedulerProvider
import java.io.File
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TakePhotoPresenter(
    private val placeId: String,
    private val scheduleTaskPosition: Int = -1,
    private val model: PhotoModel = PhotoModel(),
    private val preferenceManager: PreferenceManager = PreferenceManager.getInstance(),
    private val activitiesUseCase: ActivitiesUseCase = ActivitiesUseCase(),
    schedulerProvider: BaseSchedulerProvider = SchedulerProvider.getInstance(),
    dispatcherProvider: BaseDispatcherProvider = DispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    /**
     * Calling any method that touches the view before attachView throws, because this lateinit
     * property is still unset.
     */
    private lateinit var view: TakePhotoView

    /**
     * Grows in prepareAndShowSelectedPhoto, shrinks in removePhoto, and is read by the duplicate
     * check and by submission.
     */
    var photos = mutableListOf<Foto>()
    /**
     * Only ever holds tags whose selected flag is true, written by saveSelectedTags.
     */
    val selectedTags = arrayListOf<TagFilter>()
    var selectedTeam: TeamModel? = null
    var userTeams: List<TeamModel>? = null

    private val teamsRepository: TeamsRepository by inject()


    fun attachView(view: TakePhotoView) {
        this.view = view
    }

    fun start() {
        checkPhotoTagSetting()
        checkTeamsSetting()

        photos.forEach {
            // Previews use the full copied file path, not the thumbnail.
            view.showPhoto(PhotoPreviewItem(it.filePath))
        }
    }

    fun checkPhotoTagSetting() = launch {
        if (model.hasPhotoTags()) {
            view.showTagsLayout()
        } else {
            view.hideTagsLayout()
        }
    }

    fun checkTeamsSetting() = launch {
        if (model.hasTeams()) {
            userTeams = teamsRepository.getUserTeamsData()

            // There are three outcomes: no teams hides the section; exactly one preselects it, so
            // the team check in submitPhoto passes without user input; two or more leave
            // selectedTeam null until setSelectedTeam runs.
            if (userTeams.isNullOrEmpty()) {
                view.hideTeamsLayout()
            } else if (userTeams != null && userTeams!!.size == 1) {
                view.showTeamsLayout()
                view.preselectTeam(userTeams!!.first())
                selectedTeam = userTeams!!.first()
            } else {
                view.showTeamsLayout()
            }
        } else {
            view.hideTeamsLayout()
        }
    }

    fun editTagsClicked() = launch {
        view.openTagEditor(selectedTags, placeId)
    }

    fun editTeamsClicked() = launch {
        // A null userTeams, with teams off or not yet loaded, yields null, and the editor is not
        // opened.
        val selectionTeams = userTeams?.map {
            SelectionItem(it.id, it.name, isSelected = selectedTeam?.id == it.id)
        }
        if (selectionTeams != null && selectionTeams.isNotEmpty()) {
            view.openTeamsEditor(selectionTeams)
        }
    }

    fun saveSelectedTags(tags: ArrayList<TagFilter>) {
        selectedTags.clear()
        // For example, "b" and "a" selected with "c" unselected gives [a, b]; sorting is skipped
        // for zero or one tag.
        selectedTags.addAll(tags.filter { it.selected })
        if (selectedTags.size > 1) {
            selectedTags.sortBy { it.naziv }
        }
        view.showSelectedTags(selectedTags)
    }

    fun addNewPhoto() = launch {


        if (model.hasGalleryUpload()) {
            view.openGalleryImagePicker()
        } else {
            view.startCamera()
        }
    }

    fun prepareAndShowSelectedPhoto(uri: String, photoName: String) = launch {


        // Duplicates are matched by realPhotoName, and an empty name never counts as a match, so
        // unnamed picks are always added.
        if (!photoNotAlreadySelected(photoName)) return@launch

        val photoId = model.generatePhotoId()

        val copiedPhoto = model.copyAndResizePhotoCr(uri, photoId)
        // The thumbnail is built from the copy, not the source uri, so it only exists when the
        // copy succeeded.
        val thumbnailPhoto = copiedPhoto?.absolutePath?.let {
            model.createThumbnailCr(it, photoId)
        }

        if (copiedPhoto != null && thumbnailPhoto != null) {
            val fotoItem = model.saveDraftPhotoDetails(
                photoId,
                placeId,
                copiedPhoto.absolutePath,
                thumbnailPhoto.absolutePath
            )
            // path is kept as given by the File, while filePath above uses absolutePath.
            fotoItem.originalFilePath = copiedPhoto.path
            fotoItem.realPhotoName = photoName
            photos.add(fotoItem)
            view.showPhoto(PhotoPreviewItem(copiedPhoto.absolutePath))
        } else {
            view.onPhotoSaveError()
        }
    }

    private fun photoNotAlreadySelected(realPhotoname: String): Boolean {
        return photos.none {
            it.realPhotoName == realPhotoname && realPhotoname.isNotEmpty()
        }
    }

    fun submitClicked(photoNote: String) = launch {
        // The button is hidden up front; every early failure in submitPhoto shows it again.
        view.hideSubmitButton()
        if (model.shouldShowConfirmationDialog()) {
            view.showSendPhotoConfirmationDialog()
        } else {
            submitPhoto(photoNote)
        }
    }

    fun doNotShowDialogAgainClicked(isChecked: Boolean) = launch {
        model.doNotShowConfirmationDialog(isChecked)
    }

    fun submitPhoto(photoNote: String) = launch {

        // The checks run in order: check-in allowed, at least one photo, then a team when teams
        // are enabled.
        if (!activitiesUseCase.canSubmitActivity(placeId)) {
            view.showCheckInRequiredMessage()
            view.showSubmitButton()
            return@launch
        }

        if (photos.isEmpty()) {
            view.showErrorPhotoNotFound()
            view.showSubmitButton()
            return@launch
        }

        if (model.hasTeams() && selectedTeam == null) {
            view.showErrorTeamNotFound()
            view.showSubmitButton()
            return@launch
        }

        try {
            val usePhotoSequencing = model.usePhotoSequencing()
            var photoGroupSequence = 1
            var photoGroupID: String? = null
            var photoGroupDate: Date? = null
            // With three photos, all share one group id and date, get sequences 1, 2 and 3, and a
            // count of 3.
            if (usePhotoSequencing) {
                photoGroupID = model.generatePhotoId()
                photoGroupDate = Date()
            }
            //multiple photo upload, save all photos
            for (photo in photos) {
                val photoFile = File(photo.filePath)
                model.checkPhotoFile(photoFile)
                // A photo without an id shows the error, but the loop carries on with the
                // remaining photos and the sequence number does not advance.
                if (photo.id == null) {
                    view.showErrorPhotoNotFound()
                    view.showSubmitButton()
                } else {
                    if (usePhotoSequencing) {
                        photo.photoGroupID = photoGroupID
                        photo.photoGroupSequence = photoGroupSequence++
                        photo.photoGroupCount = photos.size
                        photo.datumVrijeme = photoGroupDate
                    }
                    // join waits for the save to finish, so photos are stored one at a time and
                    // before the gallery copy and sync scheduling.
                    savePhotoDetailsToDatabase(photo, photoNote).join()

                    if (preferenceManager.storePhotosOnDeviceGallery) {
                        model.saveImageToPublicFolder(photoFile, photo.id)
                    }
                }
            }
            BrabetixAnalytics.log("photos_sent", "count" to photos.size.toString())

            view.scheduleServerSync()
            view.openPlaceVisitActivity(placeId)

        } catch (e: Exception) {
            view.showErrorPhotoNotFound()
            view.showSubmitButton()
        }

    }

    private fun savePhotoDetailsToDatabase(photoDetails: Foto, photoNote: String) = launch {

        photoDetails.napomena = photoNote

        // Names flagged newItem are also passed to saveNewTags so they can be reused; teamIds
        // becomes an empty list when no team is chosen.
        val newTags = selectedTags.filter { it.newItem }.map { it.naziv }
        photoDetails.tags = selectedTags.filter { it.selected }.map {
            it.naziv
        }

        photoDetails.teamIds = listOfNotNull(selectedTeam?.id)

        model.savePhotoDetailsToSend(photoDetails)
        model.createPhotoFeedItemActivity(photoDetails)

        if (scheduleTaskPosition != -1)
            model.markScheduledTaskAsDone(scheduleTaskPosition, photoDetails.id)

        if (newTags.isNotEmpty())
            model.saveNewTags(newTags)
    }

    fun removePhoto(position: Int, filePath: String?) = launch {

        // Matching is by filePath. When nothing matches, neither the model nor the view is
        // touched, and position is trusted as given.
        val toDelete = photos.firstOrNull { it.filePath == filePath } ?: return@launch

        photos.remove(toDelete)

        model.deleteDraftPhoto(toDelete)
        view.removePhoto(position)

    }

    fun cleanUpAndExit() = launch {
        // Every draft still in the list is deleted before the screen closes.
        photos.forEach {
            model.deleteDraftPhoto(it)
        }
        view.finish()
    }

    fun setSelectedTeam(teamId: String) {
        // An unknown id, or a null userTeams, resets the selection to null.
        selectedTeam = userTeams?.firstOrNull { it.id == teamId }
    }


}
