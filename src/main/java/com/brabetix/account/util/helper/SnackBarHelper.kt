/*
 * Shows short Material snackbars on an activity's root content view. The public entry points look
 * up that view from an activity that may be null, then pass it to one private builder. The builder
 * attaches an action button only when a click listener is given. The permission variant adds an
 * action that opens this app's system details settings screen.
 */
package com.brabetix.account.util.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.google.android.material.snackbar.Snackbar

class SnackBarHelper {

    companion object {

        fun showSnackBar(activity: Activity?, msg: String) {
            // A null activity shows nothing, and no action is attached.
            activity?.let { showSnackBar(it.findViewById(android.R.id.content), msg, null, null) }
        }

        private fun showSnackBar(
            view: View?, msg: String, listener: View.OnClickListener?, action: String?
        ) {
            // Returning early keeps a missing content view from reaching Snackbar.make, which
            // needs a non-null view.
            if (view == null) return
            val snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT)

            // Without a listener the action text is never applied, so plain messages show no
            // button.
            if (listener != null)
                snackbar.setAction(action, listener)
            snackbar.show()
        }

        fun showPermissionSnackBar(activity: Activity?, msg: String) {
            activity?.let {
                showSnackBar(it.findViewById(android.R.id.content), msg, { view ->
                    val intent = Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        addCategory(Intent.CATEGORY_DEFAULT)
                        // The package URI points the settings screen at this app's own entry.
                        data = Uri.parse("package:" + view.context.packageName)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // The settings screen is kept out of history and recents, so leaving it
                        // returns the user to the app as it was.
                        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    }
                    view.context.startActivity(intent)
                }, "Settings")
            }
        }

    }

}
