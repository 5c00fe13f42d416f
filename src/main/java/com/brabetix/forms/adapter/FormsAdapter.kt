/*
 * Shows a form's questions in a RecyclerView with one row layout per question type, and sends each
 * user action back out through the adapter's function-typed listener properties. getItemViewType
 * turns each item's questionType into its ordinal, onCreateViewHolder maps that ordinal to a
 * holder built on the matching view binding, and onBindViewHolder casts the item to the subtype
 * that holder expects before calling its setItem. Eleven of the seventeen holders extend
 * BasicViewHolder, which draws the shared title, mandatory asterisk, lock icon, attachments,
 * branch background and top margin. Two one-way adapter flags, readOnly and editMode, switch rows
 * between preview, editable and locked states, and rows read and clear mutable flags on the
 * question items themselves.
 */
package com.brabetix.forms.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionOption
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.extensions.toDp
import com.brabetix.forms.R
import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.databinding.AutofillQuestionItemBinding
import com.brabetix.forms.databinding.BarcodeQuestionItemBinding
import com.brabetix.forms.databinding.ClearQuestionItemBinding
import com.brabetix.forms.databinding.DateQuestionItemBinding
import com.brabetix.forms.databinding.DescriptionQuestionItemBinding
import com.brabetix.forms.databinding.HeaderQuestionItemBinding
import com.brabetix.forms.databinding.MatrixQuestionItemBinding
import com.brabetix.forms.databinding.MultiphotoQuestionItemBinding
import com.brabetix.forms.databinding.MultiselectQuestionItemBinding
import com.brabetix.forms.databinding.NumericQuestionItemBinding
import com.brabetix.forms.databinding.PhotoQuestionItemBinding
import com.brabetix.forms.databinding.ProductQuestionItemBinding
import com.brabetix.forms.databinding.SelectQuestionItemBinding
import com.brabetix.forms.databinding.SignatureQuestionItemBinding
import com.brabetix.forms.databinding.TextQuestionItemBinding
import com.brabetix.forms.databinding.UnknownQuestionItemBinding
import com.brabetix.forms.databinding.YesNoQuestionItemBinding
import com.brabetix.forms.view.AttachmentsQuestionView

/**
 * Items arrive through ListAdapter.submitList and are diffed by DiffUtilCallback away from the
 * main thread; getItem and currentList then read the submitted list.
 */
class FormsAdapter : ListAdapter<FormQuestionItem, RecyclerView.ViewHolder>(DiffUtilCallback()) {

    /**
     * Set once through setReadOnlyList and never cleared. Each BasicViewHolder copies it into its
     * own readOnly when it is constructed, so holders created before setReadOnlyList keep false,
     * while SignatureQuestionHolder reads this field at every bind. Call setReadOnlyList before
     * the first list is shown.
     */
    private var readOnly: Boolean = false
    /**
     * Set once through setEditMode and never cleared; holders read it at each bind. Combined with
     * isParentOfBranch it locks YesNo, Select and MultiSelect rows, and it forces
     * SignatureQuestionHolder into preview.
     */
    private var editMode: Boolean = false

