/*
 * Lets the user pick weekdays and a week count for a custom repeat, then hands both back to the
 * caller as an activity result. The start date arrives in the intent and is passed to the view
 * model. The view model builds seven day items and publishes them through LiveData, which this
 * screen pushes into a seven-column grid adapter. The week-count field is clamped to 1..99 as the
 * user types. The menu's done action reads the selected day positions and the count and returns
 * them under the companion's keys.
 */
package com.brabetix.scheduling.schedule.edit.repeat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.util.extensions.afterTextChanged
import com.brabetix.scheduling.schedule.databinding.ActivityCustomRepeatBinding
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class CustomRepeatActivity : BaseActivity() {

    private val viewModel: CustomRepeatViewModel by viewModel { parametersOf(this) }

    private lateinit var binding: ActivityCustomRepeatBinding
    private lateinit var adapter: DaysAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCustomRepeatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The launching intent must carry a Date under START_DATE_INTENT, because a missing extra
        // makes this non-null cast throw.
        val date = intent.extras?.getSerializable(START_DATE_INTENT) as Date

        // This default is set before observeUIChanges attaches the text listener, so setting it
        // does not run checkWeekValue.
        binding.numberOfWeeksEditText.setText("1")

        setUpToolbar()
        setUpRecyclerAdapter()
        observeUIChanges()

        // This call comes last because the observer writes into the lateinit adapter, which must
        // already exist when the first list is delivered.
        viewModel.start(date)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(
            Menu.NONE,
            MENU_DONE,
            Menu.NONE,
            getString(com.brabetix.core.R.string.done)
        )
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed = true

        when (item.itemId) {
            MENU_DONE -> {
                val number = binding.numberOfWeeksEditText.text

                // An empty field keeps the screen open with a message instead of returning a
                // result.
                if (number.isEmpty()) {
                    Toast.makeText(
                        applicationContext,
                        getString(com.brabetix.core.R.string.number_of_weeks_error_message),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // These are zero-based positions with Sunday first (0..6), and the view model
                    // keeps at least one of them selected.
                    val selectedDays = viewModel.getSelectedDays()

                    val intent = Intent()
                    intent.putIntegerArrayListExtra(DAYS_SELECTED_INTENT, selectedDays)
                    // The text has already been clamped to 1..99 by checkWeekValue, so the number
                    // returned stays in that range.
                    intent.putExtra(NUMBER_OF_WEEKS, number.toString().toInt())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            // Leaving through the up arrow sets no result, so the caller receives RESULT_CANCELED.
            android.R.id.home -> finish()
            else -> consumed = super.onOptionsItemSelected(item)
        }
        return consumed
    }

    private fun observeUIChanges() {
        viewModel.data.observe(this) { dataItems ->
            adapter.clearItems()
            adapter.addData(dataItems)
        }

        binding.numberOfWeeksEditText.afterTextChanged { s: String -> checkWeekValue(s) }
    }

    /**
     * The value is clamped while the user types, for example "0" becomes "1" and "150" becomes
     * "99". The setText call fires the listener again, but the new value is in range, so the loop
     * stops.
     */
    private fun checkWeekValue(numberOfWeeksString: String) {
        if (numberOfWeeksString.isNotEmpty()) {
            val number = numberOfWeeksString.toInt()

            if (number < MIN_NUMBER_OF_WEEKS) {
                binding.numberOfWeeksEditText.setText("1")
            } else if (number > MAX_NUMBER_OF_WEEKS) {
                binding.numberOfWeeksEditText.setText("99")
            }

            // Replacing the text resets the cursor, so it is moved back to the end.
            binding.numberOfWeeksEditText.setSelection(binding.numberOfWeeksEditText.text.length)
        }
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.customRepeatToolbar.toolbar)

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            title = getString(com.brabetix.core.R.string.custom_repeat_title)
        }
    }

    private fun setUpRecyclerAdapter() {
        // With seven columns, the seven day items fill one row.
        binding.daySelectorRecyclerView.layoutManager = GridLayoutManager(this, 7)
        adapter = DaysAdapter()

        binding.daySelectorRecyclerView.adapter = adapter
    }

    companion object {
        private const val MENU_DONE = 0
        @JvmStatic
        val START_DATE_INTENT = "start_date_intent"
        @JvmStatic
        val DAYS_SELECTED_INTENT = "days_selected_intent"
        @JvmStatic
        val NUMBER_OF_WEEKS = "number_of_weeks_intent"
        private const val MAX_NUMBER_OF_WEEKS = 99
        private const val MIN_NUMBER_OF_WEEKS = 1
    }
}
