/*
 * Loads store sales rows from the local database and shapes them for the sales screens: grouped
 * lists with an added all-products total, paged product rows, and per-group column charts. Each
 * public fetch has a coroutine variant that switches to the injected IO dispatcher and an Rx
 * variant, and both call the same private query. Group rows pass through mapStoreDataByGroups,
 * which merges rows that share a productGroupId week by week and sums every row into one entry
 * under all_products_from_all_groups_id. It then filters the groups by name and sorts the
 * all-products entry first. prepareDataForGraphs turns each group's weekly list into hellocharts
 * column data, one column per week. The merge mutates the models it receives, so group entries end
 * up holding summed values.
 */
package com.brabetix.android.ui.client.salesdata

import android.content.Context
import android.graphics.Color
import com.brabetix.core.R
import com.brabetix.core.data.entity.PlaceStoreProductChartModel
import com.brabetix.core.data.entity.PlaceStoreProductsAndGroupModel
import com.brabetix.core.data.entity.PlaceStoreSalesDataModel
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import io.reactivex.Single
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import kotlinx.coroutines.withContext
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.SubcolumnValue
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlaceSalesModel : KoinComponent {
    /**
     * Both dependencies are resolved lazily through Koin on first access, so a module must provide
     * SpDbHelper and BaseDispatcherProvider before any fetch runs.
     */
    private val dbHandler: SpDbHelper by inject()
    private val dispatcher: BaseDispatcherProvider by inject()

    /**
     * Runs the grouping on dispatcher.io, so callers on the main thread only suspend and do not
     * block.
     */
    suspend fun getSalesDataGroupsCr(locationId: String?, search: String = ""): List<PlaceStoreProductsAndGroupModel> =
        withContext(dispatcher.io) {
            getSalesDataGroups(locationId, search)
        }

    /**
     * Single.fromCallable defers the database read until subscribe, so it runs on the
     * subscribing scheduler, not on the calling thread.
     */
    fun getSalesDataGroupsRx(locationId: String?, search: String = ""): Single<List<PlaceStoreProductsAndGroupModel>> =
        Single.fromCallable {
            getSalesDataGroups(locationId, search)
        }

    private fun getSalesDataGroups(locationId: String?, search: String = ""): List<PlaceStoreProductsAndGroupModel> {
        // Context is injected here rather than held as a field, and it is used only to read the
        // localized name given to the all-products group.
        val context by inject<Context>()
        return dbHandler.getStoreDataGroups(locationId).let { storeDataGroups ->
            mapStoreDataByGroups(
                storeDataGroups,
                context.getString(R.string.all_products_from_all_groups),
                search,
            )
        }
    }

    suspend fun getSalesDataCr(
        groupId: String?,
        locationId: String?,
        offset: Int,
        search: String = "",
    ): List<PlaceStoreProductsAndGroupModel> =
        withContext(dispatcher.io) {
            getSalesData(groupId, locationId, offset, search)
        }

    /**
     * Single.just takes an already computed value, so the query runs on the calling thread while
     * the Single is being built, not at subscribe time.
     */
    fun getSalesDataRx(
        groupId: String?,
        locationId: String?,
        offset: Int,
        search: String = "",
    ): Single<List<PlaceStoreProductsAndGroupModel>> =
        Single.just(
            getSalesData(groupId, locationId, offset, search),
        )

    private fun getSalesData(
        groupId: String?,
        locationId: String?,
        offset: Int,
        search: String = "",
    ): List<PlaceStoreProductsAndGroupModel> {
        return dbHandler.getStoreData(locationId, groupId, search, offset)
    }

    /**
     * Each row is either filed under its group or added to the all-products aggregate, and each
     * row is counted once in that aggregate. For example, rows for group A at week 5 with amounts
     * 10 and 4 give A week 5 = 14, and the aggregate also gains 10 + 4 at week 5.
     */
    private fun mapStoreDataByGroups(
        storeDataGroups: List<PlaceStoreProductsAndGroupModel>,
        allGroupsString: String,
        search: String,
    ): List<PlaceStoreProductsAndGroupModel> {
        // Keyed by productGroupId. Insertion order is kept, but the final sort decides the output
        // order.
        val mapGrouped = linkedMapOf<String, PlaceStoreProductsAndGroupModel>()
        for (storeDataGroup in storeDataGroups) {
            // A row with no name or no group id is relabeled in place as the all-products group,
            // so its values go only into the aggregate.
            if (storeDataGroup.chartName.isEmpty() || storeDataGroup.productGroupId.isEmpty()) {
                addChartNameAndProductGroupIdAllProducts(storeDataGroup, allGroupsString)
            }
            val groupInMap = mapGrouped[storeDataGroup.productGroupId]
            if (null == groupInMap) {
                // First row of this group: its values go into the aggregate, or they seed the
                // aggregate if none exists yet. The row object itself then becomes the group
                // entry, unless it is the all-products row, which must not replace the aggregate.
                checkAllProductsGroupsAndAddValues(mapGrouped, storeDataGroup, allGroupsString)
                if (storeDataGroup.productGroupId != "all_products_from_all_groups_id") {
                    mapGrouped[storeDataGroup.productGroupId] = storeDataGroup
                }
            } else {
                // When the matched entry is the aggregate itself, skipping this step stops the row
                // from being added to it twice.
                if (groupInMap.productGroupId != "all_products_from_all_groups_id") {
                    checkAllProductsGroupsAndAddValues(mapGrouped, storeDataGroup, allGroupsString)
                }
                addValuesToGroup(groupInMap, storeDataGroup, mapGrouped)
            }
        }
        // Filter by search string
        if (search.isNotEmpty()) {
            val iter = mapGrouped.entries.iterator()
            while (iter.hasNext()) {
                val e = iter.next()
                // Both sides are lowercased with Locale.US, so the match ignores case. The
                // all-products entry is removed too if its name does not contain the search text.
                if (!e.value.chartName.lowercase(Locale.US).contains(search.lowercase(Locale.US))) {
                    iter.remove()
                }
            }
        }
        val resultList = ArrayList(mapGrouped.values)
        Collections.sort(resultList, PlaceSalesGroupsComparator(allGroupsString))
        return resultList
    }

    /**
     * Adds the row's weekly values to the aggregate when it exists, and otherwise creates the
     * aggregate from a copy of this row.
     */
    private fun checkAllProductsGroupsAndAddValues(
        mapGrouped: MutableMap<String, PlaceStoreProductsAndGroupModel>,
        storeDataGroup: PlaceStoreProductsAndGroupModel,
        allGroupsString: String,
    ) {
        val groupInMap: PlaceStoreProductsAndGroupModel? = mapGrouped["all_products_from_all_groups_id"]
        if (groupInMap != null) {
            addValuesToGroup(groupInMap, storeDataGroup, mapGrouped)
        } else {
            createAllProductsGroup(mapGrouped, storeDataGroup, allGroupsString)
        }
    }

    /**
     * Orders the entry named allGroupsString before all others and sorts the rest by chartName,
     * ignoring case.
     */
    class PlaceSalesGroupsComparator(private val allGroupsString: String) :
        Comparator<PlaceStoreProductsAndGroupModel> {
        override fun compare(
            o1: PlaceStoreProductsAndGroupModel,
            o2: PlaceStoreProductsAndGroupModel,
        ): Int {
            return if (o2.chartName != allGroupsString) {
                if (o1.chartName == allGroupsString) {
                    -1
                } else {
                    o1.chartName.compareTo(o2.chartName, ignoreCase = true)
                }
            } else {
                1
            }
        }
    }

    private fun addChartNameAndProductGroupIdAllProducts(
        allGroupsModel: PlaceStoreProductsAndGroupModel,
        allGroupsString: String,
    ) {
        allGroupsModel.chartName = allGroupsString
        allGroupsModel.productGroupId = "all_products_from_all_groups_id"
    }

    /**
     * The aggregate starts as clones of the first row's weeks. Later in-place additions to that
     * row's group entry therefore do not leak into the aggregate. A week whose clone throws
     * CloneNotSupportedException is left out.
     */
    private fun createAllProductsGroup(
        mapGrouped: MutableMap<String, PlaceStoreProductsAndGroupModel>,
        storeDataGroup: PlaceStoreProductsAndGroupModel,
        allGroupsString: String,
    ) {
        val allProductsFromAllGroups: PlaceStoreProductsAndGroupModel? =
            mapGrouped["all_products_from_all_groups_id"]
        if (allProductsFromAllGroups == null) {
            val allGroupsModel = PlaceStoreProductsAndGroupModel()
            addChartNameAndProductGroupIdAllProducts(allGroupsModel, allGroupsString)
            val cacheList: MutableList<PlaceStoreSalesDataModel> = ArrayList()
            for (storeSales in storeDataGroup.storeSalesData) {
                try {
                    cacheList.add(storeSales.clone() as PlaceStoreSalesDataModel)
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace()
                }
            }
            allGroupsModel.storeSalesData = cacheList
            mapGrouped[allGroupsModel.productGroupId] = allGroupsModel
        }
    }

    /**
     * Only weeks already present in groupInMap receive sums. An incoming week with no matching
     * weekNumber is dropped, and only the first match per week is added.
     */
    private fun addValuesToGroup(
        groupInMap: PlaceStoreProductsAndGroupModel,
        storeDataGroup: PlaceStoreProductsAndGroupModel,
        mapGrouped: MutableMap<String, PlaceStoreProductsAndGroupModel>,
    ) {
        for (storeSalesAndGroupModel in groupInMap.storeSalesData) {
            for (storeSalesData in storeDataGroup.storeSalesData) {
                if (storeSalesAndGroupModel.weekNumber == storeSalesData.weekNumber) {
                    storeSalesAndGroupModel.totalAmmount = storeSalesAndGroupModel.totalAmmount + storeSalesData.totalAmmount
                    storeSalesAndGroupModel.quantity = storeSalesAndGroupModel.quantity + storeSalesData.quantity
                    storeSalesAndGroupModel.unitsOnHand = storeSalesAndGroupModel.unitsOnHand + storeSalesData.unitsOnHand
                    break
                }
            }
            // Putting an existing key back into a LinkedHashMap keeps its position, so this does
            // not change the order. If groupInMap has no weeks, this line never runs.
            mapGrouped[groupInMap.productGroupId] = groupInMap
        }
    }

    /**
     * Returns an empty list for null or empty input. Each chart model spans from the first week's
     * startDate to the last week's endDate.
     */
    fun prepareDataForGraphs(
        products: List<PlaceStoreProductsAndGroupModel>?,
        graphEnum: SalesDataGraphEnum,
    ): ArrayList<PlaceStoreProductChartModel> {
        val arrayList = ArrayList<PlaceStoreProductChartModel>()
        if (!products.isNullOrEmpty()) {
            for (model in products) {
                // Assumes every group has at least one week, because storeSalesData[0] throws on
                // an empty list.
                val productChartModel = PlaceStoreProductChartModel(
                    model.chartName,
                    model.productGroupId,
                    model.storeSalesData[0].startDate,
                    model.storeSalesData[model.storeSalesData.size - 1].endDate,
                )
                val data = prepateChartData(model, graphEnum)
                productChartModel.chartDataList = data
                // Sold-quantity charts also carry a stock chart. That chart may be null when no
                // week has stock above zero.
                if (graphEnum == SalesDataGraphEnum.QUANTITY_SOLD) {
                    // Add additional chart data for quantity on stock
                    val dataOS = prepateChartData(model, SalesDataGraphEnum.QUANTITY_ON_STOCK)
                    productChartModel.chartDataListQuantityOnStock = dataOS
                }
                arrayList.add(productChartModel)
            }
        }
        return arrayList
    }

    /**
     * Builds one single-bar column per week and places it at x = index. The bar color depends on
     * the week's visited flag, and non-visited stock bars get a color of their own.
     */
    private fun prepateChartData(
        m: PlaceStoreProductsAndGroupModel,
        graphEnum: SalesDataGraphEnum,
    ): ColumnChartData? {
        // Only the stock branch sets this flag. It records whether any week has unitsOnHand above
        // zero.
        var atLeastHIsValue = false
        val axisValues = ArrayList<AxisValue>()
        var value = 0.0f
        var valuesOS: MutableList<SubcolumnValue>
        val columns = java.util.ArrayList<Column>()
        for (i in 0 until m.storeSalesData.size) {
            valuesOS = ArrayList()
            when (graphEnum) {
                SalesDataGraphEnum.AMOUNT -> {
                    value = m.storeSalesData[i].totalAmmount
                    valuesOS.add(
                        SubcolumnValue(
                            m.storeSalesData[i].totalAmmount,
                            if (m.storeSalesData[i].visited) Color.parseColor("#00B2A9") else Color.parseColor("#0069B5"),
                        ),
                    )
                }
                SalesDataGraphEnum.QUANTITY_SOLD -> {
                    value = m.storeSalesData[i].quantity
                    valuesOS.add(
                        SubcolumnValue(
                            m.storeSalesData[i].quantity,
                            if (m.storeSalesData[i].visited) Color.parseColor("#00B2A9") else Color.parseColor("#0069B5"),
                        ),
                    )
                }
                SalesDataGraphEnum.QUANTITY_ON_STOCK -> {
                    value = m.storeSalesData[i].unitsOnHand
                    if (value > 0) {
                        atLeastHIsValue = true
                    }
                    valuesOS.add(
                        SubcolumnValue(
                            m.storeSalesData[i].unitsOnHand,
                            if (m.storeSalesData[i].visited) Color.parseColor("#00B2A9") else Color.parseColor("#F29100"),
                        ),
                    )
                }
            }

            val column = Column(valuesOS)
            column.setHasLabels(true)
            // A zero bar gets no label. Any other value keeps its label shown at all times, not
            // only when the bar is selected.
            if (value == 0.0f) {
                column.setHasLabels(false)
            } else {
                column.setHasLabelsOnlyForSelected(false)
            }
            columns.add(column)
            // The x label comes from the week's startDate as formatted by
            // DateTimeUtil.reformatSalesWeeks.
            axisValues.add(
                AxisValue(i.toFloat()).setLabel(
                    DateTimeUtil.reformatSalesWeeks(
                        m.storeSalesData[i].startDate,
                    ),
                ),
            )
        }

        // Returns null instead of an all-zero stock chart. This also happens when the group has no
        // weeks at all.
        if (graphEnum == SalesDataGraphEnum.QUANTITY_ON_STOCK && !atLeastHIsValue) {
            return null
        }

        val data = ColumnChartData(columns)
        val axisX = Axis(axisValues)
        val axisY =
            Axis().setHasLines(true)

        axisY.setName(" ") // blank name so there will be no label name on Y axis
        data.setAxisXBottom(axisX)
        data.setAxisYLeft(axisY)
        return data
    }
}
