/*
 * Shows the step that lists products with issues to resolve. Its state lives in an
 * ImageAIViewModel scoped to the host activity. Once the view exists, the fragment wires up the
 * adapter, subscribes to resolveIssuesModel and then asks the view model to prepare the list. An
 * empty list hides the RecyclerView and shows a no-issues layout. The adapter reports taps back
 * through ResolveIssuesListener: a positive tap logs and forwards, a negative tap may open a
 * bottom sheet of reasons, and a delete shows an undo snackbar held in the inherited
 * customSnackBar.
 */
package com.brabetix.imageai.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.core.R
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.ui.dialogs.ChooseOptionsAdapter
import com.brabetix.core.ui.dialogs.ChooseOptionsBottomSheetDialog
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOption
import com.brabetix.core.ui.view.CustomSnackBar
import com.brabetix.core.ui.view.SnackBarType
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.imageai.databinding.FragmentImageAiStepTwoBinding
import com.brabetix.imageai.ui.main.adapter.ResolveIssuesAdapter
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel
import com.brabetix.imageai.ui.main.viewModel.ImageAIViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

class ImageAIFragmentStepTwo : BaseFragment(), ResolveIssuesAdapter.ResolveIssuesListener {

    private lateinit var binding: FragmentImageAiStepTwoBinding
    /**
     * Non-null only while a reason sheet is open; it is cleared on dismiss or after a pick, so a
     * later negative tap can build a fresh sheet.
     */
    private var dialog: ChooseOptionsBottomSheetDialog? = null
    /**
     * Koin resolves this from the host activity's scope, so fragments of the same activity share
     * one instance; this fragment is passed as a parameter.
     */
    private val viewModel: ImageAIViewModel by activityViewModel { parametersOf(this) }
    private val resolveIssuesAdapter: ResolveIssuesAdapter = ResolveIssuesAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentImageAiStepTwoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        initAdapter()
        observeChanges()

        // The observer is already registered at this point, so the list this call produces reaches
        // the adapter.
        viewModel.prepareDataResolveIssues()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any pending undo snackbar so it does not outlive the view it was attached to.
        customSnackBar?.dismiss()
    }

    private fun initAdapter() {
        resolveIssuesAdapter.setListener(this)
        resolveIssuesAdapter.setOpenOnlyOne()
        binding.rvResolveIssues.adapter = resolveIssuesAdapter
        binding.rvResolveIssues.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun observeChanges() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and never touch
        // a stale binding.
        viewModel.resolveIssuesModel.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                binding.rvResolveIssues.show()
                binding.noIssuesLayout.hide()
                resolveIssuesAdapter.submitList(it)
            } else {
                binding.rvResolveIssues.hide()
                binding.noIssuesLayout.show()
            }
        }

    }

    override fun closeDisclaimer() {
        viewModel.disclaimerClosedResolveIssues()
    }

    override fun positiveTapped(productId: String?) {
        // A new action on any product drops a pending undo offer first.
        customSnackBar?.dismiss()
        BrabetixAnalytics.logTrack("Rep restocks the product", "ShelfScan", null)
        viewModel.productPositiveTap(productId)
    }

    override fun negativeTapped(productId: String?) {
        customSnackBar?.dismiss()

        // The Triple holds a flag saying whether to ask for a reason, the product, and the reason
        // options.
        val dialogData = viewModel.shouldShowResolveIssuesDialog(productId)
        if (dialogData.first) {
            showViewScheduleAsDialog(dialogData.second, dialogData.third)
        }
    }

    override fun deleteProductTapped(productId: String?) {
        viewModel.deleteProductTapped(productId)
        // The undo callback restores the deleted product through the view model and closes the
        // snackbar.
        customSnackBar = CustomSnackBar.showSnackBar(
            binding.root,
            requireContext(),
            SnackBarType.SUCCESS,
            getString(R.string.product_removed_from_list),
            0,
            SNACK_BAR_UNDO_DURATION,
            onUndoTapped = {
                viewModel.undoProductDelete()
                customSnackBar?.dismiss()
            }
        )
    }

    private fun showViewScheduleAsDialog(
        product: ImageAIModel.ProductsToResolveModel?,
        options: List<BottomSheetOption>
    ) {
        // Prevents stacking a second sheet when a negative tap arrives while one is already open.
        if (dialog == null) {
            dialog = ChooseOptionsBottomSheetDialog(
                requireContext(),
                R.style.ThemeOverlay_App_BottomSheetDialog,
                options,
                getString(R.string.resolve_issues_dialog_title)
            ).also {
                it.setOnDismissListener {
                    dialog = null
                }
                it.setOnItemClickListener(object : ChooseOptionsAdapter.Listener {
                    override fun onItemClick(option: BottomSheetOption) {
                        BrabetixAnalytics.logTrack("Rep can\'t restock the product with reason", "ShelfScan", null)
                        // Sends the product captured when the sheet was built, together with the
                        // chosen option's id and title.
                        viewModel.productNegativeTap(product, option.optionId, option.stringTitle)
                        dialog?.cancel()
                        dialog = null
                    }
                })
                it.show()
            }
        }
    }

    companion object {
        /**
         * Passed to CustomSnackBar as the display duration of the undo snackbar.
         */
        const val SNACK_BAR_UNDO_DURATION = 5000
        fun newInstance() = ImageAIFragmentStepTwo()
    }

}
