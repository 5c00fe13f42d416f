/*
 * Hosts one settings screen, chosen by a string extra. Callers build the launch intent with
 * createIntent and one of the companion constants. onCreate maps that string to a new fragment,
 * and startNewFragment adds it into the settings_fragment_layout container. The up button closes
 * the whole activity rather than popping fragments.
 */
package com.brabetix.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.brabetix.account.account.AccountFragment
import com.brabetix.account.application.ApplicationSettingsFragment
import com.brabetix.account.language.ChooseLanguageFragment
import com.brabetix.account.notification.NotificationFragment
import com.brabetix.account.photos.PhotoSettingsFragment
import com.brabetix.account.regional.RegionalSettingsFragment
import com.brabetix.account.schedule.ScheduleSettingsFragment
import com.brabetix.core.base.BaseActivity

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // The fragment is added only on first creation, because after a configuration change the
        // fragment manager restores the one already added and adding again would stack a second
        // copy. A missing extra, or a string that matches none of the constants, leaves the
        // container empty.
        if (savedInstanceState == null) intent.getStringExtra(FRAGMENT_INFO)?.let { fragment ->
            when (fragment) {
                REGIONAL_SETTINGS_FRAGMENT -> startNewFragment(RegionalSettingsFragment())
                LANGUAGE_FRAGMENT -> startNewFragment(ChooseLanguageFragment())
                ACCOUNT_FRAGMENT -> startNewFragment(AccountFragment())
                PHOTOS_SETTINGS_FRAGMENT -> startNewFragment(PhotoSettingsFragment())
                NOTIFICATION_FRAGMENT -> startNewFragment(NotificationFragment())
                APPLICATION_SETTINGS_FRAGMENT -> startNewFragment(ApplicationSettingsFragment())
                SCHEDULE_SETTINGS_FRAGMENT -> startNewFragment(ScheduleSettingsFragment())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item counts as handled, since true is returned whatever the id; only home has an
        // effect.
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return true
    }

    /**
     * Uses add rather than replace, so the container must be empty when this runs, which the
     * first-creation check in onCreate ensures.
     */
    private fun startNewFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .add(R.id.settings_fragment_layout, fragment)
            .commit()
    }

    companion object {

        /**
         * Key of the intent extra. Its value must be one of the constants below for any screen to
         * show.
         */
        const val FRAGMENT_INFO = "settings_fragment_info"

        const val REGIONAL_SETTINGS_FRAGMENT = "settings_regional_settings_Fragment"
        const val LANGUAGE_FRAGMENT = "language_fragment"
        const val ACCOUNT_FRAGMENT = "settings_account_fragment"
        const val PHOTOS_SETTINGS_FRAGMENT = "photos_settings_fragment"
        const val NOTIFICATION_FRAGMENT = "settings_notification_fragment"
        const val APPLICATION_SETTINGS_FRAGMENT = "application_settings_fragment"
        const val SCHEDULE_SETTINGS_FRAGMENT = "schedule_settings_fragment"

        fun createIntent(context: Context?, showFragment: String): Intent {
            return Intent(context, SettingsActivity::class.java).putExtra(FRAGMENT_INFO, showFragment)
        }
    }
}
