/*
 * Callbacks the presenter uses to drive the preview screen; finish matches Activity.finish, so the
 * activity satisfies it without overriding it.
 */
package com.brabetix.files.viewer

import android.net.Uri
import com.brabetix.core.data.entity.FileTypes

interface FilesPreviewView {
    fun showDialogWithProgress(folderName: String)
    fun hideDialogWithProgress()
    fun showErrorNoInternetConnection()
    fun showErrorWhileOpeningAFile()
    fun showErrorFileDeleted()
    fun showFilePreviewNotSupportedYetMessage()
    fun openFile(uri: Uri, contentType: FileTypes)
    fun openPhotoFile(uri: Uri)
    fun openPDFFile(uri: Uri)
    fun finish()
}
