/*
 * Loads a file list for a FilesView, either by folder or by place and search text, and turns each
 * result into view calls for progress, empty states, an offline toast, a result count or the list
 * itself. Queries from search pass through a debounced state flow collected from init and then
 * reach getFiles. Each getFiles call takes a new request number, and only the newest request's
 * callbacks touch the view. attachView must run before any load, since view is lateinit.
 */
package com.brabetix.files.browser

import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.files.data.FilesRepository
import com.brabetix.files.data.exceptions.NoInternetConnectionException
import com.brabetix.files.data.model.FileModel
import com.brabetix.files.data.model.FilesUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FilesPresenter(
        schedulerProvider: BaseSchedulerProvider,
        dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    private val repository: FilesRepository by inject()

    /**
     * Starts as null, which the collector ignores, so nothing loads until search is called.
     */
    private val searchQuery = MutableStateFlow<String?>(null)
    /**
     * Kept from the last getFiles call so debounced searches, empty-state choice and analytics all
     * use the same place.
     */
    private var placeId: String? = null
    /**
     * Example: two quick calls set this to 1 and then 2, so a late reply to request 1 is dropped.
     */
    private var latestRequest = 0

    init {
        observeSearch()
    }

    private lateinit var view: FilesView

    /**
     * debounce waits SEARCH_DEBOUNCE ms of quiet, and collectLatest cancels handling of an older
     * query when a newer one arrives; for example "a" is skipped, "ab" loads and "" reloads.
     */
    private fun observeSearch() = launch {
        searchQuery
            .debounce(SEARCH_DEBOUNCE)
            .collectLatest {
                // Search with at least two characters, or reload when the query is cleared
                if (it != null && (it.length >= 2 || it.isEmpty())) {
                    // An empty query with no place falls through to getFilesByFolderId with a null
                    // folder.
                    getFiles(
                        folderId = null,
                        placeId = placeId,
                        searchText = it
                    )
                }
            }
    }

    fun attachView(view: FilesView) {
        this.view = view
    }

    fun search(query: String?) {
        searchQuery.value = query
    }

    fun getFiles(folderId: String?, placeId: String?, searchText: String?) {
        this.placeId = placeId
        val request = ++latestRequest
        view.showProgress()
        // Any non-null searchText, even empty, clears the shown items before loading.
        searchText?.let {
            view.clearItems()
            view.onFileSearchStarted(it)
        }
        // A place or non-empty search text selects the search call; otherwise the folder listing
        // is used.
        if (!placeId.isNullOrEmpty() || !searchText.isNullOrEmpty())
            addDisposable(repository.getFilesBySearch(placeId, searchText)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe({
                                           // Responses from superseded requests are ignored, so
                                           // they cannot overwrite newer results.
                                           if (request == latestRequest) onGetFoldersSuccess(it)
                                       }, {
                                           if (request == latestRequest) onGetFoldersFailure(it)
                                       }))
        else addDisposable(repository.getFilesByFolderId(folderId)
                                   .subscribeOn(schedulerProvider.io())
                                   .observeOn(schedulerProvider.ui())
                                   .subscribe({
                                                  if (request == latestRequest) onGetFoldersSuccess(it)
                                              }, {
                                                  if (request == latestRequest) onGetFoldersFailure(it)
                                              }))
    }

    private fun onGetFoldersFailure(throwable: Throwable) {
        view.hideProgress()
        // Only a missing connection gets its own screen; other errors just end the progress state.
        if (throwable is NoInternetConnectionException) view.showNoInternetConnectionScreen()

    }

    private fun onGetFoldersSuccess(filesUiModel: FilesUiModel) {
        view.hideProgress()
        // The offline toast is shown for plain listings only, never for search results.
        if (filesUiModel.isOfflineFiles && filesUiModel.searchText.isNullOrEmpty()) view.showFilesFetchedOfflineToast()
        // Empty states are ranked: search text first, then place, then the plain files screen.
        if (filesUiModel.files.isEmpty()) when {
            !filesUiModel.searchText.isNullOrEmpty() -> view.showEmptyScreenSearch(filesUiModel.searchText)
            !placeId.isNullOrEmpty() -> view.showEmptyScreenPlaceFiles()
            else -> view.showEmptyScreenFiles()
        }
        else {
            if (!filesUiModel.searchText.isNullOrEmpty()) view.showNumberOfResultsFound(filesUiModel.files.size)
            view.showFolderStructure(filesUiModel.files)
        }
    }

    fun itemClicked(fileModel: FileModel) {
        when (fileModel.contentType) {
            FileTypes.FOLDER -> view.openClickedFolder(fileModel)
            else -> {
                // The analytics event name depends on whether a place is set.
                if (!placeId.isNullOrEmpty()) BrabetixAnalytics.logTrack("File opened on Place",
                        "Document library")
                else BrabetixAnalytics.logTrack("File open",
                        "Document library")
                view.openFilesPreviewActivity(fileModel.id, fileModel.name, fileModel.fileVersionId)
            }
        }
    }

    companion object {
        /**
         * Debounce window in milliseconds.
         */
        const val SEARCH_DEBOUNCE = 500L
    }
}
