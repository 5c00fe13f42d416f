/*
 * Runs one file download for the preview screen. start checks the intent values, shows progress,
 * and fetches the file on the io scheduler while delivering the result on the ui scheduler. The
 * subscription is registered with the base disposable holder, so dispose cancels it. Results go to
 * the view by content type, and every path except the in-place image and PDF previews ends by
 * finishing the screen.
 */
package com.brabetix.files.viewer

import android.net.Uri
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.files.data.FilesRepository
import com.brabetix.files.data.exceptions.FileDeletedException
import com.brabetix.files.data.exceptions.NoFileException
import com.brabetix.files.data.exceptions.NoInternetConnectionException
import com.brabetix.files.data.model.FileModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FilesPreviewPresenter constructor(schedulerProvider: BaseSchedulerProvider) :
    BaseDisposable(schedulerProvider), KoinComponent {

    private lateinit var view: FilesPreviewView

    private val repository: FilesRepository by inject()

    fun attachView(view: FilesPreviewView) {
        this.view = view
    }

    fun start(fileId: String?, name: String?, fileVersionId: String?, getFileVersion: Boolean) {
        // All three strings are required; a null or empty one, such as a missing
        // extra_file_version_id, ends the screen before any request is made.
        if (fileId.isNullOrEmpty() || name.isNullOrEmpty() || fileVersionId.isNullOrEmpty()) {
            view.showErrorWhileOpeningAFile()
            view.finish()
            return
        }
        view.showDialogWithProgress(name)
        val disposable = repository.getFile(fileId, fileVersionId, getFileVersion)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { fileModel -> onSuccessOpenFile(fileModel) },
                { throwable -> onGetFileFailure(throwable) }
            )

        addDisposable(disposable)
    }

    private fun onGetFileFailure(throwable: Throwable) {
        view.hideDialogWithProgress()
        // Exceptions of any other type show no message, but the screen still finishes below.
        when(throwable) {
            is NoInternetConnectionException -> view.showErrorNoInternetConnection()
            is NoFileException -> view.showErrorWhileOpeningAFile()
            is FileDeletedException -> view.showErrorFileDeleted()
        }
        view.finish()
    }

    private fun onSuccessOpenFile(fileModel: FileModel) {
        view.hideDialogWithProgress()

        val savedLocalUri = fileModel.localUri
        // A file with no local copy, either null or Uri.EMPTY, is treated as unsupported.
        if (savedLocalUri == null || savedLocalUri == Uri.EMPTY) {
            view.showFilePreviewNotSupportedYetMessage()
            view.finish()
        } else {
            if (FileTypes.isFileTypeImage(fileModel.contentType)) {
                view.openPhotoFile(savedLocalUri)
            } else if (fileModel.contentType == FileTypes.PDF) {
                view.openPDFFile(savedLocalUri)
            } else {
                // Only the external-app case finishes here; the image and PDF previews keep the
                // activity open to host their fragments.
                view.openFile(savedLocalUri, fileModel.contentType)
                view.finish()
            }
        }
    }
}
