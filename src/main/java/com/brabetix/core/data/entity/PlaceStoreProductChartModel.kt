/*
 * Holds a named column chart of store product data over an optional date range, with two chart
 * datasets that are set after construction.
 */
package com.brabetix.core.data.entity

import java.util.Date

import lecho.lib.hellocharts.model.ColumnChartData

data class PlaceStoreProductChartModel(val chartName: String,
                                       val groupId: String?,
                                       val startDate: Date?,
                                       val endDate: Date?) {
    var chartDataList: ColumnChartData? = null

    var chartDataListQuantityOnStock: ColumnChartData? = null
}
