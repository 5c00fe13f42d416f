/*
 * Hosts the tips-and-tricks screen: a list of expandable sections whose articles load on demand,
 * and a search panel shown in its place. All loading decisions belong to the presenter, and this
 * class only renders what it sends back through the view callbacks. The section list is kept in
 * the `list` field and handed to the section adapter, and articles are appended to those same
 * section objects as they arrive. Each view callback works through the nullable binding, so calls
 * that arrive after the view is destroyed leave the layout untouched.
 */
package com.brabetix.tipsandtricks

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.brabetix.core.R
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.entity.TipsAndTricksItem
import com.brabetix.core.data.remote.response.ArticleResponse
import com.brabetix.core.data.remote.response.SearchArticleResponse
import com.brabetix.core.implementation.TextWatcherImpl
import com.brabetix.core.ui.ToolbarSearchViewTipsAndTricks
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.tipsandtricks.databinding.TipsAndTricksFragmentBinding

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import timber.log.Timber

class TipsAndTricksFragment : HomeFragment(),
    TipsAndTricksView,
    TipsAndTricksAdapter.Listener,
    TipsAndTricksSubitemsAdapter.Listener,
    TipsAndTricksSearchAdapter.Listener {
    private var binding: TipsAndTricksFragmentBinding? = null
    private lateinit var searchViewTipsAndTricks: ToolbarSearchViewTipsAndTricks
    private lateinit var tipsAndTricksAdapter: TipsAndTricksAdapter
    private lateinit var tipsAndTricksSearchAdapter: TipsAndTricksSearchAdapter
    /**
     * Koin supplies the presenter with this fragment as a parameter, and onViewCreated attaches it
     * again as the view.
     */
    private val presenter: TipsAndTricksPresenter by viewModel { parametersOf(this) }
    /**
     * Holds the sections shown by the section adapter; setData always receives this same list,
     * which is refilled in place.
     */
    private val list: MutableList<TipsAndTricksItem> = mutableListOf()

    /**
     * Android calls onTextChanged before afterTextChanged, so on each edit removeHandlerCallback
     * runs first and a search for the full current text is requested afterwards.
     */
    private val searchListener: TextWatcher = object : TextWatcherImpl() {
        override fun afterTextChanged(s: Editable) {
            presenter.searchArticles(s.toString())
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.removeHandlerCallback()
        }
    }

    /**
     * Clears the search text and hides the search panel only from the callback that clearText
     * takes.
     */
    private val clickListener = View.OnClickListener {
        searchViewTipsAndTricks.clearText { hideSearchLayout() }
    }

    companion object {
        private const val SEARCH_MENU_ID = 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TipsAndTricksFragmentBinding.inflate(inflater, container, false)

        return binding?.root
    }

    /**
     * Both adapters are created and bound before attachView and start, so the presenter's first
     * callbacks find them initialized.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.drawer_menu_tips_and_tricks)
        searchViewTipsAndTricks = view.findViewById(R.id.searchViewTipsAndTricks)

        searchViewTipsAndTricks.addTextChangedListener(searchListener)

        searchViewTipsAndTricks.addTipsAndTricksListener(clickListener)

        val categoryLayoutManager = LinearLayoutManager(activity)
        // Item prefetch is turned off for the section list only; the search list keeps the
        // default.
        categoryLayoutManager.isItemPrefetchEnabled = false

        val searchLayoutManager = LinearLayoutManager(activity)

        tipsAndTricksAdapter = TipsAndTricksAdapter(context, this)
        tipsAndTricksAdapter.setListener(this)
        tipsAndTricksSearchAdapter = TipsAndTricksSearchAdapter(requireActivity())
        tipsAndTricksSearchAdapter.setListener(this)

        binding?.apply {
            rvSearchItems.layoutManager = searchLayoutManager
            rvTipsAndTricksItems.layoutManager = categoryLayoutManager
            rvTipsAndTricksItems.adapter = tipsAndTricksAdapter
            rvTipsAndTricksItems.setHasFixedSize(false)
            rvSearchItems.adapter = tipsAndTricksSearchAdapter
        }

        presenter.attachView(this)
        presenter.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is set to null after the presenter is disposed, so later binding?.apply
        // blocks in the callbacks do nothing.
        presenter.dispose()
        binding = null
    }

    /**
     * Only called once the presenter has triggered enableHasOptionsMenu; the item added here is
     * handled in onOptionsItemSelected through SEARCH_MENU_ID.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.add(Menu.NONE, SEARCH_MENU_ID, 1, R.string.search_tips_and_tricks)
            .setIcon(R.drawable.search_icon_white)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    /**
     * The toolbar home button navigates up, the search item is passed to the presenter, and any
     * other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            findNavController().navigateUp()
            return true
        } else if (item.itemId == SEARCH_MENU_ID) {
            presenter.menuSearchClicked()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showSections(tipsAndTricksItems: List<TipsAndTricksItem>) {
        list.clear()
        list.addAll(tipsAndTricksItems)
        tipsAndTricksAdapter.setData(list)
        tipsAndTricksAdapter.notifyDataSetChanged()

        binding?.apply {
            rvTipsAndTricksItems.show()
            progressBar.hide()
        }
    }

    /**
     * Logs the error and shows the list without its data changing, so the progress bar never stays
     * visible after a failure.
     */
    override fun showError(error: String?) {
        Timber.e(error)
        binding?.apply {
            rvTipsAndTricksItems.show()
            progressBar.hide()
        }
    }

    override fun onItemClicked(tipsAndTricksItem: TipsAndTricksItem?, position: Int) {
        // A null item is ignored. Otherwise the clicked item's expanded flag is copied onto the
        // stored section at the same position before the presenter is asked for that section's
        // articles.
        tipsAndTricksItem?.let {
            list[position].expanded = it.expanded
            presenter.showArticlesOfSection(tipsAndTricksItem, position)
        }
    }

    override fun showArticles(articleResponse: ArticleResponse) {
        // Null or empty article lists are dropped here, so addArticlesToSections can read the
        // first element safely.
        if (articleResponse.articles != null && articleResponse.articles!!.isNotEmpty()) {
            addArticlesToSections(articleResponse)
        }
    }

    // Appends the loaded articles to the section they belong to
    private fun addArticlesToSections(articleResponse: ArticleResponse) {
        // The section is matched by the first article's sectionId, and every article in the
        // response is appended to that one section. For example, if the match is the third
        // section, index ends at 2 and only row 2 is redrawn. If no section matches, nothing is
        // appended and index ends at the last position.
        var index = -1
        for (item in list) {
            index++
            if (item.id == articleResponse.articles!![0].sectionId) {
                val list: MutableList<TipsAndTricksItem.TipsAndTricksDetailsItems> = mutableListOf()
                for (article in articleResponse.articles!!) {
                    val articleElement = TipsAndTricksItem.TipsAndTricksDetailsItems(article.name, article.url)

                    list.add(articleElement)
                }
                item.tipsAndTricksDetailsItems.addAll(list)
                break
            }
        }

        // This `list` is the fragment's field, because the local list is only in scope inside the
        // if block.
        tipsAndTricksAdapter.setData(list)
        tipsAndTricksAdapter.notifyItemChanged(index)
    }

    override fun showSearchArticle(articleResponse: SearchArticleResponse) {
        binding?.apply {
            progressBarSearch.hide()
            rvSearchItems.show()
            // The found count and the query fill the number_of_result string, for example 3
            // results for "bonus".
            numberOfItemsFound.text = String.format(getString(R.string.number_of_result), articleResponse.articles.size, articleResponse.query)
            numberOfItemsFound.show()
        }

        // With zero results the adapter keeps whatever data it held, and
        // removeAdapterDataHideItemsFound is what clears it.
        if (articleResponse.articles.size > 0) {
            tipsAndTricksSearchAdapter.setData(articleResponse.articles)
        }
    }

    override fun showErrorSearch(error: String?) {
        Timber.e(error)
        binding?.apply {
            progressBarSearch.hide()
            rvSearchItems.show()
        }
    }

    /**
     * Sub-item clicks and search-result clicks both go through presenter.openArticle, which may
     * call back openWebView.
     */
    override fun onSubItemClick(url: String?) {
        presenter.openArticle(url)
    }

    override fun onSearchItemClicked(url: String?) {
        presenter.openArticle(url)
    }

    override fun hideSearchLayout() {
        binding?.apply {
            searchLayout.hide()
            sectionArticleLayout.show()
        }
    }

    /**
     * Hides both the search and the section panels, leaving only the empty-screen layout visible.
     */
    override fun showEmptyLayout() {
        binding?.apply {
            searchLayout.hide()
            sectionArticleLayout.hide()
            emptyScreenLayout.show()
        }
    }

    override fun enableHasOptionsMenu() {
        setHasOptionsMenu(true)
    }

    override fun showNoInternetConnectionMessage() {
        Toast.makeText(activity, R.string.visit_no_internet_connection, Toast.LENGTH_SHORT).show()
    }

    /**
     * The toolbar search view is shown together with the search panel, and the section panel is
     * hidden while it is open.
     */
    override fun showSearchLayout() {
        searchViewTipsAndTricks.show()
        binding?.apply {
            searchLayout.show()
            sectionArticleLayout.hide()
        }
    }

    override fun removeAdapterDataHideItemsFound() {
        tipsAndTricksSearchAdapter.setData(ArrayList())
        binding?.apply {
            numberOfItemsFound.hide()
        }
    }

    override fun showProgressSearchHideSearchRv() {
        binding?.apply {
            progressBarSearch.show()
            rvSearchItems.hide()
        }
    }

    override fun hideProgressSearch() {
        binding?.apply {
            progressBarSearch.hide()
        }
    }

    override fun openWebView(url: String?) {
        // A null URL is ignored. Otherwise an ACTION_VIEW intent lets the system choose the app
        // that opens the link.
        if (url != null) {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(i)
        }
    }

    /**
     * The list is refreshed at once, and the redraw of the row is posted to run 200 ms later on
     * the main looper.
     */
    override fun showAlreadyDownloadedArticles(position: Int) {
        tipsAndTricksAdapter.setData(list)
        val runnable = Runnable {
            tipsAndTricksAdapter.notifyItemChanged(position)
        }

        Handler().postDelayed(
            runnable,
            200
        )
    }
}
