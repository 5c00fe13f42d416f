/*
 * Shows the product issues from the activity-scoped preview view model as a list, or an
 * empty-state layout when there are none. onCreateView inflates the binding, and onViewCreated
 * attaches the adapter before it starts observing, so every emission lands in a ready list.
 * onDestroyView detaches the adapter that the fragment keeps between views.
 */
package com.brabetix.imageai.ui.main.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.imageai.databinding.FragmentPreviewProductsBinding
import com.brabetix.imageai.ui.main.adapter.ResolveIssuesAdapter
import com.brabetix.imageai.ui.main.preview.viewmodel.ImageAIPreviewViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

class ImageAIPreviewProducts: BaseFragment() {

    companion object {

        fun newInstance(): ImageAIPreviewProducts = ImageAIPreviewProducts()
    }

    private lateinit var binding: FragmentPreviewProductsBinding

    /**
     * Scoped to the activity, so this fragment and the store-locations fragment read the same
     * instance, and parametersOf passes this fragment to Koin as a parameter.
     */
    private val viewModel: ImageAIPreviewViewModel by activityViewModel {
        parametersOf(this)
    }

    /**
     * Created once per fragment instance and kept across view recreation, which is why
     * onDestroyView clears it from the RecyclerView.
     */
    private val resolveIssuesAdapter = ResolveIssuesAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPreviewProductsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        initAdapter()

        observeChanges()
    }

    private fun observeChanges() {
        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed and never
        // touches a binding whose views are gone.
        viewModel.imageAIPreviewModelObservable.observe(viewLifecycleOwner) {
            // An empty products list hides both the list and the bottom info bar.
            if (it.products.isEmpty()) {
                binding.bottomInfoLayout.hide()
                binding.rvResolveIssues.hide()
                binding.noIssuesLayout.show()
            } else {
                binding.bottomInfoLayout.show()
                binding.rvResolveIssues.show()
                resolveIssuesAdapter.submitList(it.products)
                binding.tvNumberOfActionsTaken.text = it.actionsTaken
            }
        }
    }

    private fun initAdapter() {
        binding.rvResolveIssues.adapter = resolveIssuesAdapter
        binding.rvResolveIssues.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onDestroyView() {
        // Clearing the adapter unregisters the RecyclerView from the retained adapter, so the
        // adapter does not keep the destroyed view hierarchy alive.
        binding.rvResolveIssues.adapter = null
        super.onDestroyView()
    }
}
