/*
 * Runs the screen for editing one day's work start and end times and mileage, acting as the view
 * for a presenter resolved through Koin with this activity as its parameter. onCreate attaches the
 * view and starts the presenter with the "date" intent extra; the overridden view methods then lay
 * out the screen, fill the fields and install the click listeners. Time pickers report back
 * through onTimeSelected using their tags "start_time" or "end_time", and the Done menu item hands
 * both mileage texts to the presenter. A "mileage_question" confirmation routes its Yes answer to
 * saveWorkdayAndSendData, and the presenter is disposed on every pause.
 */
package com.brabetix.android.ui.worktime.edit

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.google.android.material.snackbar.Snackbar
import com.brabetix.android.databinding.WorktimeSetBinding
import com.brabetix.android.interfaces.IDialogFragmentListener
import com.brabetix.android.interfaces.ITimepickerFragmentListener
import com.brabetix.android.ui.dialog.TimePickerDialogFragment
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.implementation.TextWatcherImpl
import com.brabetix.core.ui.dialogs.DialogFragmentStyled
import com.brabetix.core.util.AnimationHelper
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.show
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.Format
import java.util.Date
import java.util.regex.Pattern

class EditWorktimeActivity : BaseActivity(), IDialogFragmentListener, ITimepickerFragmentListener,
    EditWorktimeView {

    /**
     * Koin creates the presenter lazily on first access and passes this activity in as its
     * constructor parameter.
     */
    private val presenter: EditWorktimePresenter by viewModel { parametersOf(this) }

    /**
     * Stored in onCreateOptionsMenu so showLoaderDisableDoneButton can reach the Done item; while
     * it is still null, that disabling is skipped.
     */
    private var menu: Menu? = null
    private var toolbar: Toolbar? = null
    private lateinit var binding: WorktimeSetBinding

    /**
     * Follows the device's 12- or 24-hour preference; it is assigned in onCreate.
     */
    private var timeFormat: Format? = null

    /**
     * Keeps the start mileage field from going empty. If the user deletes "12" entirely, the field
     * shows "0". The watcher detaches itself before calling setText, because setText would
     * otherwise fire afterTextChanged again and recurse.
     */
    private val mTextWatcherStart = object : TextWatcherImpl() {
        override fun afterTextChanged(s: Editable) {
            binding.etMileage.removeTextChangedListener(this)
            if (binding.etMileage.text == null || binding.etMileage.text.toString() == "") {
                binding.etMileage.setText("0")
            }
            binding.etMileage.addTextChangedListener(this)
        }
    }

    /**
     * Does the same for the end mileage field, putting "0" back whenever it is cleared.
     */
    private val mTextWatcherEnd = object : TextWatcherImpl() {
        override fun afterTextChanged(s: Editable) {
            binding.etMileageEnd.removeTextChangedListener(this)
            if (binding.etMileageEnd.text == null || binding.etMileageEnd.text.toString() == "") {
                binding.etMileageEnd.setText("0")
            }
            binding.etMileageEnd.addTextChangedListener(this)
        }
    }

    /**
     * Mileage filter. Returning "" discards the keystroke or paste, and returning null accepts it
     * unchanged.
     */
    private val inputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Digits with at most one decimal place, an empty value, or a lone dot
            val moguciUnosTima =
                Pattern.compile("([0-9]*+(\\.[0-9]{0,1})?)||(\\.)?")
            // Builds the text as it would look after the edit, by replacing dest[dstart, dend)
            // with the inserted slice of source. Example: with dest "12.3", typing "4" at the end
            // gives "12.34".
            val sb = StringBuilder(dest).apply { replace(dstart, dend, source.subSequence(start, end).toString()) }
            val matcher = moguciUnosTima.matcher(sb.toString())
            // "12.34" fails here because only one decimal digit is allowed.
            if (!matcher.matches()) {
                return ""
            }
            return try {
                // With a decimal point, the integer part may be at most 999999. Without one, the
                // whole value may be at most 1000000. So "1000000" is accepted, but "1000000.5" is
                // rejected.
                if (sb.toString().contains(".")) {
                    if (!isInRange(
                            999999,
                            Integer.parseInt(sb.toString().substring(0, sb.toString().indexOf(".")))
                        )
                    ) {
                        return ""
                    }
                } else {
                    if (!isInRange(1000000, Integer.parseInt(sb.toString()))) {
                        return ""
                    }
                }
                // Any digit string too long for Int throws NumberFormatException in parseInt and
                // is rejected by the catch below.
                null
            } catch (e: NumberFormatException) {
                ""
            }
        }

        // The upper bound is inclusive; no lower bound is needed because the pattern admits no
        // minus sign.
        private fun isInRange(maxValue: Int, input: Int): Boolean {
            return input <= maxValue
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content view must be set before findViewById can locate the toolbar.
        binding = WorktimeSetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbar = findViewById(R.id.toolbar)
        setUpToolbar()

        // The formatter is ready before the presenter starts, so the time setters have a format
        // from then on.
        timeFormat = DateFormat.getTimeFormat(this@EditWorktimeActivity)

        presenter.apply {
            attachView(this@EditWorktimeActivity)
            // Uses 0 when the intent carries no "date" extra.
            start(intent.getIntExtra("date", 0))
        }

        hideKeyboard()
    }

    override fun onPause() {
        super.onPause()
        presenter.dispose()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The Done item uses id 0, which is matched below and in showLoaderDisableDoneButton.
        menu
            .add(0, 0, 0, getString(R.string.done))
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            0 -> {
                // Passes the raw text of both mileage fields. The end field's text is sent even
                // when only the start section is shown.
                hideKeyboard()
                presenter.sendData(
                    mileageText = binding.etMileage.text.toString(),
                    mileageEndText = binding.etMileageEnd.text.toString()
                )
                true
            }

            // The Up arrow closes the screen without sending anything.
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
        }
        setTitle(R.string.drawer_time_mileage)
    }

    /**
     * With no focused view there is no window token to hide from, so the window's soft input mode
     * is set to hidden instead.
     */
    private fun hideKeyboard() {
        if (currentFocus == null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } else {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }

    /**
     * Start-only layout. The end time field gets TYPE_NULL so it never opens a keyboard, and only
     * the start mileage field gets the filter.
     */
    override fun setupScreenStart() {
        binding.etTimeEnd.inputType = InputType.TYPE_NULL
        binding.etMileage.filters = arrayOf(inputFilter)
        AnimationHelper.expand(binding.rlStartContainer)
    }

    override fun setupScreenAll() {
        AnimationHelper.expand(binding.rlStartContainer)
        binding.etMileage.filters = arrayOf(inputFilter)
        binding.etMileageEnd.filters = arrayOf(inputFilter)
        // Posted on the root view so the end section expands 300 ms after the start section.
        binding.rlEndContainer.rootView
            .postDelayed({ AnimationHelper.expand(binding.rlEndContainer) }, 300)
    }

    override fun showDialogWorkTimeWarning() {
        ViewHelper.showSnackBar(
            this, getString(R.string.work_time_warning), Snackbar.LENGTH_LONG
        )
    }

    override fun showDialogWorkMileageWarning() {
        ViewHelper.showSnackBar(
            this, getString(R.string.work_mileage_warning), Snackbar.LENGTH_LONG
        )
    }

    override fun setEtTimeText(time: Date) {
        binding.etTime.setText(timeFormat?.format(time))
    }

    override fun setEtTimeEndText(time: Date) {
        binding.etTimeEnd.setText(timeFormat?.format(time))
    }

    override fun setTextMileageMiles() {
        binding.textViewMileage.text =
            getString(R.string.work_set_mileage, "(mi)")
    }

    override fun setTextMileageKilometers() {
        binding.textViewMileage.text =
            getString(R.string.work_set_mileage, "(km)")
    }

    override fun setEtMileageText(mileageStart: String) {
        binding.etMileage.setText(mileageStart)
    }

    override fun setTextChangeListenerEtMileage() {
        binding.etMileage.addTextChangedListener(mTextWatcherStart)
    }

    /**
     * The dialog tag tells onTimeSelected, and through it the presenter, which time was picked.
     * Clearing the key listener leaves tapping as the way to change the time.
     */
    override fun setEtTimeClickListener(vrijemePocetka: Date) {
        binding.etTime.setOnClickListener {
            TimePickerDialogFragment
                .newInstance(vrijemePocetka)
                .show(supportFragmentManager, "start_time")
        }
        binding.etTime.setOnKeyListener(null)
    }

    override fun setTextMileageEndMiles() {
        binding.textViewMileageEnd.text =
            getString(R.string.work_set_mileage, "(mi)")
    }

    override fun setTextMileageEndKilometers() {
        binding.textViewMileageEnd.text =
            getString(R.string.work_set_mileage, "(km)")
    }

    override fun setEtMileageEndText(mileageEnd: String) {
        binding.etMileageEnd.setText(mileageEnd)
    }

    override fun setTextChangeListenerEtMileageEnd() {
        binding.etMileageEnd.addTextChangedListener(mTextWatcherEnd)
    }

    /**
     * The end time may be null, for example before one has been recorded.
     */
    override fun setEtTimeEndClickListener(vrijemeKraja: Date?) {
        binding.etTimeEnd.setOnClickListener {
            TimePickerDialogFragment
                .newInstance(vrijemeKraja)
                .show(supportFragmentManager, "end_time")
        }
        binding.etTimeEnd.setOnKeyListener(null)
    }

    /**
     * Disabling Done stops repeated submissions while the loader is visible.
     */
    override fun showLoaderDisableDoneButton() {
        binding.progressBar.show()
        menu?.findItem(0)?.isEnabled = false
    }

    override fun showDialogMileageMoreThanThousandKilometers() {
        // The tag "mileage_question" is what onDialogPositiveClick checks to decide whether to
        // save.
        DialogFragmentStyled
            .newInstance(R.style.Theme_Turqouise_Material)
            .setMessageText(getString(R.string.work_set_milage_question))
            .setOkButtonText(getString(R.string.yes))
            .setNoButtonText(getString(R.string.no))
            .show(supportFragmentManager, "mileage_question")
    }

    override fun onDialogPositiveClick(dialog: DialogFragment) {
        // Positive clicks from dialogs with any other tag are ignored.
        if ("mileage_question" == dialog.tag) {
            presenter.saveWorkdayAndSendData()
        }
    }

    /**
     * Answering No leaves the data unsaved, and the user stays on the screen.
     */
    override fun onDialogNegativeClick(dialog: DialogFragment) {}

    override fun onDialogCancel(dialog: DialogFragment) {}

    override fun onTimeSelected(dialog: DialogFragment, hour: Int, minute: Int) {
        // The tag is "start_time" or "end_time", as set by the click listeners above.
        presenter.onTimeSelected(dialog.tag, hour, minute)
    }
}
