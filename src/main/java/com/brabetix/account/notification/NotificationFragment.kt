/*
 * Shows four notification switches, fills each one from its PreferenceManager getter once the view
 * exists, then attaches listeners that pass each toggle to the matching setter. The values are
 * shown before any listener is attached. Only the visit-in-progress switch does more: turning it
 * off also asks NotificationHelper to hide the check-in/out notification before false is saved.
 */
package com.brabetix.account.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brabetix.account.databinding.NotificationsFragmentBinding
import com.brabetix.core.R
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.util.NotificationHelper

class NotificationFragment : HomeFragment() {

    private var binding: NotificationsFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates from the activity rather than the supplied inflater. attachToRoot is false
        // because the fragment manager adds the returned root to the container itself.
        binding = NotificationsFragmentBinding.inflate(LayoutInflater.from(activity), container, false)
        activity?.setTitle(R.string.manage_notifications)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored values are shown before setUpListeners runs, so showing them cannot reach the
        // setters through these listeners.
        setDataToViews()
        setUpListeners()
    }

    private fun setDataToViews() {
        // Nothing is filled if the binding is already null.
        binding?.apply {
            checkOutNotification.setSettingValue(PreferenceManager.getInstance().getCheckOutNotification())
            autoCheckIn.setSettingValue(PreferenceManager.getInstance().getAutoCheckInNotification())
            visitInProgress.setSettingValue(PreferenceManager.getInstance().getVisitInProgressNotification())
            workdayStatus.setSettingValue(PreferenceManager.getInstance().getWorkdayStatusNotification())
        }
    }

    private fun setUpListeners() {
        binding?.apply {
            checkOutNotification.setCheckListener { _, isChecked ->
                PreferenceManager.getInstance().setCheckOutNotification(isChecked)
            }
            autoCheckIn.setCheckListener { _, isChecked ->
                PreferenceManager.getInstance().setAutoCheckInNotification(isChecked)
            }
            visitInProgress.setCheckListener { _, isChecked ->
                if (!isChecked) {
                    // Runs before false is saved, and only on the off transition. Turning the
                    // switch on never shows anything here. activity is passed as is and may be
                    // null.
                    NotificationHelper.hideCheckInOutNotification(activity)
                }
                PreferenceManager.getInstance().setVisitInProgressNotification(isChecked)
            }
            workdayStatus.setCheckListener { _, isChecked ->
                PreferenceManager.getInstance().setWorkdayStatusNotification(isChecked)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no view references once its view is destroyed.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
