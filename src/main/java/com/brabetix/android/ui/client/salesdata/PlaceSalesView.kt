/*
 * Callbacks the presenter uses to drive the sales screen: progress, empty state, search counts and
 * charts.
 */
package com.brabetix.android.ui.client.salesdata

interface PlaceSalesView {
    /**
     * Receives the presenter's group id, which is null or empty at group level.
     */
    fun setupToggleButtonAndChartData(groupId: String?)
    fun showEmptyScreen()
    fun hideEmptyScreen()
    fun showProgressBar()
    fun hideProgressBar()
    fun showClickOnGraphNameText()
    fun hideClickOnGraphNameText()
    fun showOneProductFoundInSearch()
    fun showProductsFoundInSearch(numberOfSalesFound: Int)
    fun hideNumberOfSalesFoundInFilter()
    fun showOneGroupFoundInSearch()
    fun showGroupsFoundInSearch(numberOfSalesFound: Int)
}
