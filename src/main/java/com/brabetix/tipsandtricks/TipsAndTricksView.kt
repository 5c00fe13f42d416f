/*
 * Declares what the tips-and-tricks screen must be able to do: show sections, articles and search
 * results, show or hide the search layout and its progress, open a url in a web view, and report
 * errors, empty results or lost connectivity.
 */
package com.brabetix.tipsandtricks

import com.brabetix.core.data.entity.TipsAndTricksItem
import com.brabetix.core.data.remote.response.ArticleResponse
import com.brabetix.core.data.remote.response.SearchArticleResponse

interface TipsAndTricksView {

    fun enableHasOptionsMenu()

    fun showSections(tipsAndTricksItems: List<TipsAndTricksItem>)

    fun showArticles(articleResponse: ArticleResponse)

    fun showSearchArticle(articleResponse:SearchArticleResponse)

    fun showAlreadyDownloadedArticles(position: Int)

    fun showEmptyLayout()

    fun openWebView(url: String?)

    fun showSearchLayout()

    fun hideSearchLayout()

    fun showProgressSearchHideSearchRv()

    fun hideProgressSearch()

    fun removeAdapterDataHideItemsFound()

    fun showError(error: String?)

    fun showErrorSearch(error: String?)

    fun showNoInternetConnectionMessage()
}
