/*
 * Lets the user choose a from/to date range for the worktime list and saves it through
 * PreferenceManager. The range comes from two date pickers or from a named period picked in a
 * choice dialog. On view creation any stored range is read back and shown in two read-only fields.
 * The picker callbacks built in init rewrite the opposite field when the pair is reversed or spans
 * more than a year. Apply saves the two field texts and navigates up only when both are filled;
 * Clear saves nulls and navigates up.
 */
package com.brabetix.android.ui.worktime

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.brabetix.android.databinding.WorktimeFilterFragmentBinding
import com.brabetix.android.interfaces.IDialogChooseListFragmentListener
import com.brabetix.android.ui.dialog.DialogChooseFromListFragmentStyled
import com.brabetix.android.ui.report.SummaryReportFragment.DateStatus
import com.brabetix.core.R
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.helpers.FilterHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.StringHelper
import java.math.BigInteger
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class WorktimeFilterFragment : Fragment(), IDialogChooseListFragmentListener, View.OnClickListener  {
	private var binding: WorktimeFilterFragmentBinding? = null

	/**
	 * Assigned in init, before any view exists; they only touch the fields when a picked date
	 * arrives, by which time the binding is set.
	 */
	private lateinit var dateSetListenerTo: DatePickerDialog.OnDateSetListener
	private lateinit var dateSetListenerFrom: DatePickerDialog.OnDateSetListener

	companion object {
		/**
		 * 365 days of 86,400,000 ms each; checkIfDateInYearRange compares the gap between the two
		 * dates against it as a double.
		 */
		private val YEAR_MILLISECONDS = BigInteger("31536000000")
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = WorktimeFilterFragmentBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onViewCreated(view : View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding?.let {
			it.buttonClearFilter.setOnClickListener(this)
			it.buttonApplyFilter.setOnClickListener(this)
			it.etFromDate.setOnClickListener(fromTouchListener)
			// With no key listener and no focus, the fields cannot be typed into, so their text
			// comes only from pickers, presets or stored values.
			it.etFromDate.keyListener = null
			it.etToDate.setOnClickListener(toTouchListener)
			it.etToDate.keyListener = null
			it.etToDate.isFocusable = false
			it.etFromDate.isFocusable = false
			it.etToDate.gravity = Gravity.CENTER
			it.etFromDate.gravity = Gravity.CENTER
			it.filterPredefinedValues.setOnClickListener {
				val ft = parentFragmentManager
				DialogChooseFromListFragmentStyled.newInstance(
					this,
					getString(R.string.time_period_selected_date),
					getString(R.string.reports_today),
					getString(R.string.filter_yesterday),
					getString(R.string.filter_this_week),
					getString(R.string.filter_last_week),
					getString(R.string.filter_this_month),
					getString(R.string.filter_last_month),
					getString(R.string.filter_this_year),
					getString(R.string.filter_last_year))
					.setTitleText(getString(R.string.filter_header_title))
					.show(ft, null)
			}
		}


		// Both stored values must be present to be shown; if either is missing the fields keep
		// their empty layout text.
		val filterDateFrom = PreferenceManager.getInstance().getWorktimeDateFrom()
		val filterDateTo = PreferenceManager.getInstance().getWorktimeDateTo()

		if (filterDateFrom != null && filterDateTo != null) {
			setDatesFromFilter(FilterHelper.getDate(filterDateFrom), FilterHelper.getDate(filterDateTo))
		}
	}

	/**
	 * This overload and the one below convert in opposite directions: fields hold DateFormat.SHORT
	 * text, and the listeners parse it back with FilterHelper.getDate, so comparisons depend on
	 * the two agreeing.
	 */
	private fun formatDate(date: Date): String {
		return DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, date)
	}

	private fun formatDate(date: String): Date? {
		return FilterHelper.getDate(date)
	}

	/**
	 * Opens the picker on the date already in the From field, or on today when the field is empty
	 * or does not parse; maxDate blocks future days.
	 */
	private val fromTouchListener = View.OnClickListener {
		binding?.let {
			val date = FilterHelper.getDate(it.etFromDate.text.toString())
			val cal = GregorianCalendar()
			if (date != null) {
				cal.time = date
			}

			context?.let { context ->
				val datePickerDialog = DatePickerDialog(
					context, dateSetListenerFrom,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH))
				datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
				datePickerDialog.show()
			}
		}
	}

	/**
	 * Same as the From listener, but seeded from the To field and answered by dateSetListenerTo.
	 */
	private val toTouchListener = View.OnClickListener {
		binding?.let {
			val date = FilterHelper.getDate(it.etToDate.text.toString())
			val cal = GregorianCalendar()
			if (date != null) {
				cal.time = date
			}

			context?.let { context ->
				val datePickerDialog = DatePickerDialog(
					context, dateSetListenerTo,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH))
				datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
				datePickerDialog.show()
			}
		}
	}

	/**
	 * The chosen label is matched against the same string resources passed to the dialog, so those
	 * labels must stay distinct. Both calendars start at the current moment, so only the date part
	 * is shifted and the time of day is kept.
	 */
	override fun onDialogPositiveClick(selectedItemText: String) {
		val dateFrom = Calendar.getInstance()
		val dateTo = Calendar.getInstance()
		if (selectedItemText == getString(R.string.time_period_selected_date)) {
			// Clearing both fields leaves the user to pick the dates by hand.
			setDatesFromFilter(null, null)
		} else if (selectedItemText == getString(R.string.reports_today)) {
			setDatesFromFilter(dateFrom.time, dateTo.time)
		} else if (selectedItemText == getString(R.string.filter_yesterday)) {
			dateFrom.add(Calendar.DATE, -1)
			dateTo.add(Calendar.DATE, -1)
			setDatesFromFilter(dateFrom.time, dateTo.time)
		} else if (selectedItemText == getString(R.string.filter_this_week)) {
			// Moves From back within the current week to the locale's first weekday, e.g. Thursday
			// becomes the Monday before it where weeks start on Monday.
			dateFrom[Calendar.DAY_OF_WEEK] = Calendar.getInstance().firstDayOfWeek
			setDatesFromFilter(dateFrom.time, dateTo.time)
		} else if (selectedItemText == getString(R.string.filter_last_week)) {
			// Both ends go back one week; From is then set to the week's first day and To to
			// firstDayOfWeek + 6, e.g. Sunday to Saturday where weeks start on Sunday.
			dateFrom.add(Calendar.WEEK_OF_MONTH, -1)
			dateFrom[Calendar.DAY_OF_WEEK] = dateFrom.firstDayOfWeek
			dateTo.add(Calendar.WEEK_OF_MONTH, -1)
			dateTo[Calendar.DAY_OF_WEEK] = dateTo.firstDayOfWeek + 6
			setDatesFromFilter(dateFrom.time, dateTo.time)
		} else if (selectedItemText == getString(R.string.filter_this_month)) {
			dateFrom[Calendar.DAY_OF_MONTH] = 1
			setDatesFromFilter(dateFrom.time, dateTo.time)
		} else if (selectedItemText == getString(R.string.filter_last_month)) {
			dateFrom.add(Calendar.MONTH, -1)
			dateFrom[Calendar.DAY_OF_MONTH] = 1
			dateTo.add(Calendar.MONTH, -1)
			// After moving back a month, getActualMaximum gives that month's length. For example,
			// on 31 March the add lands on the last day of February and To becomes 28 or 29
			// February.
			dateTo[Calendar.DAY_OF_MONTH] = dateTo.getActualMaximum(Calendar.DAY_OF_MONTH)
			setDatesFromFilter(dateFrom.time, dateTo.time)
		} else if (selectedItemText == getString(R.string.filter_this_year)) {
			dateFrom[Calendar.DAY_OF_YEAR] = 1
			setDatesFromFilter(dateFrom.time, dateTo.time)
		} else if (selectedItemText == getString(R.string.filter_last_year)) {
			dateFrom.add(Calendar.YEAR, -1)
			dateFrom[Calendar.DAY_OF_YEAR] = 1
			dateTo.add(Calendar.YEAR, -1)
			// Gives the previous year's last day, day 365 or 366.
			dateTo[Calendar.DAY_OF_YEAR] = dateTo.getActualMaximum(Calendar.DAY_OF_YEAR)
			setDatesFromFilter(dateFrom.time, dateTo.time)
		} else {
			// Any label not matched above ends here and only shows the toast.
			Toast.makeText(activity, "whoooot, this can't happen!", Toast.LENGTH_SHORT).show()
		}
	}

	/**
	 * Each non-null date replaces its field. A single null leaves that field unchanged; only two
	 * nulls empty both fields.
	 */
	private fun setDatesFromFilter(dateFrom: Date?, dateTo: Date?) {
		binding?.let {
			if (dateFrom != null) it.etFromDate.setText(formatDate(dateFrom))
			if (dateTo != null) it.etToDate.setText(formatDate(dateTo))
			if (dateFrom == null && dateTo == null) {
				it.etFromDate.setText("")
				it.etToDate.setText("")
			}
		}
	}

	/**
	 * For an over-long range, et gets the date moved one year: back when To changed, so From = To
	 * − 1 year, or forward when From changed. For a reversed range, et gets the same date, making
	 * a one-day range. DATE_OK leaves et alone.
	 */
	private fun setEditTextDateToValue(d: DateStatus, et: EditText, date: Date, toDateChanged: Boolean) {
		when (d) {
			DateStatus.DATE_LARGER_THEN_LIMIT -> {
				val cal = Calendar.getInstance()
				cal.time = date
				if (toDateChanged) cal.add(Calendar.YEAR, -1) else cal.add(Calendar.YEAR, 1)
				et.setText(formatDate(cal.time))
			}
			DateStatus.DATE_IN_MINUS -> et.setText(formatDate(date))
			else -> {}
		}
	}

	/**
	 * Example: from 1 Jan 2023 to 1 Jan 2024 is exactly 365 days, so DATE_OK; to 2 Jan 2024 gives
	 * DATE_LARGER_THEN_LIMIT; any To before From gives DATE_IN_MINUS.
	 */
	private fun checkIfDateInYearRange(fromDate: Date, toDate: Date): DateStatus {
		val diff: Long = toDate.time - fromDate.time
		if (diff < 0) return DateStatus.DATE_IN_MINUS
		return if (diff > YEAR_MILLISECONDS.toDouble()) DateStatus.DATE_LARGER_THEN_LIMIT else DateStatus.DATE_OK
	}

	override fun onClick(view: View) {
		binding?.let {
			when (view.id) {
				com.brabetix.android.R.id.buttonClearFilter -> {
					it.etFromDate.setText("")
					it.etToDate.setText("")
					clearWorktimeFilter()
					findNavController().navigateUp()
				}
				// The To text is passed first, matching the parameter order of filterWorktimeData.
				com.brabetix.android.R.id.buttonApplyFilter -> if (!StringHelper.isNullOrEmpty(it.etToDate.text.toString()) && !StringHelper.isNullOrEmpty(it.etFromDate.text.toString())) {
					filterWorktimeData(it.etToDate.text.toString(), it.etFromDate.text.toString())
					findNavController().navigateUp()
				} else Toast.makeText(activity, getString(R.string.period_not_specified), Toast.LENGTH_SHORT).show()
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Dropping the binding once the view is gone turns any later listener call into a no-op
		// through binding?.let.
		binding = null
	}

	override fun onDestroy() {
		super.onDestroy()
		binding = null
	}

	private fun filterWorktimeData(dateTo: String, dateFrom: String) {
		PreferenceManager.getInstance().setWorktimeFilteringDate(dateTo, dateFrom)
	}

	private fun clearWorktimeFilter() {
		PreferenceManager.getInstance().setWorktimeFilteringDate(null, null)
	}

	init {

		// Builds the picked date on a calendar set to now, writes it to To, then parses both
		// fields back. If From is empty or does not parse, it gets the same date; otherwise From
		// is adjusted by range status with toDateChanged = true.
		dateSetListenerTo = OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
			binding?.let{
				val cal = Calendar.getInstance()
				cal[Calendar.YEAR] = year
				cal[Calendar.MONTH] = monthOfYear
				cal[Calendar.DAY_OF_MONTH] = dayOfMonth

				it.etToDate.setText(formatDate(cal.time))
				val toDate = formatDate(it.etToDate.text.toString())
				val dateFrom = formatDate(it.etFromDate.text.toString())

				if (toDate != null && dateFrom != null) {
					val d = checkIfDateInYearRange(dateFrom, toDate)
					setEditTextDateToValue(d, it.etFromDate, toDate, true)
				} else it.etFromDate.setText(formatDate(cal.time))
			}
		}

		// Mirror of the To listener: writes From, then corrects To, filling it with the same date
		// when To is empty or does not parse.
		dateSetListenerFrom = OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
			binding?.let{
				val cal = Calendar.getInstance()
				cal[Calendar.YEAR] = year
				cal[Calendar.MONTH] = monthOfYear
				cal[Calendar.DAY_OF_MONTH] = dayOfMonth

				it.etFromDate.setText(formatDate(cal.time))
				val toDate = formatDate(it.etToDate.text.toString())
				val dateFrom = formatDate(it.etFromDate.text.toString())
				if (toDate != null && dateFrom != null) {
					val d = checkIfDateInYearRange(dateFrom, toDate)
					setEditTextDateToValue(d, it.etToDate, dateFrom, false)
				} else it.etToDate.setText(formatDate(cal.time))
			}
		}
	}
}
