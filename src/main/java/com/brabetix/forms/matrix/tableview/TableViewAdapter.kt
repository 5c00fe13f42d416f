/*
 * Adapts form questions to a matrix table: column headers are strings, row headers are
 * MatrixRowHeader values and cells are FormQuestionItem values. A cell's view type is the ordinal
 * of a question-type enum constant, and the same ordinal comparisons pick both the holder class on
 * create and the cast on bind. The inner holders report edits through the adapter's lateinit
 * callbacks, so callers must assign those callbacks before cells are bound and used. The shared
 * flags showMore and isReadOnly are read at bind or click time, so changing them affects views
 * only when they are next bound or clicked.
 */
package com.brabetix.forms.matrix.tableview

import android.content.Context
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.brabetix.core.data.entity.forms.FormQuestionOption
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.forms.R
import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.databinding.NumericQuestionMatrixItemBinding
import com.brabetix.forms.databinding.SelectQuestionItemMatrixBinding
import com.brabetix.forms.databinding.YesNoQuestionMatrixItemBinding
import com.brabetix.forms.matrix.tableview.adapter.AbstractTableAdapter
import com.brabetix.forms.matrix.tableview.adapter.MatrixRowHeader
import com.brabetix.forms.matrix.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.brabetix.forms.matrix.tableview.holder.CellViewHolder
import com.brabetix.forms.matrix.tableview.holder.ColumnHeaderViewHolder
import com.brabetix.forms.matrix.tableview.holder.RowHeaderViewHolder
import com.brabetix.forms.matrix.tableview.util.TableViewUtils

/**
 * Generic arguments fix the column header model as String, the row header model as MatrixRowHeader
 * and the cell model as FormQuestionItem.
 */
class TableViewAdapter(private val context: Context) : AbstractTableAdapter<String, MatrixRowHeader, FormQuestionItem>() {

    /**
     * Picks the header button's label at bind time and picks which callback runs at click time.
     */
    var showMore: Boolean = true
    /**
     * Read by every typed cell holder on each bind; while true, values are shown through
     * setPreview.
     */
    var isReadOnly: Boolean = false

    /**
     * Reading any of these lateinit callbacks before it is assigned throws
     * UninitializedPropertyAccessException, so assign all five before binding.
     */
    lateinit var numericListener: (questionId: String, freeFormItemId: String, numberValue: String) -> Unit
    lateinit var singleSelectionListener: (questionId: String, questionTitle: String, isNeedToShowBarcodeScanner: Boolean, selectedAnswer: String, options: List<FormQuestionOption>?, freeFormItemId: String) -> Unit
    lateinit var yesNoListener: (questionId: String, freeFormItemId: String, answer: String) -> Unit
    /**
     * Receives the column header TextView's current Layout at the moment of the click.
     */
    lateinit var showMoreClicked: (layout: Layout) -> Unit
    lateinit var showLessClicked: () -> Unit

    /**
     * A null item falls back to the unknown question type, so its ordinal selects the
     * unknown_question_item layout in onCreateCellViewHolder.
     */
    override fun getCellItemViewType(position: Int): Int {
        return (getCellItem(position, 0)?.questionType
            ?: FormQuestionItem.UnknownQuestionType.QUESTION_TYPE).ordinal
    }

