/*
 * Shows a dialog that steps through a list of rest-period history entries one at a time. The list
 * arrives as a serialized bundle argument set by newInstance, and onViewCreated shows its first
 * entry. Each OK press marks the current entry accepted through RestPeriodUseCase, then either
 * removes it and shows the next entry or, on the last one, sends the update broadcast with the
 * dismiss flag set and closes the dialog.
 */
package com.brabetix.android.ui.worktime.restperiod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.fragment.app.DialogFragment
import com.brabetix.android.databinding.DialogRestPeriodReminderBinding
import com.brabetix.core.data.entity.RestPeriodHistory
import org.koin.android.ext.android.inject
import java.util.ArrayList

class RestPeriodReminderDialog : DialogFragment() {

    private var binding: DialogRestPeriodReminderBinding? = null
    private lateinit var restPeriodHistoryList: ArrayList<RestPeriodHistory>
    private lateinit var restPeriodHistory: RestPeriodHistory
    private val restPeriodUseCase: RestPeriodUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Dialog_Alert)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogRestPeriodReminderBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog must be created through newInstance with a non-empty list, because first()
        // throws on an empty list and the lateinit fields are read right after this block.
        arguments?.getSerializable(REST_PERIOD_HISTORY_LIST)?.let {
            restPeriodHistoryList = it as ArrayList<RestPeriodHistory>
            restPeriodHistory = restPeriodHistoryList.first()
        }
        // Back presses and outside touches cannot close the dialog, and the OK handler closes it
        // once the last entry is accepted.
        isCancelable = false
        setRestPeriodUi()
        binding?.btnOk?.setOnClickListener {
            restPeriodUseCase.markRestPeriodAccepted(restPeriodHistory)
            // For example, with three entries the first two presses drop the head and show the
            // next entry. The third press sees size 1, so it broadcasts and dismisses.
            if (restPeriodHistoryList.size > 1) {
                restPeriodHistoryList.removeFirst()
                restPeriodHistory = restPeriodHistoryList.first()
                setRestPeriodUi()
            } else {
                restPeriodUseCase.sendUpdateBroadcast(true)
                dismiss()
            }
        }
    }

    private fun setRestPeriodUi() {
        binding?.tvRestPeriodName?.text = restPeriodHistory.name
        binding?.tvRestPeriodMessage?.text = restPeriodHistory.message
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the binding drops the fragment's references to the inflated views.
        binding = null
    }

    companion object {
        private const val REST_PERIOD_HISTORY_LIST = "rest_period_history_list"

        fun newInstance(restPeriodHistoryList: ArrayList<RestPeriodHistory>): RestPeriodReminderDialog {
            val fragment = RestPeriodReminderDialog()
            val args = Bundle()
            args.putSerializable(REST_PERIOD_HISTORY_LIST, restPeriodHistoryList)
            fragment.arguments = args
            return fragment
        }
    }
}
