/*
 * Shows a downloadable file. It reads the file id, name, version id and version flag from the
 * launching intent and hands them to the presenter, which then drives this screen through the
 * FilesPreviewView callbacks. While the download runs, a progress dialog is shown, and on failure
 * a toast appears and the screen closes. Images and PDFs are shown in place by swapping a preview
 * fragment into the fragment container, and any other type is handed to an external app through a
 * content URI.
 */
package com.brabetix.files.viewer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.ui.dialogs.ProgressDialogFragment
import com.brabetix.core.util.FragmentUtils
import com.brabetix.files.R
import com.brabetix.files.viewer.fragment.FilesPDFPreviewFragment
import com.brabetix.files.viewer.fragment.FilesPhotoPreviewFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.brabetix.core.R as CoreR

class FilesPreviewActivity : BaseActivity(), FilesPreviewView,
    ProgressDialogFragment.OnProgressCanceledListener {

    private val presenter: FilesPreviewPresenter by viewModel { parametersOf(this) }

    /**
     * Kept so hideDialogWithProgress can dismiss the dialog; it stays null if no download was
     * started, and hiding then does nothing.
     */
    private var progressDialogFragment: ProgressDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_files_preview)

        // attachView has to run before start, because start calls back into the view at once, for
        // example to finish when extras are missing.
        presenter.attachView(this)
        presenter.start(
            intent.getStringExtra("extra_file_id"),
            intent.getStringExtra("extra_file_name"),
            intent.getStringExtra("extra_file_version_id"),
            intent.getBooleanExtra("extra_file_get_file_version", false)
        )
    }

    /**
     * Disposing cancels any download still in flight, so no result reaches this screen after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    /**
     * Back finishes the whole screen rather than popping the preview fragment that openPhotoFile
     * or openPDFFile put on the back stack.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Cancelling the download dialog closes the screen; leaving triggers onDestroy, which disposes
     * the request.
     */
    override fun onProgressCancel() {
        finish()
    }

    override fun showDialogWithProgress(folderName: String) {
        progressDialogFragment = ProgressDialogFragment.getInstance(
            null,
            getString(CoreR.string.file_downloading, folderName),
            true
        )
        progressDialogFragment?.show(supportFragmentManager, "progress_bar")
    }

    override fun hideDialogWithProgress() {
        // Allowing state loss lets the dismissal go through even when the result arrives after the
        // activity has saved its state.
        progressDialogFragment?.dismissAllowingStateLoss()
    }

    override fun showErrorNoInternetConnection() {
        Toast.makeText(
            this, getString(CoreR.string.visit_no_internet_connection),
            Toast.LENGTH_LONG
        )
            .show()
    }

    override fun showErrorWhileOpeningAFile() {
        Toast.makeText(
            this, getString(CoreR.string.error_opening_a_file),
            Toast.LENGTH_LONG
        )
            .show()
    }

    override fun showErrorFileDeleted() {
        Toast.makeText(
            this, getString(CoreR.string.error_file_deleted),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun showFilePreviewNotSupportedYetMessage() {
        Toast.makeText(
            this, getString(CoreR.string.file_not_supported_yet),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun openFile(uri: Uri, contentType: FileTypes) {
        // toFile needs a file-scheme URI, and the file must lie under a path set up for this
        // FileProvider authority; it is wrapped as a content URI so another app can read it.
        try {
            val externalFileURI = FileProvider.getUriForFile(
                this,
                "com.brabetix.android.fileProvider", uri.toFile()
            )
            grantUriPermission(
                packageName, externalFileURI,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            val promptInstall = Intent(Intent.ACTION_VIEW)
                .setDataAndType(externalFileURI, contentType.type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(promptInstall)
        } catch (anfe: ActivityNotFoundException) {
            // No installed app handles this MIME type, so the user is told to install one.
            Toast.makeText(
                this, getString(CoreR.string.try_installing_an_app_that_support_this_file_type),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    override fun openPhotoFile(uri: Uri) {
        FragmentUtils.replaceFragmentWithTagAndBackStackToActivity(
            supportFragmentManager,
            FilesPhotoPreviewFragment.newInstance(uri), CoreR.id.fragmentContainer,
            FilesPhotoPreviewFragment.TAG
        )
    }

    override fun openPDFFile(uri: Uri) {
        FragmentUtils.replaceFragmentWithTagAndBackStackToActivity(
            supportFragmentManager,
            FilesPDFPreviewFragment.newInstance(uri), CoreR.id.fragmentContainer,
            FilesPDFPreviewFragment.TAG
        )
    }

}
