/*
 * Callbacks a files screen implements so FilesPresenter can drive it: progress, clearing, empty
 * and error screens, result display, and navigation into folders or file previews.
 */
package com.brabetix.files.browser

import com.brabetix.files.data.model.FileModel

interface FilesView {
    fun showProgress()
    fun hideProgress()
    fun clearItems()
    fun onFileSearchStarted(searchText: String)
    fun showEmptyScreenFiles()
    fun showEmptyScreenPlaceFiles()
    fun showEmptyScreenSearch(searchText: String)
    fun showFilesFetchedOfflineToast()
    fun showNumberOfResultsFound(size: Int)
    fun showFolderStructure(files: List<FileModel>)
    fun showNoInternetConnectionScreen()
    fun openClickedFolder(fileModel: FileModel)
    fun openFilesPreviewActivity(id: String, name: String, fileVersionId: String)
}
