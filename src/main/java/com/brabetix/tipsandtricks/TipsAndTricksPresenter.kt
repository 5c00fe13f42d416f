/*
 * Drives a tips-and-tricks screen. It checks connectivity, loads the list of sections, fetches a
 * section's articles when that section is expanded, and runs delayed article searches, handing
 * each result or error to the attached view. attachView must run before start or any other method
 * that touches the view, because the view is lateinit and reading it earlier throws. Every network
 * request is an Rx chain that works on the io scheduler, delivers on the ui scheduler and is
 * registered through addDisposable. Searches are posted to a Handler, and removeHandlerCallback
 * can cancel the last one posted.
 */
package com.brabetix.tipsandtricks

import android.os.Handler

import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.TipsAndTricksItem
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.data.remote.converter.SectionsAPIConverter
import com.brabetix.core.data.remote.response.ArticleResponse
import com.brabetix.core.data.remote.response.SearchArticleResponse
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

public class TipsAndTricksPresenter(schedulerProvider: BaseSchedulerProvider) : BaseDisposable(schedulerProvider), KoinComponent {
    private val networkService: NetworkService by inject()
    private val sectionsAPIConverter: SectionsAPIConverter by inject()
    private val networkHelper: NetworkHelper by inject()
    /**
     * The no-argument constructor binds to the Looper of the thread that builds the presenter, so
     * delayed searches start on that thread.
     */
    private val handler = Handler()
    /**
     * Holds only the most recently posted search; each new post overwrites it, so
     * removeHandlerCallback can cancel only that latest one.
     */
    private var runnable: Runnable? = null
    private lateinit var view: TipsAndTricksView
    /**
     * Ids of sections whose article request is still in flight, used to drop repeat requests for
     * the same section.
     */
    private val loadingSectionIds = mutableSetOf<Long>()

    public fun attachView(view: TipsAndTricksView) {
        this.view = view
    }

    /**
     * When offline, only the empty layout is shown; sections are not requested and the options
     * menu stays disabled.
     */
    public fun start() {
        if (networkHelper.checkNetworkConnection()) {
            getSections()
            view.enableHasOptionsMenu()
        } else {
            view.showEmptyLayout()
        }
    }

    private fun getSections() {
        // The map sits above observeOn, so the conversion to items runs on the io scheduler rather
        // than the ui thread.
        addDisposable(networkService.sections
                .map { sectionsAPIConverter.convertToTipsAndTricksItem(it) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ priceLevelItems ->
                    onGetSectionsSuccess(priceLevelItems)
                }, { error -> onGetSectionsFailure(error) }))
    }

    /**
     * A null list is ignored and the view is left as it was.
     */
    public fun onGetSectionsSuccess(tipsAndTricksItems: List<TipsAndTricksItem>?) {
        tipsAndTricksItems?.let { view.showSections(tipsAndTricksItems) }
    }

    public fun onGetSectionsFailure(throwable: Throwable) {
        view.showError(throwable.message)
    }

    private fun getArticlesOfSection(sectionId: Long) {
        // Set.add returns false for an id already present, so a second expand while loading
        // returns without a new request; doFinally removes the id after success, error or
        // disposal, which allows a later retry.
        if (!loadingSectionIds.add(sectionId)) return
        addDisposable(networkService.getArticles(sectionId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doFinally { loadingSectionIds.remove(sectionId) }
                .subscribe({ articleResponse ->
                    onGetArticlesSuccess(articleResponse)
                }, { error -> onGetArticlesFailure(error) }))
    }

    public fun onGetArticlesSuccess(articleResponse: ArticleResponse?) {
        articleResponse?.let { view.showArticles(articleResponse) }
    }

    public fun onGetArticlesFailure(throwable: Throwable) {
        view.showError(throwable.message)
    }

    public fun getSearchArticles(query: String?) {
        addDisposable(networkService.getSearchArticles(query)
                .map {
                    // Stamps the request's query onto the response so the view can tell which
                    // query these results belong to.
                    it.query = query
                    return@map it
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ articleResponse ->
                    onGetArticlesSearchSuccess(articleResponse)
                }, { error -> onGetSearchArticlesFailure(error) }))
    }

    public fun onGetSearchArticlesFailure(throwable: Throwable) {
        view.showErrorSearch(throwable.message)
    }

    public fun onGetArticlesSearchSuccess(articleResponse: SearchArticleResponse?) {
        articleResponse?.let { view.showSearchArticle(articleResponse) }
    }

    public fun menuSearchClicked() {
        if (networkHelper.checkNetworkConnection()) {
            view.showSearchLayout()
        } else {
            view.showNoInternetConnectionMessage()
        }
    }

    /**
     * Example: typing "ab" while online clears old results, shows progress and schedules
     * getSearchArticles("ab") 750 ms later; clearing the field only hides the progress indicator.
     */
    public fun searchArticles(search: String) {
        if (networkHelper.checkNetworkConnection()) {
            view.removeAdapterDataHideItemsFound()
            if (search.isNotEmpty()) {
                view.showProgressSearchHideSearchRv()
                val runnable = Runnable { getSearchArticles(search) }
                this.runnable = runnable
                handler.postDelayed(runnable, 750L) // run the search after a short delay
            } else {
                view.hideProgressSearch()
            }
        } else {
            view.showNoInternetConnectionMessage()
        }
    }

    public fun removeHandlerCallback() {
        runnable?.let { handler.removeCallbacks(it) }
    }

    public fun openArticle(url: String?) {
        if (networkHelper.checkNetworkConnection()) {
            view.openWebView(url)
        } else {
            view.showNoInternetConnectionMessage()
        }
    }

    /**
     * Only an expanded section with no loaded details triggers a fetch; a collapsed section, or
     * one that already has details, goes to showAlreadyDownloadedArticles with the given position.
     */
    public fun showArticlesOfSection(tipsAndTricksItem: TipsAndTricksItem, position: Int) {
        val expanded = tipsAndTricksItem.expanded
        if (expanded && tipsAndTricksItem.tipsAndTricksDetailsItems.isEmpty()) {
            if (networkHelper.checkNetworkConnection()) {
                getArticlesOfSection(tipsAndTricksItem.id)
            } else {
                view.showNoInternetConnectionMessage()
            }
        } else {
            view.showAlreadyDownloadedArticles(position)
        }
    }
}
