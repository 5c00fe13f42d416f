/*
 * Screen operations the presenter calls: list adapter updates, progress and empty-state toggles,
 * and opening the editor for a workday.
 */
package com.brabetix.android.ui.worktime

import com.brabetix.core.data.entity.DnevnikRada

interface WorktimeHistoryView {

    fun addItems(items: List<DnevnikRada>)
    fun removeItemsFromAdapter()
    fun getItemCount(): Int
    fun showProgress()
    fun hideProgress()
    fun showEmptyScreen()
    fun hideEmptyScreen()
    fun clickedEditWorkday(date: Int)
    fun startEditWorktimeActivity(date: Int)
    fun updateItem(dnevnikRada: DnevnikRada)
}
