/*
 * Shows a date picker for either a document date or a due date and reports the picked values to
 * the parent fragment as formatted strings. newInstance packs both dates, the deadline and a mode
 * flag into the arguments; onCreateDialog reads them back, picks one of two listeners and seeds
 * the picker from the matching date. onAttach requires a parent fragment implementing
 * DatePickerDialogFragmentListener, which each listener calls back.
 */
package com.brabetix.android.ui.ordersnew.documentdetails

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.brabetix.core.R
import com.brabetix.core.util.DateTimeUtil

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * Helper class for initializing [android.app.DatePickerDialog] with [DatePickerDialog.OnDateSetListener]
 */
class DatePickerDialogFragment : DialogFragment() {

    /**
     * Restored in onCreateDialog; the due-date listener uses date as its lower bound.
     */
    private lateinit var date: Date
    private lateinit var dueDate: Date
    /**
     * Days added to a picked document date to derive the due date.
     */
    private var deadline: Int = 0
    private var listener: DatePickerDialog.OnDateSetListener? = null

    private var fragmentCallback: DatePickerDialogFragmentListener? = null

    /**
     * Document-date mode sends the picked day first, then shifts the same Calendar by deadline
     * days and sends that as due date; picking the 10th with deadline 5 reports the 15th.
     */
    private val mDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        var dueDate = Calendar.getInstance()
        dueDate.set(year, monthOfYear, dayOfMonth)

        //set DOCUMENT DATE
        fragmentCallback?.setValueDate(DateTimeUtil.getStringDateFromStandardFormat(DateFormat.MEDIUM, dueDate.time))


        //set DUE DATE
        dueDate.add(Calendar.DATE, deadline) // add deadline (days)
        fragmentCallback?.setValueDueDate(DateTimeUtil.getStringDateFromStandardFormat(DateFormat.MEDIUM, dueDate.time))

    }
    /**
     * Due-date mode accepts only days from the document date up to 10001 days later; otherwise it
     * shows a toast and reports nothing.
     */
    private val mDueDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        val selectedDate = Calendar.getInstance()
        val documentDate = Calendar.getInstance()
        val maxDate = Calendar.getInstance()


        documentDate.time = this@DatePickerDialogFragment.date
        maxDate.time = this@DatePickerDialogFragment.date
        maxDate.add(Calendar.DATE, 10001)
        selectedDate.set(year, monthOfYear, dayOfMonth)

        if (selectedDate.before(documentDate) || selectedDate.after(maxDate)) {
            Toast.makeText(activity as Context, R.string.document_date_error, Toast.LENGTH_LONG).show()
        } else {
            val dayDiff = DateTimeUtil.daysBetween(selectedDate.time, documentDate.time)
            fragmentCallback?.setValueDueDate(DateTimeUtil.getStringDateFromStandardFormat(DateFormat.MEDIUM, selectedDate.time))
            // A positive day difference becomes the deadline text; anything else clears it.
            if (dayDiff > 0) fragmentCallback?.setDeadlineDays(dayDiff.toString() + "") else fragmentCallback?.setDeadlineDays("")
        }
    }


    interface DatePickerDialogFragmentListener {
        fun setValueDate(date: String)
        fun setValueDueDate(dueDate: String)
        fun setDeadlineDays(deadlineDays: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val fragment = parentFragment
        // The dialog must be shown through a listener fragment's child fragment manager, or this
        // throws.
        if (fragment !is DatePickerDialogFragmentListener) {
            throw RuntimeException(fragment.toString() + " must implement DatePickerDialogFragmentListener")
        }
        fragmentCallback = fragment

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val cal = Calendar.getInstance()
        val bundle = arguments
        if (bundle != null) {
            date = Date(bundle.getLong("date"))
            dueDate = Date(bundle.getLong("dueDate"))
            deadline = bundle.getInt("deadline")

            // With both flags set, document-date mode wins because it is checked first.
            if (bundle.containsKey("mDateListener")) {
                listener = mDateListener
                cal.time = date
            } else if (bundle.containsKey("mDueDateListener")) {
                listener = mDueDateListener
                cal.time = dueDate
            }
        }
        return DatePickerDialog(context ?: throw IllegalStateException(), listener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE))
    }

    companion object {

        /**
         * Only the presence of each boolean key selects the mode, not its value.
         */
        internal fun newInstance(date: Date, dueDate: Date, forDueDate: Boolean, forDate: Boolean, deadline: Int): DatePickerDialogFragment {
            val fragment = DatePickerDialogFragment()
            val bundle = Bundle()
            bundle.putLong("date", date.time)
            bundle.putLong("dueDate", dueDate.time)
            bundle.putInt("deadline", deadline)
            if (forDueDate) bundle.putBoolean("mDueDateListener", true)
            if (forDate) bundle.putBoolean("mDateListener", true)
            fragment.arguments = bundle
            return fragment
        }
    }
}
