/*
 * Builds, without showing, a delete-photo confirmation dialog whose Yes button runs the caller's
 * listener; Cancel has no listener, so it only dismisses the dialog.
 */
package com.brabetix.android.ui.util

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.brabetix.core.R

object DialogUtil {

    @JvmStatic
    fun createDeletePhotoDialog(context: Context, positiveListener: DialogInterface.OnClickListener): AlertDialog {
        return AlertDialog.Builder(context).setMessage(R.string.dialog_message_delete_photo).setPositiveButton(
            R.string.yes,
            positiveListener
        ).setNegativeButton(R.string.cancel, null).create()
    }
}