    // Create CellViewHolder
    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // These ordinal branches must stay in step with onBindCellViewHolder; a type created here
        // without a matching bind branch reaches the CellViewHolder cast there and fails.
        if (viewType == FormQuestionItem.YesNoQuestionType.QUESTION_TYPE.ordinal) {
            val binding = YesNoQuestionMatrixItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return YesNoCellViewHolder(binding)
        } else if (viewType == FormQuestionItem.SelectQuestionType.QUESTION_TYPE.ordinal) {
            val binding = SelectQuestionItemMatrixBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SelectCellViewHolder(binding)
        } else if (viewType == FormQuestionItem.NumericQuestionType.QUESTION_TYPE.ordinal) {
            val binding = NumericQuestionMatrixItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return NumericCellViewHolder(binding)
        } else if (viewType == FormQuestionItem.TextQuestionType.QUESTION_TYPE.ordinal) {
            // Text and unknown questions share CellViewHolder and differ only in the inflated
            // layout.
            val cellView = layoutInflater.inflate(R.layout.text_question_matrix, parent, false)
            return CellViewHolder(cellView)
        } else {
            val cellView = layoutInflater.inflate(R.layout.unknown_question_item, parent, false)
            return CellViewHolder(cellView)
        }

    }

    // Bind cellView of the CellViewHolder
    override fun onBindCellViewHolder(
        holder: AbstractViewHolder, cellItemModel: FormQuestionItem,
        columnPosition: Int, rowPosition: Int
    ) {
        // The branch uses the holder's view type, not the model, so each cast below assumes the
        // model's subclass matches the type chosen in getCellItemViewType; a mismatch throws
        // ClassCastException.
        val viewType = holder.itemViewType

        // Set the data to the cell view
        if (viewType == FormQuestionItem.YesNoQuestionType.QUESTION_TYPE.ordinal) {
            (holder as YesNoCellViewHolder).setCell(cellItemModel as FormQuestionItem.YesNoQuestionType)
        } else if (viewType == FormQuestionItem.SelectQuestionType.QUESTION_TYPE.ordinal) {
            (holder as SelectCellViewHolder).setCell(cellItemModel as FormQuestionItem.SelectQuestionType)
        } else if (viewType == FormQuestionItem.NumericQuestionType.QUESTION_TYPE.ordinal) {
            (holder as NumericCellViewHolder).setCell(cellItemModel as FormQuestionItem.NumericQuestionType)
        } else {
            (holder as CellViewHolder).setCell(cellItemModel)
        }
    }

    override fun onCreateColumnHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder {
        val layout: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.matrix_title_item, parent, false)
        // Create a Column Header ViewHolder
        return ColumnHeaderViewHolder(layout)
    }

    override fun onBindColumnHeaderViewHolder(
        holder: AbstractViewHolder,
        columnHeaderItemModel: String,
        columnPosition: Int
    ) {
        // The cast is safe only while onCreateColumnHeaderViewHolder returns
        // ColumnHeaderViewHolder.
        val columnHeaderViewHolder = holder as ColumnHeaderViewHolder
        columnHeaderViewHolder.setColumnHeader(columnHeaderItemModel)
        // Assigned only inside the posted block, so code after post never sees the measured value.
        var maxHeightOfAllText = 0
        // Runs after the view is laid out, because a TextView's layout is null before that and its
        // paint and width are needed for measuring.
        columnHeaderViewHolder.column_header_textview.post {
            // Clears any earlier line cap on each bind before the header is measured.
            columnHeaderViewHolder.column_header_textview.maxLines = Int.MAX_VALUE
            val textView = columnHeaderViewHolder.column_header_textview
            val textViewLayout = textView.layout
            val textViewPaint = textViewLayout.paint
            val layoutWidth = textViewLayout.width
            // Show the "show more" button only when the full text is taller than four lines
            val maxHeight = TableViewUtils.measureTextHeight(
                columnHeaderItemModel, textViewPaint, layoutWidth, 4
            )
            maxHeightOfAllText = TableViewUtils.measureTextHeight(
                columnHeaderItemModel, textViewPaint, layoutWidth, Int.MAX_VALUE
            )
            // Strictly greater is required, so text whose uncapped height equals the capped height
            // hides the button.
            if (maxHeightOfAllText > maxHeight) {
                columnHeaderViewHolder.btnShowMore.show()
            } else {
                columnHeaderViewHolder.btnShowMore.hide()
            }
        }
        // The label follows showMore at bind time, so a changed flag updates the label only after
        // the header is rebound.
        if (showMore) columnHeaderViewHolder.btnShowMore.text =
            context.getString(com.brabetix.core.R.string.show_more) else columnHeaderViewHolder.btnShowMore.text =
            context.getString(com.brabetix.core.R.string.label_show_less)

        // The listener is replaced on every bind and reads showMore when clicked, so a recycled
        // header never keeps an earlier closure.
        columnHeaderViewHolder.btnShowMore.setOnClickListener {
            if (showMore) {
                showMoreClicked(holder.column_header_textview.layout)
            } else {
                showLessClicked()
            }
        }
    }

    // Create Row Header ViewHolder
    override fun onCreateRowHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder {
        val layout: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.table_view_row_header_layout, parent, false)
        // Create a Row ViewHolder
        return RowHeaderViewHolder(layout)
    }

    // Bind rowHeaderView of the RowHeaderViewHolder
    override fun onBindRowHeaderViewHolder(
        holder: AbstractViewHolder,
        rowHeaderItemModel: MatrixRowHeader?,
        rowPosition: Int
    ) {
        val rowHeaderViewHolder = holder as RowHeaderViewHolder
        // With a null model the title becomes null, the counter reads "null/null", and the two
        // null counts compare equal, so the checkmark is shown.
        rowHeaderViewHolder.rowText.text = rowHeaderItemModel?.rowTitle
        rowHeaderViewHolder.rowQuestionCount.text =
            "${rowHeaderItemModel?.rowQuestionCount}/${rowHeaderItemModel?.totalQuestionCount}"
        // For example, 3 of 5 shows "3/5" and hides the checkmark, while 5 of 5 shows the
        // checkmark and hides the counter.
        if (rowHeaderItemModel?.rowQuestionCount == rowHeaderItemModel?.totalQuestionCount) {
            rowHeaderViewHolder.checkmark.show()
            rowHeaderViewHolder.rowQuestionCount.hide()
        } else {
            rowHeaderViewHolder.checkmark.hide()
            rowHeaderViewHolder.rowQuestionCount.show()
        }

        val itemView: View = holder.itemView

        // Rows 0, 2, 4 get the dark shape and rows 1, 3, 5 the light shape; only rowText's
        // background changes.
        if (rowPosition % 2 == 0) {
            rowHeaderViewHolder.rowText.background = AppCompatResources.getDrawable(
                itemView.context,
                R.drawable.matrix_shape_dark
            )
        } else {
            rowHeaderViewHolder.rowText.background = AppCompatResources.getDrawable(
                itemView.context,
                R.drawable.matrix_shape_light
            )
        }

    }

    override fun onCreateCornerView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.table_view_corner_layout, parent, false)
    }

    /**
     * Inner so setCell can reach yesNoListener and isReadOnly on the enclosing adapter.
     */
    inner class YesNoCellViewHolder(private val binding: YesNoQuestionMatrixItemBinding) :
        AbstractViewHolder(binding.root) {
        fun setCell(yesNoQuestionType: FormQuestionItem.YesNoQuestionType) {

            // Ids are captured from this bind's model, so a recycled holder reports answers for
            // the item it currently shows, passing the answer's stringValue.
            binding.yesNoQuestion.listener = {
                yesNoListener(
                    yesNoQuestionType.questionId,
                    yesNoQuestionType.freeFormItemId,
                    it.stringValue
                )
            }

            binding.yesNoQuestion.setQuestionValue(yesNoQuestionType.checkBoxSelected)
            binding.yesNoQuestion.setCheckedListener()

            // The preview is applied after the listeners are attached; unlike the other typed
            // holders, this one assigns its listener even in read-only mode.
            if (isReadOnly) {
                binding.yesNoQuestion.setPreview(yesNoQuestionType.checkBoxSelected)
            }

            binding.yesNoQuestion.setAutomationContentDescriptions()
            binding.yesNoQuestion.show()

        }
    }

    inner class SelectCellViewHolder(private val binding: SelectQuestionItemMatrixBinding) :
        AbstractViewHolder(binding.root) {
        fun setCell(selectQuestionType: FormQuestionItem.SelectQuestionType) {

            // In read-only mode no click listener is set here, so only editable binds install the
            // selection callback.
            if (isReadOnly) {
                binding.selectQuestion.setPreview(selectQuestionType.selectedOptionForUI)
            } else {
                binding.selectQuestion.setQuestionValue(selectQuestionType.selectedOptionForUI)
                binding.selectQuestion.setOnClickListener {
                    // The barcode-scanner flag is always false here, and the raw questionValue is
                    // passed rather than selectedOptionForUI.
                    singleSelectionListener(
                        selectQuestionType.questionId,
                        selectQuestionType.questionName,
                        false,
                        selectQuestionType.questionValue,
                        selectQuestionType.options,
                        selectQuestionType.freeFormItemId
                    )
                }
            }
            binding.selectQuestion.show()
            binding.selectQuestion.setAutomationContentDescriptions()
        }
    }

    inner class NumericCellViewHolder(private val binding: NumericQuestionMatrixItemBinding) :
        AbstractViewHolder(binding.root) {
        fun setCell(numericQuestionType: FormQuestionItem.NumericQuestionType) {

            // In read-only mode neither the input listeners nor the numeric callback are attached.
            if (isReadOnly) {
                binding.numericQuestion.setPreview(numericQuestionType.questionValue)
            } else {
                binding.numericQuestion.setQuestionValue(numericQuestionType.questionValue)
                // addListeners runs before the callback is assigned, and the callback is replaced
                // on each bind with ids from the current model.
                binding.numericQuestion.addListeners()
                binding.numericQuestion.listener = {
                    numericListener(
                        numericQuestionType.questionId,
                        numericQuestionType.freeFormItemId,
                        it
                    )
                }
            }
            binding.numericQuestion.show()
        }
    }
}
