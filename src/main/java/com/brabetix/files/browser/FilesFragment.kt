/*
 * Shows one folder's contents or search results as a list and acts as the view for a
 * FilesPresenter obtained through Koin. onViewCreated builds the adapter, attaches itself to the
 * presenter and asks for the files of the folder and place named in the arguments. The presenter
 * then calls the show methods to switch between the list, the empty screens, the no-connection
 * screen and the no-results screen. Row clicks go to the presenter. Folder opening and
 * search-start notices go up to the parent FilesHeaderFragment, which sends search text back down
 * through onSearch and resetRootList.
 */
package com.brabetix.files.browser

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.brabetix.core.R
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.files.data.model.FileModel
import com.brabetix.files.databinding.FragmentFilesBinding
import com.brabetix.files.main.FilesHeaderFragment
import com.brabetix.files.viewer.FilesPreviewActivity

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FilesFragment  : BaseFragment(),
                                        FilesAdapter.Listener,
                                        FilesView, FilesHeaderFragment.SearchListener {

    companion object {
        /**
         * The arguments are stored under the keys read back in onViewCreated. Any of them may be
         * null, and a null name later falls back to "Root".
         */
        fun newInstance(folderId: String?, placeId: String? = null, folderName: String?): FilesFragment {
            val fragment = FilesFragment()
            val bundle = Bundle()
            bundle.putString("extra_folder_id", folderId)
            bundle.putString("extra_folder_name", folderName)
            bundle.putString("LokacijaId", placeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var adapterFiles: FilesAdapter
    /**
     * Koin creates the presenter lazily on first access and passes this fragment as its parameter.
     */
    private val presenter: FilesPresenter  by viewModel { parametersOf(this) }
    /**
     * Set only between onCreateView and onDestroyView. Every use is null-safe, so presenter
     * callbacks that arrive while there is no view do nothing.
     */
    private var binding: FragmentFilesBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFilesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val folderName = arguments?.getString("extra_folder_name") ?: "Root"
        // Spaces are stripped so the name can be joined into the list's content description.
        setupRecyclerAdapter(folderName.replace(" ", ""))
        presenter.attachView(this)
        val id = arguments?.getString("extra_folder_id")
        val LokacijaId = arguments?.getString("LokacijaId")
        presenter.getFiles(id, LokacijaId, null)
    }

    private fun setupRecyclerAdapter(folderName: String) {
        adapterFiles = FilesAdapter(this)
        binding?.let {
            it.recyclerFiles.adapter = adapterFiles
            it.recyclerFiles.layoutManager = LinearLayoutManager(activity)

            // For example, the folder name "My Docs" gives "recyclerFilesViewMyDocs", and the
            // default gives "recyclerFilesViewRoot".
            it.recyclerFiles.contentDescription = "recyclerFilesView" + folderName
        }
    }

    override fun showFolderStructure(files: List<FileModel>) {
        binding?.let {
            it.recyclerFiles.show()
            it.groupFilesEmptyScreen.hide()
            it.emptyScreenSearchText.hide()
        }
        adapterFiles.addData(files)
    }

    override fun showEmptyScreenFiles() {
        showEmptyScreen()
        binding?.let {it.emptyScreenTitleText.text = getString(R.string.there_are_no_files_in_this_folder)}
    }

    override fun showEmptyScreenPlaceFiles() {
        showEmptyScreen()
        binding?.let {it.emptyScreenTitleText.text = getString(R.string.there_are_no_files_on_this_place)}
    }

    override fun showEmptyScreenSearch(searchText: String) {
        binding?.let {
            it.recyclerFiles.hide()
            it.resultsFoundTxt.hide()
            it.groupFilesEmptyScreen.hide()
            it.emptyScreenSearchText.show()
            val builder = SpannableStringBuilder().append(getString(R.string.no_results_found_for))
            // The searched text is appended in bold
            val span = StyleSpan(Typeface.BOLD)
            // The start is taken before appending, so the bold span covers the leading space as
            // well as the search text. With a 20-character prefix and the text "abc", the span
            // runs from 20 to 24. SPAN_INCLUSIVE_EXCLUSIVE keeps text inserted at its end out of
            // the span.
            val start = builder.length
            builder.append(" $searchText")
            builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            it.emptyScreenSearchText.text = builder
        }
    }

    override fun showNumberOfResultsFound(size: Int) {
        binding?.resultsFoundTxt?.show()
        binding?.resultsFoundTxt?.text = getString(R.string.number_of_results_found, size)
    }

    /**
     * Both empty-list screens share this method. It sets only the detail text, so callers set the
     * title afterwards.
     */
    private fun showEmptyScreen() {
        binding?.let {
            it.recyclerFiles.hide()
            it.emptyScreenSearchText.hide()
            it.groupFilesEmptyScreen.show()
            it.emptyScreenDetailText.text = getString(R.string.files_can_be_added_only_from_brabetix_web)
        }
    }

    /**
     * Uses the same layout as the empty screens but sets both the title and the detail text.
     */
    override fun showNoInternetConnectionScreen() {
        binding?.let {
            it.recyclerFiles.hide()
            it.emptyScreenSearchText.hide()
            it.groupFilesEmptyScreen.show()
            it.emptyScreenTitleText.text = getString(R.string.there_is_no_internet_connection_files_title)
            it.emptyScreenDetailText.text = getString(R.string.there_is_no_internet_connection_files_detail)
        }
    }

    override fun openFilesPreviewActivity(id: String, name: String, fileVersionId: String) {
        startActivity(Intent(context, FilesPreviewActivity::class.java)
            .putExtra("extra_file_id", id)
            .putExtra("extra_file_version_id", fileVersionId)
            .putExtra("extra_file_name", name)
        )
    }

    override fun showFilesFetchedOfflineToast() {
        Toast.makeText(requireContext(), getString(R.string.files_fetched_offline), Toast.LENGTH_LONG).show()
    }

    /**
     * Clears any leftover no-results text and result count before the parent is told that a search
     * has started.
     */
    override fun onFileSearchStarted(searchText: String) {

        binding?.emptyScreenSearchText?.hide()

        binding?.resultsFoundTxt?.hide()

       val filesHeaderFragment =  getFilesHeaderFragment()
                filesHeaderFragment?.onSearchFileStarted(searchText)
    }

    override fun clearItems() {
        // adapterFiles is assigned in onViewCreated, so this must not be called before the view
        // exists.
        adapterFiles.clearData()
    }

    override fun showProgress() {
        binding?.progressBar?.show()
    }

    override fun hideProgress() {
        binding?.progressBar?.hide()
    }

    override fun itemClicked(fileModel: FileModel) {
            presenter.itemClicked(fileModel)
    }

    /**
     * Opening a folder is left to the parent header fragment. With no parent fragment, the click
     * does nothing.
     */
    override fun openClickedFolder(fileModel: FileModel) {
        val filesHeaderFragment =  getFilesHeaderFragment()
               filesHeaderFragment?.folderClicked(fileModel)

    }

    private fun  getFilesHeaderFragment(): FilesHeaderFragment? {

        // The nullable cast gives null when there is no parent fragment, but throws
        // ClassCastException if the parent is of another type.
        return this.parentFragment as FilesHeaderFragment?
    }

    override fun onSearch(text: String?) {
        presenter.search(text)
    }

    override fun resetRootList() {
        // Passes an empty query, not null, to the presenter.
        presenter.search("")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not kept while the fragment
        // itself lives on, for example on the back stack.
        binding = null
    }
}
