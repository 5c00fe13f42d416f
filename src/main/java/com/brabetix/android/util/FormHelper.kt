/*
 * Opens a form submission for a place. It looks the submission up locally through an IDataRouter
 * resolved from Koin, downloads it first when it is missing, and then either opens it directly or
 * checks editability before opening. It also has two lookups on stored submissions: whether one
 * exists and whether it has matrix answers.
 */
package com.brabetix.android.util

import android.app.Activity
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.brabetix.core.R
import com.brabetix.core.data.entity.forms.FormEditability
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.ui.results.OpenFormSubmissionResult
import com.brabetix.core.ui.results.OpenFormSubmissionResult.FormSubmissionResult
import com.brabetix.core.util.NetworkHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.java.KoinJavaComponent.inject

class FormHelper {
    companion object {

        /**
         * Needs a non-empty placeId. The first local lookup picks the path: no permission shows a
         * toast; a missing submission is downloaded when online and looked up again; a present one
         * is opened only when the result is VISIBLE.
         */
        fun checkFormSubmissionVisibility(
            activity: Activity, fiaId: String,
            readMode: Boolean = false,
            editMode: Boolean = false,
            emailMode: Boolean = false,
            placeId: String?
        ) {
            if (placeId.isNullOrEmpty()) {
                return
            }

            // Resolved lazily and passed on as the Lazy itself, so the helpers below share the
            // same holder.
            val dataRouter = inject<IDataRouter>(IDataRouter::class.java)
            val openFormSubmissionResult = dataRouter.value.getFormSubmissionLocal(activity, fiaId, placeId)
            if (openFormSubmissionResult.result == FormSubmissionResult.NO_PERMISSION) {
                Toast.makeText(activity, R.string.no_access_to_activity, Toast.LENGTH_SHORT).show()
            } else if (openFormSubmissionResult.formSubmission == null) {
                if (NetworkHelper.getInstance().checkNetworkConnection()) {
                    // MainScope runs on the main thread, so the dialog and the toasts inside this
                    // block are shown there.
                    MainScope().launch {
                        val downloadingDialog = showDownloadingDialog(activity)
                        dataRouter.value.getFormSubmissionRemote(activity, fiaId)
                        // The dialog is dismissed as soon as the remote call returns. The second
                        // local lookup then repeats the permission and null checks on the result.
                        downloadingDialog.dismiss()
                        val formSubmissionDownload = dataRouter.value.getFormSubmissionLocal(activity, fiaId, placeId)
                        if (formSubmissionDownload.result == FormSubmissionResult.NO_PERMISSION) {
                            Toast.makeText(activity, R.string.no_access_to_activity, Toast.LENGTH_SHORT).show()
                        } else if (formSubmissionDownload.formSubmission == null) {
                            withContext(Dispatchers.Main) {
                                Toast.makeText(activity, R.string.visit_download_error, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            navigateToFormSubmission(editMode, activity, fiaId, formSubmissionDownload, dataRouter, readMode, emailMode)
                        }
                    }
                } else {
                    Toast.makeText(activity, R.string.you_are_currently_offline_text, Toast.LENGTH_SHORT).show()
                }
            } else {
                // A stored submission whose result is neither NO_PERMISSION nor VISIBLE is not
                // opened, and no message is shown.
                if (openFormSubmissionResult.result == FormSubmissionResult.VISIBLE) {
                    navigateToFormSubmission(editMode, activity, fiaId, openFormSubmissionResult, dataRouter, readMode, emailMode)
                }
            }
        }

        /**
         * Builds a dialog from dialog_download, shows it at once, and returns it so the caller can
         * dismiss it after the download.
         */
        internal fun showDownloadingDialog(activity: Activity): AlertDialog {
            val inflater = activity.layoutInflater
            val dialogLayout = inflater.inflate(R.layout.dialog_download, null)
            val builder = AlertDialog.Builder(activity).setView(dialogLayout)
            builder.setView(dialogLayout)
            val progressDialog = builder.create()
            progressDialog.show()
            return progressDialog
        }

        /**
         * Edit mode goes through the editability check. Otherwise the submission is opened by its
         * id, with the read-only and email flags passed on unchanged.
         */
        internal fun navigateToFormSubmission(editMode: Boolean, activity: Activity, fiaId: String, openFormSubmissionResult: OpenFormSubmissionResult, dataRouter: Lazy<IDataRouter>, readMode: Boolean, emailMode: Boolean) {
            if (editMode) {
                checkEditabilityAndNavigate(activity, fiaId, openFormSubmissionResult.formSubmission, dataRouter)
            } else {
                dataRouter.value.openFormSubmission(activity, openFormSubmissionResult.formSubmission?.id ?: "", readOnlyFlow = readMode, emailFlow = emailMode)
            }
        }

        /**
         * Does nothing when the submission is null. Only ALLOWED opens the form. TEMPLATE_CHANGED
         * gets its own message, and every other result, OTHER_REP included, shows the wrong-rep
         * message.
         */
        private fun checkEditabilityAndNavigate(activity: Activity, fiaId: String, formSubmission: FormSubmission?, dataRouter: Lazy<IDataRouter>) {
            if (formSubmission != null) {
                when (dataRouter.value.checkFormSubmissionEditability(formSubmission)) {
                    FormEditability.ALLOWED -> dataRouter.value.openFormSubmission(activity, fiaId, true)
                    FormEditability.TEMPLATE_CHANGED -> Toast.makeText(activity, R.string.form_edit_unable, Toast.LENGTH_SHORT).show()
                    FormEditability.OTHER_REP -> showUnableToEditToast(activity)
                    else -> showUnableToEditToast(activity)
                }
            }
        }

        private fun showUnableToEditToast(activity: Activity) {
            Toast.makeText(activity, R.string.form_edit_unable_wrong_rep, Toast.LENGTH_SHORT).show()
        }

        /**
         * True when a submission with this id is found in local storage.
         */
        fun isFormSubmissonSynced(formSubmissionId: String): Boolean {
            val dataRouter = inject<IDataRouter>(IDataRouter::class.java)
            return dataRouter.value.getFormSubmissionLocal(formSubmissionId) != null
        }

        /**
         * Returns false when the submission is not stored locally. Otherwise returns true if any
         * answer's type equals the MATRIX type value.
         */
        fun formHasMatrixQuestions(formSubmissionId: String): Boolean {
            val dataRouter = inject<IDataRouter>(IDataRouter::class.java)
            val formSubmission = dataRouter.value.getFormSubmissionLocal(formSubmissionId) ?: return false

            return formSubmission.answers.any { it.type == FormQuestionType.MATRIX.value }
        }
    }
}
