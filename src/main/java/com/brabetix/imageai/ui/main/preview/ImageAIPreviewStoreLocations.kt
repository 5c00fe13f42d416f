/*
 * Lists the store locations held by the activity-scoped preview view model. The flow matches the
 * products page: inflate the binding, attach the adapter with a vertical LinearLayoutManager, then
 * observe the shared model. Each emission passes its storeLocations list straight to the adapter,
 * with no separate empty state. onDestroyView detaches the adapter from the list.
 */
package com.brabetix.imageai.ui.main.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.core.base.BaseFragment
import com.brabetix.imageai.databinding.FragmentPreviewStoreLocationsBinding
import com.brabetix.imageai.ui.main.adapter.StoreLocationsAdapter
import com.brabetix.imageai.ui.main.preview.viewmodel.ImageAIPreviewViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

class ImageAIPreviewStoreLocations: BaseFragment() {

    companion object {

        fun newInstance(): ImageAIPreviewStoreLocations = ImageAIPreviewStoreLocations()
    }

    private lateinit var binding: FragmentPreviewStoreLocationsBinding

    /**
     * Shared with the products fragment because it is scoped to the activity, so both pages
     * reflect the same preview model.
     */
    private val viewModel: ImageAIPreviewViewModel by activityViewModel {
        parametersOf(this)
    }

    /**
     * Lives as long as the fragment, so it survives view recreation and is reattached in each
     * onViewCreated.
     */
    private val storeLocationsAdapter = StoreLocationsAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPreviewStoreLocationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        initAdapter()

        observeChanges()
    }

    private fun observeChanges() {
        // Every emission resubmits the whole location list, and the adapter works out what
        // changed.
        viewModel.imageAIPreviewModelObservable.observe(viewLifecycleOwner) {
            storeLocationsAdapter.submitList(it.storeLocations)
        }
    }

    private fun initAdapter() {
        binding.rvStoreLocations.adapter = storeLocationsAdapter
        binding.rvStoreLocations.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onDestroyView() {
        // Detaching lets the retained adapter release its link to the destroyed RecyclerView.
        binding.rvStoreLocations.adapter = null
        super.onDestroyView()
    }
}
