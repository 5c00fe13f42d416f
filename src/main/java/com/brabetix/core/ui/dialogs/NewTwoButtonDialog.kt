/*
 * Shows a rounded, title-less dialog with a title, a subtitle and two text buttons. Their text,
 * color, visibility and layout direction come from an argument bundle that newInstance builds. The
 * lazy properties read that bundle on first use in setupViews, and onViewCreated applies them to
 * the inflated binding. A button press runs its callback and then dismisses the dialog.
 */
package com.brabetix.core.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.brabetix.core.R
import com.brabetix.core.databinding.DialogNewTwoButtonBinding

class NewTwoButtonDialog : DialogFragment() {
    /**
     * Set in onCreateView, so setupViews may only run after inflation, as onViewCreated ensures.
     */
    private lateinit var binding: DialogNewTwoButtonBinding

    /**
     * Each argument is read lazily on first access. requireArguments throws if the dialog has no
     * bundle, so instances should come from newInstance. The fallback values apply only when a key
     * is absent.
     */
    private val title by lazy { requireArguments().getString(ARG_TITLE, "") }
    private val subtitle by lazy { requireArguments().getString(ARG_SUBTITLE, "") }
    private val actionOneText by lazy { requireArguments().getString(ARG_ACTION_ONE_TEXT, "") }
    private val actionTwoText by lazy { requireArguments().getString(ARG_ACTION_TWO_TEXT, "") }
    /**
     * This holds a color resource id, not a color value, because setupViews resolves it with
     * ContextCompat.getColor.
     */
    private val actionOneColor by lazy { requireArguments().getInt(ARG_ACTION_ONE_COLOR, R.color.turqouise) }
    private val actionTwoColor by lazy { requireArguments().getInt(ARG_ACTION_TWO_COLOR, R.color.turqouise) }
    /**
     * LinearLayout.HORIZONTAL places the buttons side by side, and VERTICAL stacks them.
     */
    private val buttonOrientation by lazy { requireArguments().getInt(ARG_BUTTON_ORIENTATION, LinearLayout.HORIZONTAL) }
    private val isCancellable by lazy { requireArguments().getBoolean(ARG_IS_CANCELLABLE, true) }
    /**
     * A View visibility constant (VISIBLE, INVISIBLE or GONE), applied unchanged to the button.
     */
    private val actionOneVisibility by lazy { requireArguments().getInt(ARG_ACTION_ONE_VISIBILITY, View.VISIBLE) }
    private val actionTwoVisibility by lazy { requireArguments().getInt(ARG_ACTION_TWO_VISIBILITY, View.VISIBLE) }

    /**
     * Callbacks live on the instance, not in the bundle. Only newInstance sets them, and the
     * default does nothing, so a dialog the framework rebuilds closes at once (onViewCreated).
     */
    private var actionOne: () -> Unit = {}
    private var actionTwo: () -> Unit = {}

    override fun getTheme() = R.style.RoundedCornersDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogNewTwoButtonBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A window feature must be requested before content is added, which happens after this
            // method returns.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists, so the dialog spans the screen width and
        // its height fits the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rebuilt by the framework (rotation, process death), the dialog has lost its callbacks,
        // so it closes instead of showing buttons that do nothing; the caller shows a new one
        // when asked again.
        if (savedInstanceState != null) dismiss()
        // When false, back press and outside touches no longer close the dialog, so only a button
        // or dismiss does.
        dialog?.setCancelable(isCancellable)
        setupViews()
    }

    private fun setupViews() = with(binding) {
        actionButtonsLayout.orientation = buttonOrientation

        titleTv.text = title
        subTitleTv.text = subtitle
        actionOneTv.visibility = actionOneVisibility
        actionTwoTv.visibility = actionTwoVisibility
        actionOneTv.text = actionOneText
        actionTwoTv.text = actionTwoText
        actionOneTv.setTextColor(ContextCompat.getColor(requireContext(), actionOneColor))
        actionTwoTv.setTextColor(ContextCompat.getColor(requireContext(), actionTwoColor))

        // The callback runs before dismiss, so a callback that throws leaves the dialog open.
        actionOneTv.setOnClickListener {
            actionOne()
            dismiss()
        }
        actionTwoTv.setOnClickListener {
            actionTwo()
            dismiss()
        }
    }

    companion object {
        /**
         * These keys are shared by newInstance and the lazy readers. A key changed on only one
         * side makes the reader fall back to its default.
         */
        private const val ARG_TITLE = "title"
        private const val ARG_SUBTITLE = "subtitle"
        private const val ARG_ACTION_ONE_TEXT = "actionOneText"
        private const val ARG_ACTION_TWO_TEXT = "actionTwoText"
        private const val ARG_ACTION_ONE_COLOR = "actionOneColor"
        private const val ARG_ACTION_TWO_COLOR = "actionTwoColor"
        private const val ARG_BUTTON_ORIENTATION = "buttonOrientation"
        private const val ARG_IS_CANCELLABLE = "isCancellable"
        private const val ARG_ACTION_ONE_VISIBILITY = "actionOneVisibility"
        private const val ARG_ACTION_TWO_VISIBILITY = "actionTwoVisibility"

        fun newInstance(
            title: String,
            subtitle: String,
            actionOneText: String,
            actionTwoText: String,
            actionOne: () -> Unit = {},
            actionTwo: () -> Unit = {},
            @ColorRes actionOneColor: Int = R.color.turqouise,
            @ColorRes actionTwoColor: Int = R.color.turqouise,
            orientation: Int = LinearLayout.HORIZONTAL,
            isCancellable: Boolean = true,
            actionOneVisibility: Int = View.VISIBLE,
            actionTwoVisibility: Int = View.VISIBLE
        ): NewTwoButtonDialog {
            // For example, newInstance("Delete?", "Cannot be undone", "Yes", "No") gives a
            // cancellable dialog with two visible turquoise buttons side by side, and both
            // callbacks do nothing.
            val fragment = NewTwoButtonDialog()
            fragment.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_SUBTITLE, subtitle)
                putString(ARG_ACTION_ONE_TEXT, actionOneText)
                putString(ARG_ACTION_TWO_TEXT, actionTwoText)
                putInt(ARG_ACTION_ONE_COLOR, actionOneColor)
                putInt(ARG_ACTION_TWO_COLOR, actionTwoColor)
                putInt(ARG_BUTTON_ORIENTATION, orientation)
                putBoolean(ARG_IS_CANCELLABLE, isCancellable)
                putInt(ARG_ACTION_ONE_VISIBILITY, actionOneVisibility)
                putInt(ARG_ACTION_TWO_VISIBILITY, actionTwoVisibility)
            }
            // The callbacks go straight into fields, not into the bundle, so they are not saved
            // with the fragment's state.
            fragment.actionOne = actionOne
            fragment.actionTwo = actionTwo
            return fragment
        }
    }
}
