/*
 * Hosts the schedule settings screen, where one button asks the server to email a calendar
 * subscription link. The presenter comes from Koin. It is given this fragment as its view in
 * onViewCreated, after the click listener is set, and the button click passes straight to it. The
 * presenter reports back through the ScheduleSettingsView callbacks, each of which shows a
 * Snackbar on the coordinator container. The presenter is disposed in onPause, and the binding is
 * dropped in onDestroy.
 */
package com.brabetix.account.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.brabetix.account.databinding.FragmentScheduleSettingsBinding
import com.brabetix.core.R
import com.brabetix.core.base.HomeFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScheduleSettingsFragment : HomeFragment(), ScheduleSettingsView, KoinComponent {

    private var binding: FragmentScheduleSettingsBinding? = null

    /**
     * Resolved lazily from Koin on first use, which here is in onViewCreated.
     */
    private val presenter: ScheduleSettingsPresenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentScheduleSettingsBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.schedule_settings)
        binding?.apply {
            // The safe call means no listener is set if the binding has no such button.
            btnCalendarSendEmail?.setOnClickListener {
                presenter.requestCalendarSubscriptionEmail()
            }
        }
        // attachView is called only here, so the presenter keeps this fragment as its view until a
        // new one is attached.
        presenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        // Disposing when the screen pauses drops any pending request, so a reply that comes later
        // shows no message.
        presenter.dispose()
    }

    override fun showCalendarSubscriptionSuccessMessage() {
        // If the binding is already null, for example after onDestroy, the message is skipped.
        binding?.let {
            Snackbar.make(it.coordinatorScheduleSettingsContainer, R.string.calendar_link_sent_message,
                Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    override fun showCalendarSubscriptionFailedMessage() {
        binding?.let {
            Snackbar.make(it.coordinatorScheduleSettingsContainer, R.string.server_error,
                Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    override fun showNoInternetConnectionMessage() {
        binding?.let {
            Snackbar.make(it.coordinatorScheduleSettingsContainer, R.string.visit_no_internet_connection,
                Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    override fun showNoEmailSpecifiedMessage() {
        binding?.let {
            // This hint uses LENGTH_LONG, while the other messages use LENGTH_SHORT.
            Snackbar.make(it.coordinatorScheduleSettingsContainer, R.string.send_as_message_no_email_text,
                Snackbar.LENGTH_LONG)
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
