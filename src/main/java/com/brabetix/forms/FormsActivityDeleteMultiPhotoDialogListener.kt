/*
 * Dialog callback bound to one question. Only a positive click acts: it asks the activity's view
 * model to delete that question's multiple photos. Cancel and negative clicks do nothing.
 */
package com.brabetix.forms

import androidx.fragment.app.DialogFragment
import com.brabetix.android.interfaces.IDialogFragmentListener

internal class FormsActivityDeleteMultiPhotoDialogListener(
    private val activity: FormsActivity,
    private val questionId: String
) : IDialogFragmentListener {
    override fun onDialogPositiveClick(dialog: DialogFragment) {
        activity.viewModel.deleteMultiPhotos(questionId)
    }

    override fun onDialogCancel(dialog: DialogFragment) {}
    override fun onDialogNegativeClick(dialog: DialogFragment) {}
}
