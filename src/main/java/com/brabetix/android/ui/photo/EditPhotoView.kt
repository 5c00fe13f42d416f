/*
 * Lists the calls EditPhotoPresenter can make on its screen: loading the photo and note, toggling
 * the tags, teams, edit and submit parts, opening the tag and team editors, confirming, and
 * reporting results or errors. EditPhotoActivity's inherited Activity.finish satisfies finish.
 */
package com.brabetix.android.ui.photo

import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.core.ui.select_helper.SelectionItem
import java.io.File

interface EditPhotoView {

    fun showLocalPhoto(photoFile: File)

    fun showRemotePhoto(photoUrl: String)

    fun setPhotoNote(note: String?)

    fun showEditLayout()

    fun hideEditLayout()

    fun showTagsLayout()

    fun hideTagsLayout()

    fun showTeamsLayout()

    fun hideTeamsLayout()

    fun showSubmitButton()

    fun hideSubmitButton()

    fun showSelectedTags(selectedTags: List<TagFilter>)

    fun showSelectedTeam(teamModel: TeamModel)

    fun openTagEditor(tagFilter: ArrayList<TagFilter>, placeId: String)

    fun openTeamsEditor(selectionItems: List<SelectionItem>)

    fun showConfirmationDialog()

    fun setResultOk()

    fun finish()

    fun showErrorEditingPhoto()

    fun showErrorNotAvailable()

    fun scheduleServerSync()
}
