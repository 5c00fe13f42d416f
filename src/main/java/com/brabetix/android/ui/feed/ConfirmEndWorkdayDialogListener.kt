/*
 * Handles the confirm button of the end-workday dialog by sending the presenter a time and a
 * mileage. With manual entry, the values typed by the user are sent. Otherwise, no time and the
 * stored mileage are sent. The check-out flag is sent in both cases.
 */
package com.brabetix.android.ui.feed

import androidx.fragment.app.DialogFragment
import com.brabetix.android.interfaces.implementations.DialogFragmentListenerImpl
import com.brabetix.core.data.local.PreferenceManager
import java.util.Date

class ConfirmEndWorkdayDialogListener(private val manualEntry: Boolean, private val fragment: FeedFragment,
                                      private val time: Date?,
                                      private val mileage: String?, private val checkOutAfterEndWorkday: Boolean
) : DialogFragmentListenerImpl() {
    override fun onDialogPositiveClick(dialog: DialogFragment) {
        if (manualEntry) {
            fragment.presenter.workdayDialogClicked(time, mileage, true, checkOutAfterEndWorkday)
        } else {
            // Time is null here, and the stored mileage is divided by 1000 and sent as text; for
            // example, a stored 12500 becomes "12.5".
            fragment.presenter.workdayDialogClicked(null, (PreferenceManager.getInstance().mileage.toFloat() / 1000).toString(), false, checkOutAfterEndWorkday)
        }
    }
}
