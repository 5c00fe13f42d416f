/*
 * Finishes as soon as it is created, and its companion object offers an app-wide exit. The exit
 * runs in order: log out via LoginHelper, exclude the first app task from recents, finish and
 * remove that task, then end the process with code 0.
 */
package com.brabetix.android.ui

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle

import com.brabetix.core.base.BaseActivity
import com.brabetix.core.util.LoginHelper

import kotlin.system.exitProcess

class ExitActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        finish()
    }

    companion object {

        // Logs out, removes the app task from recents and terminates the process.
        fun exitApplication(context: Context) {
            LoginHelper.logOut(
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?,
                context,
                true
            )

            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            if (am != null) {
                val tasks = am.appTasks
                // Only the first task is handled. A missing ActivityManager or an empty task list
                // skips straight to exitProcess.
                if (tasks != null && tasks.isNotEmpty()) {
                    tasks[0].setExcludeFromRecents(true)
                    tasks[0].finishAndRemoveTask()
                }
            }

            exitProcess(0)
        }
    }

}
