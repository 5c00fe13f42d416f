/*
 * Builds the top-level settings list by inflating a view binding and filling a
 * SettingsRecyclerViewAdapter with one SettingsRecyclerModel row per settings area. It registers
 * itself as the adapter's listener. A tapped row comes back as a SettingCode, which
 * onSettingsClicked turns into the matching SettingsActivity constant so a separate activity opens
 * the detail screen. Which rows appear, and whether the schedule row carries a beta badge, is read
 * from ConfigHelper each time the list is built.
 */
package com.brabetix.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.account.data.model.SettingCode
import com.brabetix.account.data.model.SettingsRecyclerModel
import com.brabetix.account.databinding.SettingsFragmentBinding
import com.brabetix.core.R
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.local.ConfigHelper

class SettingsFragmentProd : HomeFragment(), SettingsRecyclerViewAdapter.Listener {

    /**
     * Non-null only while the view exists, and cleared in onDestroyView so the fragment does not
     * hold on to the destroyed view hierarchy.
     */
    private var binding: SettingsFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with an inflater built from the host activity rather than the one passed in, so
        // the activity's context and theme apply to the layout.
        val activityInflater = LayoutInflater.from(activity)
        activity?.setTitle(R.string.drawer_menu_settings)
        // Required for onOptionsItemSelected below to receive the home button press.
        setHasOptionsMenu(true)
        binding = SettingsFragmentBinding.inflate(activityInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        // If binding is null the adapter is never attached to the RecyclerView, but setData below
        // still fills it, so nothing appears on screen.
        val adapter = SettingsRecyclerViewAdapter()
        binding?.let {
            it.settingsFragmentRecyclerView.layoutManager = LinearLayoutManager(activity)
            adapter.listener = this
            it.settingsFragmentRecyclerView.adapter = adapter
        }

        // The order of the add calls is the display order. The third constructor argument is the
        // beta-badge flag, which is false for every row except schedule.
        val dataList = arrayListOf<SettingsRecyclerModel>().apply {

            add(
                SettingsRecyclerModel(
                    getString(R.string.drawer_menu_account),
                    getString(R.string.general_account_details),
                    false,
                    SettingCode.Account
                )
            )

            add(
                SettingsRecyclerModel(
                    getString(R.string.manage_notifications),
                    getString(R.string.notifications_info_text),
                    false,
                    SettingCode.Notification
                )
            )

            add(
                SettingsRecyclerModel(
                    getString(R.string.settings_language),
                    getString(R.string.settings_language_text),
                    false,
                    SettingCode.Language
                )
            )

            add(
                SettingsRecyclerModel(
                    getString(R.string.regional_settings),
                    getString(R.string.regional_settings_info),
                    false,
                    SettingCode.Regional
                )
            )

            // The photos row appears if either product images or photos are in use, so one of the
            // two settings is enough.
            if (ConfigHelper.getInstance().isUsingProductImages || ConfigHelper.getInstance()
                    .usesPhotos()
            ) {
                add(
                    SettingsRecyclerModel(
                        getString(R.string.reports_photos),
                        getString(R.string.manage_photos_on_your_device),
                        false,
                        SettingCode.Photo
                    )
                )
            }

            add(
                SettingsRecyclerModel(
                    getString(R.string.application_settings),
                    getString(R.string.manage_your_application_settings),
                    false,
                    SettingCode.Application
                )
            )

            // The schedule row needs both visit plans and calendar subscription. Its badge follows
            // a separate beta flag, so the row can appear without a badge.
            if(ConfigHelper.getInstance().hasVisitPlans() && ConfigHelper.getInstance().isCalendarSubscriptionEnabled) {
                add(
                    SettingsRecyclerModel(
                        getString(R.string.schedule_settings),
                        getString(R.string.schedule_settings_subtitle),
                        ConfigHelper.getInstance().isCalendarSubscriptionBetaFlagenabled,
                        SettingCode.Schedule
                    )
                )
            }
        }

        adapter.setData(dataList)
    }

    override fun onSettingsClicked(settingCode: SettingCode) {
        // Each SettingCode maps to exactly one SettingsActivity constant. That string must match a
        // branch in SettingsActivity.onCreate, or the launched activity opens with an empty
        // container.
        when (settingCode) {
            SettingCode.Account -> startActivity(
                SettingsActivity.createIntent(
                    activity,
                    SettingsActivity.ACCOUNT_FRAGMENT
                )
            )
            SettingCode.Notification -> startActivity(
                SettingsActivity.createIntent(
                    activity,
                    SettingsActivity.NOTIFICATION_FRAGMENT
                )
            )
            SettingCode.Language -> startActivity(
                SettingsActivity.createIntent(
                    activity,
                    SettingsActivity.LANGUAGE_FRAGMENT
                )
            )
            SettingCode.Regional -> startActivity(
                SettingsActivity.createIntent(
                    activity,
                    SettingsActivity.REGIONAL_SETTINGS_FRAGMENT
                )
            )
            SettingCode.Photo -> startActivity(
                SettingsActivity.createIntent(
                    activity,
                    SettingsActivity.PHOTOS_SETTINGS_FRAGMENT
                )
            )
            SettingCode.Application -> startActivity(
                SettingsActivity.createIntent(
                    activity,
                    SettingsActivity.APPLICATION_SETTINGS_FRAGMENT
                )
            )
            SettingCode.Schedule -> startActivity(
                SettingsActivity.createIntent(
                    activity,
                    SettingsActivity.SCHEDULE_SETTINGS_FRAGMENT
                )
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // Home navigates up in the navigation graph and consumes the event; any other item is
            // passed to the base class.
            android.R.id.home -> {
                findNavController().navigateUp()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
