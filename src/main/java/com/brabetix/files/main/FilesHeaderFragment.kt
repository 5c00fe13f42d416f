/*
 * Hosts the document library screen: a horizontal breadcrumb list, a search box and a child
 * container where FilesFragment instances stack up, with one back-stack entry per opened folder.
 * The breadcrumb adapter and the child back stack are kept in step: folderClicked pushes a crumb
 * and a fragment, while back presses, crumb taps and a search start pop both together. Search text
 * goes only to the root FilesFragment. When a place id is passed, the breadcrumbs are hidden, the
 * back callback is not registered and the home button closes the activity.
 */
package com.brabetix.files.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.R
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.util.FragmentUtils
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.files.browser.FilesFragment
import com.brabetix.files.data.model.FileModel
import com.brabetix.files.data.model.FolderBreadCrumbModel
import com.brabetix.files.databinding.FragmentFilesHeaderBinding

class FilesHeaderFragment : HomeFragment(), FilesHeaderAdapter.Listener {

    private var binding: FragmentFilesHeaderBinding? = null
    private lateinit var adapterBreadcrumbs: FilesHeaderAdapter
    private var searchListener: SearchListener? = null
    private var placeId: String? = null
    /**
     * Enabled from the start; it is registered in onViewCreated only outside place mode, so in
     * place mode back gets the default handling.
     */
    private val backPressCallBackListener by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }

        }
    }

    interface SearchListener {
        fun onSearch(text: String?)
        fun resetRootList()
    }

    companion object {

        fun newInstance(folderId: String?, placeId: String? = null, folderName: String?): FilesHeaderFragment {
            val fragment = FilesHeaderFragment()
            val args = Bundle()
            args.putString("extra_folder_id", folderId)
            args.putString("extra_folder_name", folderName)
            args.putString("LokacijaId", placeId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFilesHeaderBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.drawer_files_title)
        placeId = arguments?.getString("LokacijaId")
        setupRecyclerAdapter()
        setListeners()
        setHasOptionsMenu(true)
        if (placeId.isNullOrEmpty()) {
            BrabetixAnalytics.logScreen("Files", "Document library")
            // Tied to viewLifecycleOwner, so the callback is dropped together with the view.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallBackListener)
        } else {
            BrabetixAnalytics.logScreen("Files on Place", "Document library")
            binding?.recyclerBreadcrumbs?.hide()
        }
    }

    /**
     * A count of 2 means the root plus one folder, so this pop returns to the root and the root
     * list is reset first. With 3 entries and crumbs [Files, A, B], B is removed, A is highlighted
     * and the stack pops back to A.
     */
    fun onBackPressed() {
        //reset root file if user navigate back
        if (childFragmentManager.backStackEntryCount == 2) searchListener?.resetRootList()

        if (childFragmentManager.backStackEntryCount > 1) {
            adapterBreadcrumbs.removeItem(adapterBreadcrumbs.itemCount - 1)
            adapterBreadcrumbs.markBreadCrumbSelected(adapterBreadcrumbs.itemCount - 1)
            childFragmentManager.popBackStack()
        } else findNavController().navigateUp()
    }


    private fun setupRecyclerAdapter() {
        adapterBreadcrumbs = FilesHeaderAdapter(this@FilesHeaderFragment)
        binding?.recyclerBreadcrumbs?.adapter = adapterBreadcrumbs
        binding?.recyclerBreadcrumbs?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        // The root crumb has a null id, which breadcrumbClicked maps to "root_file", the
        // back-stack name given to the root fragment below.
        addFileBreadcrumb(null, getString(R.string.drawer_files_title))
        val filesFragment = FilesFragment.newInstance(null, placeId, "Root")
        // Only this root fragment receives search text; folder fragments opened later are not
        // connected to it.
        searchListener = filesFragment
        FragmentUtils.replaceFragmentWithTagAndBackStackToActivity(
            childFragmentManager, filesFragment, com.brabetix.files.R.id.fragmentContainerList, "root_file",
            "root_file"
        )
    }

    private fun setListeners() {
        setSearchListener()
    }

    private fun setSearchListener() {
        binding?.filesSearchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                searchListener?.onSearch(newText)
                return true
            }

        })
    }

    override fun breadcrumbClicked(folderBreadCrumbModel: FolderBreadCrumbModel, position: Int) {
        // Tapping the last crumb does nothing. Otherwise, with 4 crumbs and position 1, i runs 4,
        // 3, 2: index 4 is past the end and ignored, then 3 and 2 are removed, leaving crumbs 0
        // and 1.
        if (adapterBreadcrumbs.itemCount > (position + 1)) {
            for (i in adapterBreadcrumbs.itemCount downTo (position + 1)) {
                adapterBreadcrumbs.removeItem(i)
            }
            adapterBreadcrumbs.markBreadCrumbSelected(position)
            val folderId = folderBreadCrumbModel.folderId ?: "root_file"
            // Flag 0 pops the entries above the named one and keeps that entry, so the tapped
            // folder's fragment shows again.
            childFragmentManager.popBackStack(folderId, 0)
            if (folderId == "root_file") searchListener?.resetRootList()
        }
    }

    fun folderClicked(fileModel: FileModel) {
        // The listener is detached while the query is cleared so that SearchView's change callback
        // does not pass the cleared text to searchListener; it is then reattached.
        binding?.filesSearchView?.setOnQueryTextListener(null)
        binding?.filesSearchView?.setQuery(null, false)
        setSearchListener()
        binding?.recyclerBreadcrumbs?.visibleIf(placeId.isNullOrEmpty())

        addFileBreadcrumb(fileModel.id, fileModel.name)
        // The folder id is passed as both tag and back-stack name, which breadcrumbClicked later
        // pops to; child folders get no placeId.
        FragmentUtils.replaceFragmentWithTagAndBackStackToActivity(
            childFragmentManager, FilesFragment.newInstance(fileModel.id, folderName = fileModel.name),
            com.brabetix.files.R.id.fragmentContainerList, fileModel.id, fileModel.id
        )
    }

    fun onSearchFileStarted(searchText: String?) {
        // clicked on search return to root filer if not there
        if (childFragmentManager.backStackEntryCount > 1) {
            // Removes every crumb except the root; the first pass, at itemCount, is out of range
            // and skipped.
            for (i in adapterBreadcrumbs.itemCount downTo 1) {
                adapterBreadcrumbs.removeItem(i)
            }
            adapterBreadcrumbs.markBreadCrumbSelected(0)
            childFragmentManager.popBackStack("root_file", 0)
        }
        // Breadcrumbs stay hidden while search text is present or in place mode.
        binding?.recyclerBreadcrumbs?.visibleIf(searchText.isNullOrEmpty() && placeId.isNullOrEmpty())
    }

    private fun addFileBreadcrumb(folderId: String?, folderName: String?) {
        // The previous last crumb loses its highlight before the new one is appended.
        adapterBreadcrumbs.unSelectLastFileBreadcrumb()
        adapterBreadcrumbs.addOneData(FolderBreadCrumbModel(folderName, folderId))
        if (!folderId.isNullOrEmpty())
            // The root crumb, with a null id, is not scrolled to.
            binding?.recyclerBreadcrumbs?.smoothScrollToPosition(adapterBreadcrumbs.itemCount - 1)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // In place mode the screen is left by closing the whole activity.
                if (!placeId.isNullOrEmpty()) requireActivity().finish() else findNavController().navigateUp()
                return true
            }
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding?. calls do nothing once the view is gone.
        binding = null
    }
}
