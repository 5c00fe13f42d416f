/*
 * Declares what a take-photo screen must do: toggle the submit button and the tag and team
 * sections, and report errors for a missing photo, a missing team or a failed save. It also adds
 * and removes photo previews, schedules a server sync, and opens the camera, gallery, tag editor,
 * team editor and place visit screen.
 */
package com.brabetix.android.ui.photo

import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.core.ui.select_helper.SelectionItem

import java.util.ArrayList

interface TakePhotoView {

    fun showSubmitButton()

    fun hideSubmitButton()

    fun hideTagsLayout()

    fun showTagsLayout()

    fun hideTeamsLayout()

    fun showTeamsLayout()

    fun showErrorPhotoNotFound()

    fun showErrorTeamNotFound()

    fun onPhotoSaveError()

    fun scheduleServerSync()

    fun openGalleryImagePicker()

    fun showPhoto(photoItem: PhotoPreviewItem)

    fun removePhoto(position: Int)

    fun finish()

    fun startCamera()

    fun openPlaceVisitActivity(placeId: String)

    fun openTagEditor(tagFilter: ArrayList<TagFilter>, placeId: String)

    fun openTeamsEditor(selectionItems: List<SelectionItem>)

    fun showSelectedTags(selectedTags: ArrayList<TagFilter>)

    fun preselectTeam(team: TeamModel)

    fun showSendPhotoConfirmationDialog()

    fun showCheckInRequiredMessage()

}
