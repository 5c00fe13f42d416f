/*
 * Binds a list of chart models to rows, one per model. Each row shows the model's name, a week
 * range, a sales column chart and, when the model has stock data, a quantity-on-stock chart. The
 * salesDataAmount flag picks the axis labels for every row: dollar amounts, or quantity sold plus
 * quantity on stock. Tapping a row's name sends that row's chart name and group id to the
 * listener.
 */
package com.brabetix.android.ui.client.salesdata

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.android.databinding.PlaceSalesItemBinding
import com.brabetix.core.R
import com.brabetix.core.data.entity.PlaceStoreProductChartModel
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show

class PlaceSalesAdapter(private val productsWithChartData: List<PlaceStoreProductChartModel>, val listener: PlaceSalesAdapterListener, val salesDataAmount: Boolean) : RecyclerView.Adapter<PlaceSalesAdapter.ViewHolder>() {

    /**
     * Set in onCreateViewHolder and read in bindChart. This works because RecyclerView creates a
     * holder before it binds one.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val binding = PlaceSalesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindChart(productsWithChartData[position])
    }

    override fun getItemCount(): Int {
        return productsWithChartData.size
    }

    interface PlaceSalesAdapterListener {
        fun groupClicked(groupName: String, groupId: String?)
    }

    inner class ViewHolder(val view: PlaceSalesItemBinding) : RecyclerView.ViewHolder(view.root) {

        /**
         * Zoom and background depend on no item, so they are set once per holder instead of on
         * every bind.
         */
        init {
            view.salesChart.setZoomEnabled(false)
            view.salesChart.setBackgroundColor(Color.parseColor("#FFFFFF"))
            view.quantityOnStockChart.setZoomEnabled(false)
            view.quantityOnStockChart.setBackgroundColor(Color.parseColor("#FFFFFF"))
            view.tvItemName.setOnClickListener {
                // The position is read at click time. It can be NO_POSITION while the row is being
                // removed or relaid out, and such clicks are dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) listener.groupClicked(productsWithChartData[adapterPosition].chartName, productsWithChartData[adapterPosition].groupId)
            }
        }

        fun bindChart(chartModel: PlaceStoreProductChartModel) {
            view.tvItemName.text = chartModel.chartName
            // The sales_by_week string is filled with the reformatted start date and end date, in
            // that order.
            view.tvWeekRange.text = String.format(context.getString(R.string.sales_by_week),
                DateTimeUtil.reformatDateForSales(chartModel.startDate),
                DateTimeUtil.reformatDateForSales(chartModel.endDate))

            view.salesChart.setColumnChartData(chartModel.chartDataList)

            // The null check below runs after this block and decides whether quantityOnStockAxisY
            // is finally shown.
            if (salesDataAmount) {
                view.salesChartAxisY.text = context.getString(R.string.sales_dollars)
                view.quantityOnStockAxisY.hide()
            } else {
                view.salesChartAxisY.text = context.getString(R.string.sales_quantity_sold)
                view.quantityOnStockAxisY.text = context.getString(R.string.sales_quantity_on_stock)
                view.quantityOnStockAxisY.show()
            }

            // Both branches set visibility because holders are recycled; without the else branch,
            // a row with no stock data would keep the previous row's chart.
            if (chartModel.chartDataListQuantityOnStock != null) {
                view.quantityOnStockChart.setColumnChartData(chartModel.chartDataListQuantityOnStock)
                view.quantityOnStockChart.show()
                view.quantityOnStockAxisY.show()
            } else {
                view.quantityOnStockChart.hide()
                view.quantityOnStockAxisY.hide()
            }
        }
    }
}