    /**
     * Identity is the questionId, so an item whose other fields change is treated as the same row
     * with new content and rebound in place; content equality uses FormQuestionItem's equals.
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<FormQuestionItem>() {
        override fun areItemsTheSame(
            oldItem: FormQuestionItem,
            newItem: FormQuestionItem
        ): Boolean {
            return oldItem.questionId == newItem.questionId
        }

        override fun areContentsTheSame(
            oldItem: FormQuestionItem,
            newItem: FormQuestionItem
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Each branch compares viewType with the ordinal of one subtype's QUESTION_TYPE, so the
     * mapping holds only while getItemViewType also returns questionType.ordinal. Any ordinal not
     * listed here gets UnknownQuestionHolder. Inflating with attachToRoot false leaves adding the
     * row to its parent to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            FormQuestionItem.TextQuestionType.QUESTION_TYPE.ordinal -> {
                TextQuestionHolder(TextQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.NumericQuestionType.QUESTION_TYPE.ordinal -> {
                NumericQuestionHolder(NumericQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.DateQuestionType.QUESTION_TYPE.ordinal -> {
                DateQuestionHolder(DateQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.YesNoQuestionType.QUESTION_TYPE.ordinal -> {
                YesNoQuestionHolder(YesNoQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.SelectQuestionType.QUESTION_TYPE.ordinal -> {
                SelectQuestionHolder(SelectQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.MultiSelectQuestionType.QUESTION_TYPE.ordinal -> {
                MultiSelectQuestionHolder(MultiselectQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.BarcodeQuestionType.QUESTION_TYPE.ordinal -> {
                BarcodeQuestionHolder(BarcodeQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.HeaderQuestionType.QUESTION_TYPE.ordinal -> {
                HeaderQuestionHolder(HeaderQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.PhotoQuestionType.QUESTION_TYPE.ordinal -> {
                PhotoQuestionHolder(PhotoQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.MultiPhotoQuestionType.QUESTION_TYPE.ordinal -> {
                MultiPhotoQuestionHolder(MultiphotoQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.ProductQuestionType.QUESTION_TYPE.ordinal -> {
                ProductQuestionHolder(ProductQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.SignatureQuestionType.QUESTION_TYPE.ordinal -> {
                SignatureQuestionHolder(SignatureQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.AutofillQuestionType.QUESTION_TYPE.ordinal -> {
                AutofillHolder(AutofillQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.DescriptionQuestionType.QUESTION_TYPE.ordinal -> {
                DescriptionHolder(DescriptionQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.MatrixQuestionType.QUESTION_TYPE.ordinal -> {
                MatrixQuestionHolder(MatrixQuestionItemBinding.inflate(inflater, parent, false))
            }

            FormQuestionItem.ClearQuestionType.QUESTION_TYPE.ordinal -> {
                ClearHolder(ClearQuestionItemBinding.inflate(inflater, parent, false))
            }

            else -> {
                UnknownQuestionHolder(UnknownQuestionItemBinding.inflate(inflater, parent, false))
            }
        }
    }

    /**
     * The holder was created from this item's view type, so each cast assumes the item's runtime
     * subtype matches its questionType. ClearHolder needs nothing from the item. The last branch
     * casts both holder and item, so it covers only the UnknownQuestionHolder case; any other pair
     * reaching it throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is TextQuestionHolder -> holder.setItem(item as FormQuestionItem.TextQuestionType)
            is NumericQuestionHolder -> holder.setItem(item as FormQuestionItem.NumericQuestionType)
            is DateQuestionHolder -> holder.setItem(item as FormQuestionItem.DateQuestionType)
            is YesNoQuestionHolder -> holder.setItem(item as FormQuestionItem.YesNoQuestionType)
            is SelectQuestionHolder -> holder.setItem(item as FormQuestionItem.SelectQuestionType)
            is BarcodeQuestionHolder -> holder.setItem(item as FormQuestionItem.BarcodeQuestionType)
            is HeaderQuestionHolder -> holder.setItem(item as FormQuestionItem.HeaderQuestionType)
            is MultiSelectQuestionHolder -> holder.setItem(item as FormQuestionItem.MultiSelectQuestionType)
            is PhotoQuestionHolder -> holder.setItem(item as FormQuestionItem.PhotoQuestionType)
            is MultiPhotoQuestionHolder -> holder.setItem(item as FormQuestionItem.MultiPhotoQuestionType)
            is ProductQuestionHolder -> holder.setItem(item as FormQuestionItem.ProductQuestionType)
            is SignatureQuestionHolder -> holder.setItem(item as FormQuestionItem.SignatureQuestionType)
            is AutofillHolder -> holder.setItem(item as FormQuestionItem.AutofillQuestionType)
            is DescriptionHolder -> holder.setItem(item as FormQuestionItem.DescriptionQuestionType)
            is MatrixQuestionHolder -> holder.setItem(item as FormQuestionItem.MatrixQuestionType)
            is ClearHolder -> holder.setItem()
            else -> (holder as UnknownQuestionHolder).setItem(item as FormQuestionItem.UnknownQuestionType)
        }
    }

    /**
     * Example: an item whose questionType is the constant behind NumericQuestionType.QUESTION_TYPE
     * returns that ordinal, and onCreateViewHolder turns it into a NumericQuestionHolder.
     * Reordering the enum constants changes the numbers but not the mapping, since both sides read
     * the same enum.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).questionType.ordinal

    // region interfaces
    lateinit var numericListener: (String, String) -> Unit
    /**
     * Every callback in this region is lateinit and is invoked from click, text or attachment
     * handlers wired during binding, so each one a row can trigger must be assigned before the
     * user interacts with that row; reading an unassigned one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deletePhotoListener: (String, String, String) -> Unit
    lateinit var previewPhotoListener: (String, String, String) -> Unit
    /**
     * Arguments in order: question id, question name, a flag that ProductQuestionHolder sets to
     * true and SelectQuestionHolder to false, the current questionValue, and the options (an empty
     * list for products).
     */
    lateinit var singleSelectionListener: (String, String, Boolean, String, List<FormQuestionOption>?) -> Unit
    lateinit var textListener: (String, String) -> Unit
    /**
     * Receives the question id, the image recognition flag, then the local paths and the ids of
     * the question's photos, both taken from photosList in the same order.
     */
    lateinit var multiPhotoListener: (String, Boolean, List<String>, List<String>) -> Unit
    /**
     * Receives the question id and the date view's TextView rather than a picked value;
     * DateQuestionHolder calls it on click.
     */
    lateinit var dateListener: (String, TextView) -> Unit
    lateinit var barcodeListener: (String, String) -> Unit
    lateinit var imageRecognitionInfoListener: () -> Unit
    lateinit var yesNoListener: (String, String) -> Unit
    lateinit var multipleSelectionListener: (String, String, List<FormQuestionOption>?) -> Unit
    lateinit var scanBarcodeListener: (String) -> Unit
    lateinit var productCategoryListener: (String, List<ProductCategory>) -> Unit
    lateinit var takePhotoListener: (String, String) -> Unit
    lateinit var deleteMultiPhotoListener: (String) -> Unit
    lateinit var attachmentsShownListener: (String) -> Unit
    lateinit var addSignatureListener: (String) -> Unit
    lateinit var attachmentClickListener: (FormAttachmentScreenModel) -> Unit
    /**
     * Called with the matrix id first, then the question id and the question name.
     */
    lateinit var matrixListener: (String, String, String) -> Unit
    lateinit var clearFormListener: () -> Unit
    lateinit var lockedQuestionListener: () -> Unit
    //endregion

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Text, numeric and barcode rows call addListeners on each editable bind, and this removes
        // them when the holder leaves the screen, so a reused holder starts its next bind without
        // the previous question's listeners.
        super.onViewRecycled(holder)
        when (holder) {
            is TextQuestionHolder -> holder.removeListeners()
            is NumericQuestionHolder -> holder.removeListeners()
            is BarcodeQuestionHolder -> holder.removeListeners()
        }
    }

    /**
     * enableSelection runs each time one of these three rows is attached again; the other holders
     * need nothing here.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is TextQuestionHolder -> holder.enableSelection()
            is NumericQuestionHolder -> holder.enableSelection()
            is BarcodeQuestionHolder -> holder.enableSelection()
        }
    }

    /**
     * One-way switch; see readOnly for the order in which it must be called.
     */
    fun setReadOnlyList() {
        this.readOnly = true
    }

    /**
     * One-way switch; rows already drawn show the lock or the signature preview only after they
     * are rebound.
     */
    fun setEditMode() {
        this.editMode = true
    }

    /**
     * Mutates the items of currentList in place, so DiffUtil would compare each object with itself
     * and see no change; notifyDataSetChanged rebinds every row instead, and editable rows then
     * paint flagged titles red through setupMandatoryTitleColor. Example: a mandatory question
     * with an empty questionValue gets questionTitleInRed true, while an optional or answered one
     * keeps whatever flag it had.
     */
    fun colorQuestionsInRed() {
        currentList.forEach { questionItem ->
            // Color only mandatory questions which were not answered
            if (questionItem.mandatory && questionItem.questionValue.isEmpty()) {
                // Only sets the flag; resetQuestionTitle clears it when the user answers the
                // question.
                questionItem.questionTitleInRed = true
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Holds the three views every question layout shares, looked up by id, so each layout given to
     * a subclass must contain tvQuestionName, ivMandatory and ivLock or construction fails.
     * attachmentsView is null for layouts without one, and this class uses it only through safe
     * calls. readOnly is fixed when the holder is built.
     */
    open inner class BasicViewHolder(var view: View, val attachmentsView: AttachmentsQuestionView? = null, var readOnly: Boolean) :
        RecyclerView.ViewHolder(view) {
        private val questionTitle: TextView = view.findViewById(R.id.tvQuestionName)
        private val ivMandatory: ImageView = view.findViewById(R.id.ivMandatory)
        private val ivLock: ImageView = view.findViewById(R.id.ivLock)

        /**
         * Branched questions and parents of a branch get the project_details_background color;
         * every other row is set back to white, which matters because a reused holder may carry a
         * branch color from an earlier question.
         */
        private fun setupBranchColoring(
            question: FormQuestionItem,
            rootView: ConstraintLayout,
            isParentOfBranch: Boolean
        ) {
            if (question.branchedQuestion || isParentOfBranch) {
                rootView.setBackgroundColor(
                    ContextCompat.getColor(
                        rootView.context,
                        com.brabetix.core.R.color.project_details_background
                    )
                )
            } else {
                rootView.setBackgroundColor(
                    ContextCompat.getColor(
                        rootView.context,
                        com.brabetix.core.R.color.white
                    )
                )
            }
        }

        /**
         * Adds an 8 dp top margin only to a parent that is not itself branched. Example:
         * isParentOfBranch true with branchedQuestion false gives margins (0, 8.toDp, 0, 0); a
         * branched parent or a plain row gets all zeros, which also clears a margin left by a
         * previous bind.
         */
        private fun setupDividerOfParentQuestions(
            question: FormQuestionItem,
            rootView: ConstraintLayout,
            isParentOfBranch: Boolean
        ) {
            val layoutParams = rootView.layoutParams
            val marginLayoutParams =
                if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null

            if (isParentOfBranch && !question.branchedQuestion) {
                marginLayoutParams?.setMargins(0, 8.toDp, 0, 0)
            } else {
                marginLayoutParams?.setMargins(0, 0, 0, 0)
            }

            // Reassigning layoutParams makes the view request a new layout, so the changed margins
            // take effect.
            rootView.layoutParams = marginLayoutParams
        }

        /**
         * With no attachments the view is hidden and its listeners are left as they were.
         * Otherwise photo and file clicks both go to the adapter's attachmentClickListener, the
         * shown callback goes to attachmentsShownListener, and addFiles fills the view with the
         * list, the shown flag and the question id. A null attachmentsView turns every call here
         * into a no-op.
         */
        private fun setupAttachments(
            attachments: List<FormAttachmentScreenModel>,
            areAttachmentsShown: Boolean,
            questionId: String
        ) {
            if (attachments.isEmpty()) {
                attachmentsView?.hide()
                return
            }
            attachmentsView?.show()
            attachmentsView?.apply {
                photoClickListener = { attachment ->
                    this@FormsAdapter.attachmentClickListener(attachment)
                }
                fileClickListener = { attachment ->
                    this@FormsAdapter.attachmentClickListener(attachment)
                }
                attachmentsShownListener = { id ->
                    this@FormsAdapter.attachmentsShownListener(id)
                }
                addFiles(attachments, areAttachmentsShown, questionId)
            }
        }

        /**
         * Every question of one type gets the same description: FormQuestionTitleLabel_ followed
         * by type.value.
         */
        private fun setupQuestionTitle(title: String, type: FormQuestionType) {
            questionTitle.text = title
            questionTitle.contentDescription = "FormQuestionTitleLabel_${type.value}"
        }

        /**
         * Red marks a question flagged by colorQuestionsInRed, otherwise gray. Both branches set a
         * color, so a reused row never keeps red from an earlier question.
         */
        private fun setupMandatoryTitleColor(paintInRed: Boolean) {
            if (paintInRed) {
                questionTitle.setTextColor(
                    ContextCompat.getColor(
                        questionTitle.context,
                        com.brabetix.core.R.color.red
                    )
                )
            } else {
                questionTitle.setTextColor(
                    ContextCompat.getColor(
                        questionTitle.context,
                        com.brabetix.core.R.color.gray
                    )
                )
            }
        }

        /**
         * GONE rather than INVISIBLE, so the icon takes no layout space on an optional question.
         */
        private fun setMandatoryAsterisk(visible: Boolean) {
            ivMandatory.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Called from the answer callbacks. It clears the model's flag as well as the color, so a
         * later rebind keeps the title gray; it does nothing if the title was not red.
         */
        fun resetQuestionTitle(question: FormQuestionItem) {
            if (question.questionTitleInRed) {
                question.questionTitleInRed = false
                setupMandatoryTitleColor(false)
            }
        }

        /**
         * True only when both arguments are true; since the check is a plain AND, the order in
         * which callers pass editMode and isParentOfBranch does not change the result.
         */
        fun isLockedQuestion(isParentOfBranch: Boolean = false, editMode: Boolean = false): Boolean {
            return if (editMode && isParentOfBranch) true else false
        }

        /**
         * Sets the icon both ways, so a lock shown by a previous bind is cleared on a reused
         * holder.
         */
        fun setupLockIcon(isLocked: Boolean) {
            if (isLocked) {
                ivLock.show()
            } else {
                ivLock.hide()
            }
        }

        /**
         * Shared first step of each BasicViewHolder subclass's setItem. isParentOfBranch defaults
         * to false, and only the YesNo, Select and MultiSelect holders pass the item's value, so
         * only those rows can get the parent margin and the parent shading. In read-only mode the
         * asterisk and the title color are not touched and keep whatever the layout or an earlier
         * bind set.
         */
        fun setupBasicQuestion(
            question: FormQuestionItem,
            type: FormQuestionType,
            rootView: ConstraintLayout,
            isParentOfBranch: Boolean = false
        ) {
            setupQuestionTitle(question.questionName, type)
            setupAttachments(question.attachments, question.areAttachmentsShowing, question.questionId)
            setupBranchColoring(question, rootView, isParentOfBranch)
            setupDividerOfParentQuestions(question, rootView, isParentOfBranch)
            if (!readOnly) {
                setMandatoryAsterisk(question.mandatory)
                setupMandatoryTitleColor(question.questionTitleInRed)
            }
        }

        /**
         * A row is shown when it is not branched, or when it is branched and its branch is
         * visible; && binds tighter than ||. Example: branchedQuestion true with
         * visibleBranchedQuestion false gives false, and the holder hides the row.
         */
        fun isStandardOrBranchedQuestion(question: FormQuestionItem): Boolean {
            return question.branchedQuestion && question.visibleBranchedQuestion ||
                    !question.branchedQuestion
        }

        /**
         * Each BasicViewHolder subclass calls this with true on its show path and false on its
         * hide path, so a reused row never stays in the state an earlier question left it in.
         */
        fun makeRootViewVisibility(visible: Boolean) {
            if (visible) {
                view.show()
            } else {
                view.hide()
            }
        }

        /**
         * YesNo and Select holders call this when hiding a row, because setupBasicQuestion is
         * skipped on that path and the 8 dp top margin from setupDividerOfParentQuestions would
         * otherwise remain.
         */
        fun removeDividerOfParentQuestions(rootView: ConstraintLayout) {
            val layoutParams = rootView.layoutParams
            val marginLayoutParams =
                if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null

            marginLayoutParams?.setMargins(0, 0, 0, 0)

            rootView.layoutParams = marginLayoutParams
        }
    }

    /**
     * The readOnly in the constructor call is the adapter's field; it is copied into the holder's
     * own readOnly, which every later readOnly reference in this class reads.
     */
    inner class TextQuestionHolder(private val binding: TextQuestionItemBinding) :
        BasicViewHolder(binding.root, binding.attachmentsView, readOnly) {

        /**
         * Read-only rows show the value as a preview with no listeners. Editable rows get the
         * value, the text view's listeners and a callback that reports each value with the
         * question id and clears the red title; addListeners here pairs with removeListeners from
         * onViewRecycled.
         */
        fun setItem(question: FormQuestionItem.TextQuestionType) {
            if (isStandardOrBranchedQuestion(question)) {
                setupBasicQuestion(question, question.questionType, binding.root)
                if (readOnly) {
                    binding.textQuestion.setPreview(question.questionValue)
                } else {
                    binding.textQuestion.setQuestionValue(question.questionValue)
                    binding.textQuestion.addListeners()
                    binding.textQuestion.listener = { value ->
                        textListener(question.questionId, value)
                        resetQuestionTitle(question)
                    }
                }

                binding.textQuestion.show()
                makeRootViewVisibility(true)
                binding.textQuestion.setAutomationContentDescriptions()
            } else {
                // setupBasicQuestion is skipped on this path, so attachments a reused holder
                // showed for an earlier question are hidden here.
                binding.textQuestion.hide()
                makeRootViewVisibility(false)
                binding.attachmentsView.hide()
            }
        }

        /**
         * Called from onViewRecycled.
         */
        fun removeListeners() {
            binding.textQuestion.removeListeners()
        }

        /**
         * Called from onViewAttachedToWindow each time the row is attached again.
         */
        fun enableSelection() {
            binding.textQuestion.enableSelection()
        }
    }

    inner class NumericQuestionHolder(private val binding: NumericQuestionItemBinding) :
        BasicViewHolder(binding.root, binding.attachmentsView, readOnly) {
        /**
         * Same flow as TextQuestionHolder.setItem, with values reported through numericListener.
         */
        fun setItem(question: FormQuestionItem.NumericQuestionType) {
            if (isStandardOrBranchedQuestion(question)) {
                setupBasicQuestion(question, question.questionType, binding.root)
                if (readOnly) {
                    binding.numericQuestion.setPreview(question.questionValue)
                } else {
                    binding.numericQuestion.setQuestionValue(question.questionValue)
                    binding.numericQuestion.addListeners()
                    binding.numericQuestion.listener = { value ->
                        numericListener(question.questionId, value)
                        resetQuestionTitle(question)
                    }
                }

                binding.numericQuestion.setAutomationContentDescriptions()
                binding.numericQuestion.show()
                makeRootViewVisibility(true)
            } else {
                binding.numericQuestion.hide()
                makeRootViewVisibility(false)
                binding.attachmentsView.hide()
            }
        }

        fun removeListeners() {
            binding.numericQuestion.removeListeners()
        }

        fun enableSelection() {
            binding.numericQuestion.enableSelection()
        }
    }

    inner class DateQuestionHolder(private val binding: DateQuestionItemBinding) :
        BasicViewHolder(binding.root, binding.attachmentsView, readOnly) {
        /**
         * A click hands the question id and the date view's TextView to dateListener and clears
         * the red title; nothing here opens a picker. marginView is shown and hidden together with
         * the row.
         */
        fun setItem(question: FormQuestionItem.DateQuestionType) {
            if (isStandardOrBranchedQuestion(question)) {
                setupBasicQuestion(question, question.questionType, binding.root)
                if (readOnly) {
                    binding.dateQuestion.setPreview(question.questionValue)
                } else {
                    binding.dateQuestion.setQuestionValue(question.questionValue)
                    binding.dateQuestion.setOnClickListener {
                        dateListener(question.questionId, binding.dateQuestion.getTextView())
                        resetQuestionTitle(question)
                    }
                }

                binding.marginView.show()
                binding.dateQuestion.show()
                makeRootViewVisibility(true)
                binding.dateQuestion.setAutomationContentDescriptions()
            } else {
                binding.marginView.hide()
                binding.dateQuestion.hide()
                makeRootViewVisibility(false)
                binding.attachmentsView.hide()
            }
        }
    }

    inner class YesNoQuestionHolder(private val binding: YesNoQuestionItemBinding) :
        BasicViewHolder(binding.root, binding.attachmentsView, readOnly) {
        /**
         * The lock is computed and its icon set even in read-only mode. A locked row routes taps
         * to lockedQuestionListener through listenerForLock; an unlocked row reports the answer's
         * stringValue to yesNoListener and clears the red title. The stored checkBoxSelected is
         * applied and setCheckedListener called on every bind, and read-only rows then also get
         * setPreview with the same value.
         */
        fun setItem(question: FormQuestionItem.YesNoQuestionType) {
            if (isStandardOrBranchedQuestion(question)) {
                setupBasicQuestion(question, question.questionType, binding.root, question.isParentOfBranch)
                val lockedQuestion = isLockedQuestion(editMode, question.isParentOfBranch)
                setupLockIcon(lockedQuestion)
                binding.yesNoQuestion.setLockupState(lockedQuestion)
                if (lockedQuestion) {
                    binding.yesNoQuestion.listenerForLock = {
                        lockedQuestionListener()
                    }
                } else {
                    binding.yesNoQuestion.listener = { value ->
                        yesNoListener(question.questionId, value.stringValue)
                        resetQuestionTitle(question)
                    }
                }
                binding.yesNoQuestion.setQuestionValue(question.checkBoxSelected)
                binding.yesNoQuestion.setCheckedListener()
                if (readOnly) {
                    binding.yesNoQuestion.setPreview(question.checkBoxSelected)
                }

                binding.yesNoQuestion.setAutomationContentDescriptions()
                binding.yesNoQuestion.show()
                makeRootViewVisibility(true)
            } else {
                // setupBasicQuestion is skipped here, so the parent margin is removed explicitly
                // along with the attachments.
                binding.attachmentsView.hide()
                binding.yesNoQuestion.hide()
                makeRootViewVisibility(false)
                removeDividerOfParentQuestions(binding.root)
            }
        }
    }

    inner class SelectQuestionHolder(private val binding: SelectQuestionItemBinding) :
        BasicViewHolder(binding.root, binding.attachmentsView, readOnly) {
        /**
         * Displays selectedOptionForUI, while the raw questionValue is what the listener receives.
         * Read-only rows get no lock icon update and no click handler. Editable rows decide the
         * lock once per bind and capture it in the click handler: a locked row calls
         * lockedQuestionListener, otherwise singleSelectionListener gets the id, name, false,
         * questionValue and the options.
         */
        fun setItem(question: FormQuestionItem.SelectQuestionType) {
            if (isStandardOrBranchedQuestion(question)) {
                setupBasicQuestion(question, question.questionType, binding.root, question.isParentOfBranch)
                if (readOnly) {
                    binding.selectQuestion.setPreview(question.selectedOptionForUI)
                } else {
                    binding.selectQuestion.setQuestionValue(question.selectedOptionForUI)
                    // True only in edit mode for a parent of a branch.
                    val lockedQuestion = isLockedQuestion(editMode, question.isParentOfBranch)
                    setupLockIcon(lockedQuestion)
                    binding.selectQuestion.setLockupState(lockedQuestion)
                    binding.selectQuestion.setOnClickListener {
                        if (lockedQuestion) {
                            lockedQuestionListener()
                        } else {
                            singleSelectionListener(
                                question.questionId,
                                question.questionName,
                                false,
                                question.questionValue,
                                question.options
                            )
                            resetQuestionTitle(question)
                        }
                    }
                }
                binding.selectQuestion.show()
                makeRootViewVisibility(true)
                binding.selectQuestion.setAutomationContentDescriptions()
            } else {
                binding.attachmentsView.hide()
                binding.selectQuestion.hide()
                makeRootViewVisibility(false)
                removeDividerOfParentQuestions(binding.root)
            }
        }
    }

    inner class MultiSelectQuestionHolder(private val binding: MultiselectQuestionItemBinding) :
        BasicViewHolder(binding.root, binding.attachmentsView, readOnly) {

        /**
         * Same pattern as the single select, using selectedOptionsForUI for display and
         * multipleSelectionListener for taps; there is no setLockupState call, so the lock shows
         * only through the icon and the tap handler.
         */
        fun setItem(question: FormQuestionItem.MultiSelectQuestionType) {
            if (isStandardOrBranchedQuestion(question)) {
                setupBasicQuestion(question, question.questionType, binding.root, question.isParentOfBranch)
                if (readOnly) {
                    binding.multiselectQuestion.setPreview(question.selectedOptionsForUI)
                } else {
                    binding.multiselectQuestion.setQuestionValues(question.selectedOptionsForUI)
                    val lockedQuestion = isLockedQuestion(editMode, question.isParentOfBranch)
                    setupLockIcon(lockedQuestion)
                    // When locked, a tap only reports the lock through lockedQuestionListener and
                    // the picker is not opened.
                    binding.multiselectQuestion.setOnClickListener {
                        if (lockedQuestion) {
                            lockedQuestionListener()
                        } else {
                            multipleSelectionListener(question.questionId, question.questionName, question.options)
                            resetQuestionTitle(question)
                        }
                    }
                }
                binding.multiselectQuestion.show()
                binding.marginView.show()
                makeRootViewVisibility(true)
                binding.multiselectQuestion.setAutomationContentDescriptions()
            } else {
                binding.multiselectQuestion.hide()
                binding.attachmentsView.hide()
                binding.marginView.hide()
                makeRootViewVisibility(false)
            }
        }
    }

    inner class BarcodeQuestionHolder(private val binding: BarcodeQuestionItemBinding) :
        BasicViewHolder(binding.root, binding.attachmentsView, readOnly) {
        /**
         * Read-only rows preview question.barcode, while editable rows are filled from
         * questionValue. Editable rows wire two paths: a scan request reports only the question id
         * to scanBarcodeListener, and typed values go to barcodeListener with the id and clear the
         * red title.
         */
        fun setItem(question: FormQuestionItem.BarcodeQuestionType) {
            if (isStandardOrBranchedQuestion(question)) {
                setupBasicQuestion(question, question.questionType, binding.root)
                if (readOnly) {
                    binding.barcodeQuestion.setPreview(question.barcode)
                } else {
                    binding.barcodeQuestion.scanBarcodeListener = {
                        scanBarcodeListener(question.questionId)
                    }
                    binding.barcodeQuestion.setQuestionValues(question.questionValue)
                    binding.barcodeQuestion.addListeners()
                    binding.barcodeQuestion.listener = { value ->
                        barcodeListener(question.questionId, value)
                        resetQuestionTitle(question)
                    }
                }

                binding.barcodeQuestion.setAutomationContentDescriptions()
                binding.barcodeQuestion.show()
                binding.marginView.show()
                makeRootViewVisibility(true)
            } else {
                binding.barcodeQuestion.hide()
                makeRootViewVisibility(false)
                binding.attachmentsView.hide()
                binding.marginView.hide()
            }
        }

        fun removeListeners() {
            binding.barcodeQuestion.removeListeners()
        }

        fun enableSelection() {
            binding.barcodeQuestion.enableSelection()
        }
    }

    /**
     * Not a BasicViewHolder: it shows only the question name, with no title, asterisk, branch
     * visibility or attachments.
     */
    inner class AutofillHolder(private val binding: AutofillQuestionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setItem(question: FormQuestionItem.AutofillQuestionType) {
            binding.tvAutofill.text = question.questionName
        }
    }

    /**
     * Not a BasicViewHolder, so it repeats the attachment wiring and the branch visibility test
     * itself. Branched headers get gray_light rather than the project_details_background that
     * question rows use.
     */
    inner class HeaderQuestionHolder(private val binding: HeaderQuestionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun setupBranchColoring(question: FormQuestionItem, rootView: ConstraintLayout) {
            if (question.branchedQuestion) {
                rootView.setBackgroundColor(
                    ContextCompat.getColor(
                        rootView.context,
                        com.brabetix.core.R.color.gray_light
                    )
                )
            } else {
                rootView.setBackgroundColor(
                    ContextCompat.getColor(
                        rootView.context,
                        com.brabetix.core.R.color.white
                    )
                )
            }
        }

        /**
         * Same wiring as BasicViewHolder.setupAttachments, but it reads the view straight from the
         * binding.
         */
        private fun setupAttachments(
            attachments: List<FormAttachmentScreenModel>,
            areAttachmentsShown: Boolean,
            questionId: String
        ) {
            val attachmentsView = binding.attachmentsView
            if (attachments.isEmpty()) {
                attachmentsView!!.hide()
                return
            }
            attachmentsView!!.show()
            attachmentsView.apply {
                photoClickListener = { attachment ->
                    this@FormsAdapter.attachmentClickListener(attachment)
                }
                fileClickListener = { attachment ->
                    this@FormsAdapter.attachmentClickListener(attachment)
                }
                attachmentsShownListener = { id ->
                    this@FormsAdapter.attachmentsShownListener(id)
                }
                addFiles(attachments, areAttachmentsShown, questionId)
            }
        }

        /**
         * Attachments are set up before the visibility test, so a hidden branched header still
         * receives its attachment data, and the else branch then hides the view. headerNumber and
         * questionName reach the header view only when the row is shown.
         */
        fun setItem(question: FormQuestionItem.HeaderQuestionType) {
            setupAttachments(question.attachments, question.areAttachmentsShowing, question.questionId)
            if (question.branchedQuestion && question.visibleBranchedQuestion || !question.branchedQuestion) {
                setupBranchColoring(question, binding.root)
                binding.headerQuestion.setQuestionValues(question.headerNumber, question.questionName)
                binding.headerQuestion.show()
                binding.root.show()
                binding.marginView.show()
            } else {
                binding.headerQuestion.hide()
                binding.root.hide()
                binding.attachmentsView.hide()
                binding.marginView.hide()
            }
        }
    }

    /**
     * previewPhotoListener is wired in both modes, so a read-only row can still open its photo.
     * The lambdas read the id, photoId and name from the question captured at bind, so each rebind
     * replaces them with ones for the new question.
     */
    inner class PhotoQuestionHolder(private val binding: PhotoQuestionItemBinding) :
        BasicViewHolder(binding.root, binding.attachmentsView, readOnly) {

        fun setItem(question: FormQuestionItem.PhotoQuestionType) {
            if (isStandardOrBranchedQuestion(question)) {
                setupBasicQuestion(question, question.questionType, binding.root)
                binding.photoQuestion.previewPhotoListener = {
                    previewPhotoListener(question.questionId, question.photoId, question.questionName)
                }
                if (readOnly) {
                    binding.photoQuestion.setPreview(question.photoId)
                } else {
                    binding.photoQuestion.takePhotoListener = {
                        takePhotoListener(question.questionId, question.questionName)
                    }
                    binding.photoQuestion.deletePhotoListener = {
                        deletePhotoListener(question.questionId, question.photoId, question.questionName)
                    }
                    binding.photoQuestion.setQuestionValues(question.photoId)
                }
                binding.marginView.show()
                binding.photoQuestion.show()
                makeRootViewVisibility(true)
                binding.photoQuestion.setAutomationContentDescriptions()
            } else {
                binding.marginView.hide()
                binding.photoQuestion.hide()
                makeRootViewVisibility(false)
                binding.attachmentsView.hide()
            }
        }
    }

    /**
     * Built without an attachments view, so setupAttachments does nothing visible for this row and
     * the hide path has no attachments to hide. Both the preview and the editable setup receive
     * the whole question item rather than single fields.
     */
    inner class MultiPhotoQuestionHolder(private val binding: MultiphotoQuestionItemBinding) :
        BasicViewHolder(binding.root, readOnly = readOnly) {

        fun setItem(question: FormQuestionItem.MultiPhotoQuestionType) {
            if (isStandardOrBranchedQuestion(question)) {
                setupBasicQuestion(question, question.questionType, binding.root)
                binding.multiPhotoQuestion.imageRecognitionInfoListener = {
                    imageRecognitionInfoListener()
                }
                if (readOnly) {
                    binding.multiPhotoQuestion.setPreview(question)
                } else {
                    binding.multiPhotoQuestion.setupQuestion(question)
                    // The view reports the question id and its image recognition flag; the paths
                    // and ids of the photos the question already holds are added here.
                    binding.multiPhotoQuestion.multiPhotoListener = { questionId, isImageRecognition ->
                        multiPhotoListener(
                            questionId,
                            isImageRecognition,
                            question.photosList.map { it.localImagePath },
                            question.photosList.map { it.id }
                        )
                    }
                    // Passes the view's question id and categories through unchanged.
                    binding.multiPhotoQuestion.productCategoryListener = { questionId, categories ->
                        productCategoryListener(questionId, categories)
                    }
                    binding.multiPhotoQuestion.deleteMultiPhotoListener = { photoId ->
                        deleteMultiPhotoListener(photoId)
                    }
                }

                binding.multiPhotoQuestion.show()
                binding.marginView.show()
                makeRootViewVisibility(true)
            } else {
                binding.multiPhotoQuestion.hide()
                binding.marginView.hide()
                makeRootViewVisibility(false)
            }
        }
    }

    /**
     * Displays productName. A tap calls singleSelectionListener with true and an empty option
     * list, unlike the select row's false and options; the raw questionValue is still passed.
     */
    inner class ProductQuestionHolder(private val binding: ProductQuestionItemBinding) :
        BasicViewHolder(binding.root, binding.attachmentsView, readOnly) {

        fun setItem(question: FormQuestionItem.ProductQuestionType) {
            if (isStandardOrBranchedQuestion(question)) {
                setupBasicQuestion(question, question.questionType, binding.root)
                if (readOnly) {
                    binding.productQuestion.setPreview(question.productName)
                } else {
                    binding.productQuestion.setQuestionValue(question.productName)
                    binding.productQuestion.setOnClickListener {
                        singleSelectionListener(
                            question.questionId,
                            question.questionName,
                            true,
                            question.questionValue,
                            emptyList()
                        )
                        resetQuestionTitle(question)
                    }
                }

                binding.productQuestion.show()
                binding.marginView.show()
                makeRootViewVisibility(true)
                binding.productQuestion.setAutomationContentDescriptions()
            } else {
                binding.marginView.hide()
                binding.productQuestion.hide()
                makeRootViewVisibility(false)
                binding.attachmentsView.hide()
            }

        }
    }

    /**
     * Not a BasicViewHolder, so readOnly here is the adapter's live field rather than a copy fixed
     * at creation. The signature is only previewed in read-only or edit mode; otherwise a tap
     * reports the question id to addSignatureListener. There is no branch visibility handling.
     */
    inner class SignatureQuestionHolder(private val binding: SignatureQuestionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setItem(question: FormQuestionItem.SignatureQuestionType) {
            binding.signatureQuestion.setQuestionName(question.questionName)
            if (readOnly || editMode) {
                binding.signatureQuestion.setPreview(question.signaturePath)
            } else {
                binding.signatureQuestion.setQuestionValue(question.signaturePath)
                binding.signatureQuestion.setOnClickListener {
                    addSignatureListener(question.questionId)
                }
            }
        }
    }

    inner class MatrixQuestionHolder(private val binding: MatrixQuestionItemBinding) :
        BasicViewHolder(binding.root, binding.attachmentsView, readOnly) {

        /**
         * readOnly is not checked, so the click to matrixListener is wired in every mode; the
         * value is always set together with numberOfRows.
         */
        fun setItem(question: FormQuestionItem.MatrixQuestionType) {
            if (isStandardOrBranchedQuestion(question)) {
                setupBasicQuestion(question, question.questionType, binding.root)
                binding.matrixQuestion.setQuestionValue(question.questionValue, question.numberOfRows)
                binding.matrixQuestion.setOnClickListener {
                    matrixListener(question.matrixId, question.questionId, question.questionName)
                }

                binding.matrixQuestion.show()
                binding.marginView.show()
                makeRootViewVisibility(true)
            } else {
                binding.marginView.hide()
                binding.matrixQuestion.hide()
                makeRootViewVisibility(false)
                binding.attachmentsView.hide()
            }
        }
    }

    inner class DescriptionHolder(private val binding: DescriptionQuestionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Shows the question name as plain text.
         */
        fun setItem(question: FormQuestionItem.DescriptionQuestionType) {
            binding.tvDescription.text = question.questionName
        }
    }

    inner class UnknownQuestionHolder(private val binding: UnknownQuestionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Shows "Unknown question" followed by the id, so an item with no dedicated holder still
         * renders a row.
         */
        fun setItem(question: FormQuestionItem.UnknownQuestionType) {
            binding.tvText.text = "Unknown question ${question.questionId}"
        }
    }

    inner class ClearHolder(private val binding: ClearQuestionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Nothing from the item is read; the button only calls clearFormListener.
         */
        fun setItem() {
            binding.clearButton.setOnClickListener {
                clearFormListener()
            }
        }
    }
}
