/*
 * The table adapter exists only once onCreate has run. Because of that, setShowMoreClicked and
 * setShowLessClicked take effect only when a subclass calls them after super.onCreate. Answers
 * from the table flow straight into the view model; only a single-select answer makes a round trip
 * through another screen, with selectedFreeFormItemId carrying context across it.
 */
package com.brabetix.forms.matrix

import android.content.Intent
import android.os.Bundle
import android.text.Layout
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.forms.matrix.tableview.TableViewAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shared by the matrix screen and its summary: the extras createIntent writes, the view model and
 * the table adapter, whose numeric, yes/no and single-select answers go to the view model. A
 * select cell opens the single-select screen; its choice comes back in onActivityResult.
 */
open class MatrixBaseActivity : BaseActivity() {

    protected val viewModel: MatrixViewModel by viewModel()
    private val navigationRouter: INavigationRouter by inject()

    protected var tableViewAdapter: TableViewAdapter? = null

    /**
     * Each extra is read on first use and then kept; a missing string extra becomes an empty
     * string and a missing flag becomes false.
     */
    protected val templateId: String by lazy { intent.getStringExtra("matrix_template_id").orEmpty() }
    protected val matrixId: String by lazy { intent.getStringExtra("matrix_id").orEmpty() }
    protected val submissionId: String by lazy { intent.getStringExtra("matrix_submission_id").orEmpty() }
    protected val placeId: String by lazy { intent.getStringExtra("matrix_place_id").orEmpty() }
    protected val questionId: String by lazy { intent.getStringExtra("question_id").orEmpty() }
    protected val questionName: String by lazy { intent.getStringExtra("question_name").orEmpty() }
    protected val isReadOnly: Boolean by lazy { intent.getBooleanExtra("is_read_only", false) }
    protected val isEditFlow: Boolean by lazy { intent.getBooleanExtra("is_edit_flow", false) }
    protected var isDraft: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tableViewAdapter = TableViewAdapter(this).apply {
            isReadOnly = this@MatrixBaseActivity.isReadOnly
            // Seeded from the view model, which survives configuration changes, so a recreated
            // table starts in the same expanded or collapsed state.
            showMore = viewModel.showMore
            numericListener = { questionId, freeFormItemId, number ->
                viewModel.setNumericValueToQuestion(questionId, freeFormItemId, number)
            }
            yesNoListener = { questionId, freeFormItemId, answer ->
                viewModel.setYesNoValueToQuestion(questionId, freeFormItemId, answer)
            }
            // Opens the single-select screen with the options turned into SelectionItems and
            // records freeFormItemId, because the returned intent carries only the question id and
            // the chosen item. A second launch before the first result arrives overwrites the
            // stored id.
            singleSelectionListener = { questionId, questionTitle, _, _, options, freeFormItemId ->
                val intent = Intent(this@MatrixBaseActivity, navigationRouter.provideSingleSelectSearchActivity())
                intent.putParcelableArrayListExtra(
                    "selection_items_intent",
                    viewModel.formatOptionsToSelectItems(options, questionId, questionTitle)
                )
                intent.putExtra("selection_question_id", questionId)
                intent.putExtra("selection_question_name", questionTitle)
                selectedFreeFormItemId = freeFormItemId
                startActivityForResult(intent, SELECTION_REQUEST_CODE)
            }
            // These do nothing until a subclass installs real handlers through setShowMoreClicked
            // and setShowLessClicked.
            showMoreClicked = {}
            showLessClicked = {}
        }
    }

    private var selectedFreeFormItemId: String = ""

    protected fun setShowMoreClicked(action: (Layout) -> Unit) {
        // Sets showMore to false in both the view model and the adapter before running action, so
        // the two agree; setShowLessClicked does the reverse with true.
        tableViewAdapter?.showMoreClicked = { layout ->
            viewModel.showMore = false
            tableViewAdapter?.showMore = false
            action(layout)
        }
    }

    protected fun setShowLessClicked(action: () -> Unit) {
        tableViewAdapter?.showLessClicked = {
            viewModel.showMore = true
            tableViewAdapter?.showMore = true
            action()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is applied only when it carries both the question id and a SelectionItem; one
        // with no data, as after backing out, changes nothing.
        if (requestCode == SELECTION_REQUEST_CODE) {
            val questionId = data?.getStringExtra("selection_question_id")
            val item = data?.getParcelableExtra<SelectionItem>("selection_item_intent")
            if (questionId != null && item != null) {
                viewModel.setSelectedValues(questionId, item.itemId, selectedFreeFormItemId)
            }
        }
    }

    private companion object {
        /**
         * Tells results of the single-select screen apart from those of any other request.
         */
        const val SELECTION_REQUEST_CODE = 1212
    }
}
