/*
 * Shows a matrix question as a table and lets the user fill it in, open a summary screen, or
 * leave. onCreate reads the launch flags, starts the view model, binds the table adapter and wires
 * the listeners. Each emission of questionsObservableMatrix refills the table and the summary
 * counter. Every exit path, whether the toolbar Up button or system back, goes through saveDraft.
 * saveDraft then finishes the activity, or saves or deletes the submission and returns the
 * answered-row count with RESULT_OK.
 */
package com.brabetix.forms.matrix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import com.brabetix.forms.databinding.ActivityMatrixBinding
import com.brabetix.forms.matrix.summary.MatrixSummaryActivity
import com.brabetix.forms.matrix.tableview.adapter.AbstractTableAdapter

internal class MatrixActivity : MatrixBaseActivity() {

    private lateinit var binding: ActivityMatrixBinding

    /**
     * Summary counter text passed to MatrixSummaryActivity; it stays empty until the first matrix
     * emission arrives.
     */
    private var answeredCount = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMatrixBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Starts from the launch extra, but observeChanges overwrites it whenever draftSaved
        // emits, so saveDraft sees whether a draft now exists.
        isDraft = intent.getBooleanExtra("is_draft", false)

        setUpToolbar()

        viewModel.start(
            templateId = templateId,
            submissionId = submissionId,
            placeId = placeId,
            matrixId = matrixId,
            isDraft = isDraft,
            isReadOnly = isReadOnly,
            isEditFlow = isEditFlow
        )

        setupAdapter()
        observeChanges()
        setupListeners()
        setupClickListeners()
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.includedToolbar.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.title = questionName
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            saveDraft()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupAdapter() {
        // The unchecked cast lets the table layout accept the adapter whatever its concrete
        // generic types are.
        binding.matrixLayout.setAdapter(tableViewAdapter as AbstractTableAdapter<Any?, Any?, Any?>)
    }

    private fun setupClickListeners() {
        binding.ivSummaryArrow.setOnClickListener {
            // In read-only mode nothing is persisted before the summary screen opens.
            if (!isReadOnly)
                viewModel.saveDraftFormSubmission()

            startActivityForResult(
                MatrixSummaryActivity.createIntent(
                    this,
                    matrixId,
                    templateId,
                    submissionId,
                    isReadOnly,
                    isEditFlow,
                    answeredCount
                ), 1000
            )
        }
    }

    private fun observeChanges() {
        viewModel.questionsObservableMatrix.observe(this) { (columns, rows, cellItems) ->
            tableViewAdapter?.setAllItems(columns, rows, cellItems)
            // Rows that have at least one answered question, out of all rows
            answeredCount = "${columns.count { it.rowQuestionCount > 0 }} / ${columns.size}"
            binding.tvSummaryMatrixNumbers.text = answeredCount
        }
        // Keeps isDraft current so that leaving with no answers deletes a draft saved earlier in
        // this session.
        viewModel.draftSaved.observe(this) { isDraft = it }
    }

    private fun setupListeners() {
        setShowMoreClicked { headerHeight ->
            binding.matrixLayout.setColumnHeaderHeight(headerHeight)
        }

        setShowLessClicked {
            binding.matrixLayout.restartHeaderHeight()
        }

        // The callback is registered enabled, so it replaces default back handling. The screen
        // only closes because saveDraft always ends in finish().
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    saveDraft()
                }
            }
        )
    }

    private fun saveDraft() {
        // A row counts if any of its cells has a non-empty questionValue. For example, rows [["",
        // "a"], ["", ""]] give 1.
        val cellItems = viewModel.questionsObservableMatrix.value?.third ?: listOf()
        // Number of rows with at least one non-empty answer
        val answeredCount =
            cellItems.count { rowQuestions -> rowQuestions.any { it.questionValue.isNotEmpty() } }

        when {
            // Read-only sessions close without saving or returning a result.
            isReadOnly -> finish()

            // Edit flows save even with zero answered rows, so cleared answers replace what was
            // stored before.
            answeredCount > 0 || isEditFlow -> {
                viewModel.saveDraftFormSubmission()
                setResult()
            }

            // Reached only with no answered rows and not editing: an existing draft is removed
            // rather than kept empty.
            isDraft -> {
                viewModel.deleteMatrixSubmission()
                setResult()
            }

            else -> finish()
        }
    }

    private fun setResult() {
        val cellItems = viewModel.questionsObservableMatrix.value?.third ?: listOf()
        // Recounted here instead of passed in, so the result reflects the latest emitted matrix
        // values.
        val answeredCount =
            cellItems.count { rowQuestions -> rowQuestions.any { it.questionValue.isNotEmpty() } }

        val intent = Intent()
        intent.putExtra("matrix_id", matrixId)
        intent.putExtra("matrix_rows_answered", answeredCount)
        intent.putExtra("QuestionId", questionId)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * Extra keys must match what the activity reads on launch; for example, "is_draft" is read
         * directly in onCreate.
         */
        fun createIntent(
            context: Context,
            templateId: String,
            submissionId: String,
            placeId: String,
            matrixId: String,
            isDraft: Boolean,
            isReadOnly: Boolean,
            isEditFlow: Boolean,
            questionId: String,
            questionName: String
        ): Intent {
            val intent = Intent(context, MatrixActivity::class.java)
            intent.putExtra("matrix_template_id", templateId)
            intent.putExtra("matrix_id", matrixId)
            intent.putExtra("matrix_submission_id", submissionId)
            intent.putExtra("matrix_place_id", placeId)
            intent.putExtra("is_draft", isDraft)
            intent.putExtra("is_read_only", isReadOnly)
            intent.putExtra("question_id", questionId)
            intent.putExtra("question_name", questionName)
            intent.putExtra("is_edit_flow", isEditFlow)
            return intent
        }
    }
}
