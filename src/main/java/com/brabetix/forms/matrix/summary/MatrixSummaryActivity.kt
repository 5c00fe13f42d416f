/*
 * Shows a matrix form submission as a summary table. onCreate inflates the layout and asks the
 * view model to load summary details for the ids and flags held by the base activity. It then
 * fills the table adapter from the observed row headers, column headers and cells. Both the back
 * gesture and the close icon go through saveDraft. createIntent packs the extras this screen
 * reads.
 */
package com.brabetix.forms.matrix.summary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.brabetix.core.util.extensions.show
import com.brabetix.forms.databinding.ActivitySummaryMatrixBinding
import com.brabetix.forms.matrix.MatrixBaseActivity

class MatrixSummaryActivity : MatrixBaseActivity() {

    private val answeredCount by lazy {
        // A missing extra becomes an empty string, so the count label shows blank text instead of
        // failing.
        intent.getStringExtra("answered_count").orEmpty()
    }

    private lateinit var binding: ActivitySummaryMatrixBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySummaryMatrixBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.startSummaryDetails(
            matrixId = matrixId,
            templateId = templateId,
            submissionId = submissionId,
            isReadOnly = isReadOnly,
            isEditFlow = isEditFlow
        )

        // The adapter is attached to the layout before the observers are registered, so items from
        // the first emission go to an adapter that is already attached.
        setupAdapter()
        observeChanges()
        setupListeners()
        setupClickListeners()
        binding.tvItemAnsweredCount.text = answeredCount
    }

    private fun setupAdapter() {
        binding.matrixLayout.setAdapter(tableViewAdapter)
    }

    private fun observeChanges() {
        viewModel.questionsObservableMatrix.observe(this) { (rowHeaders, columnHeaders, cells) ->
            if (cells.isNotEmpty()) {
                tableViewAdapter?.setAllItems(
                    rowHeaders,
                    columnHeaders,
                    cells
                )
            }
        }

        viewModel.showEmptyScreen.observe(this) {
            // Any emission shows the empty screen whatever its value, and nothing in this class
            // hides it again.
            binding.clEmptyScreen.show()
        }
    }

    private fun setupListeners() {
        setShowMoreClicked {
            binding.matrixLayout.setColumnHeaderHeight(it)
        }

        setShowLessClicked {
            binding.matrixLayout.restartHeaderHeight()
        }

        // The callback is created enabled, so back presses skip default navigation and always run
        // saveDraft, which then finishes the activity.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    saveDraft()
                }
            }
        )
    }

    private fun setupClickListeners() {
        binding.ivClose.setOnClickListener {
            saveDraft()
        }
    }

    private fun saveDraft() {
        // Read-only sessions close without saving anything.
        if (!isReadOnly) {
            viewModel.saveDraftFormSubmission()
        }
        finish()
    }

    companion object {
        fun createIntent(
            context: Context,
            matrixId: String,
            templateId: String,
            submissionId: String,
            isReadOnly: Boolean,
            isEditFlow: Boolean,
            answeredCount: String
        ): Intent {
            val intent = Intent(context, MatrixSummaryActivity::class.java).apply {
                putExtra("matrix_template_id", templateId)
                putExtra("matrix_id", matrixId)
                putExtra("matrix_submission_id", submissionId)
                putExtra("is_read_only", isReadOnly)
                putExtra("is_edit_flow", isEditFlow)
                // The count is passed as a ready-made string and shown exactly as given.
                putExtra("answered_count", answeredCount)
            }
            return intent
        }
    }
}
