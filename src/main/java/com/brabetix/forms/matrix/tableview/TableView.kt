/*
 * Built from nested RecyclerViews: a horizontal list of column headers beside the corner, and a
 * vertical list of rows. Each row holds a row header view and its own horizontal list of cells.
 * Sideways scrolling stays in step through horizontalOffset: whichever tracked list moves pushes
 * the same dx to the rest, and rows coming on screen are placed at that offset. With no adapter
 * every list reports zero items, and the adapter's setAllItems refreshes both lists through
 * dataSetChangedListener.
 */
package com.brabetix.forms.matrix.tableview

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.forms.matrix.tableview.adapter.AbstractTableAdapter
import com.brabetix.forms.matrix.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.brabetix.forms.matrix.tableview.util.TableViewUtils

/**
 * A table: the corner view and the column headers on top, then one line per row with its row
 * header on the left and its cells. Columns share one width; the row headers stay in place while
 * the column headers and every row of cells scroll sideways together.
 */
class TableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    /**
     * Sizes are given in dp and turned into pixels; at density 2, columns are 320 px wide and row
     * headers 240 px.
     */
    private val columnWidth = (COLUMN_WIDTH_DP * density).toInt()
    private val rowHeaderWidth = (ROW_HEADER_WIDTH_DP * density).toInt()
    private val defaultColumnHeaderHeight = (COLUMN_HEADER_HEIGHT_DP * density).toInt()

    private val header = LinearLayout(context)
    private val cornerContainer = FrameLayout(context)
    private val columnHeaderRecyclerView = RecyclerView(context)
    private val rowsRecyclerView = RecyclerView(context)
    /**
     * Every row's cell list uses this pool, so cell holders scrolled out of one row can be reused
     * by another.
     */
    private val cellViewPool = RecyclerView.RecycledViewPool()

    private var adapter: AbstractTableAdapter<Any?, Any?, Any?>? = null

    /** Sideways offset shared by the column headers and every row of cells. */
    private var horizontalOffset = 0
    /**
     * Holds the column header list plus the cell lists of rows currently attached; only these are
     * kept in step.
     */
    private val horizontalLists = mutableSetOf<RecyclerView>()
    /**
     * True while scrollBy is pushed to the other lists, so their own onScrolled calls return
     * early: dx is counted once and the scroll does not bounce back and forth.
     */
    private var syncing = false

    private val syncScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (syncing || dx == 0) return
            // Example: dragging one row 100 px raises the offset by 100 and scrolls the header and
            // every other attached row by the same 100 px.
            horizontalOffset += dx
            syncing = true
            horizontalLists.filter { it !== recyclerView }.forEach { it.scrollBy(dx, 0) }
            syncing = false
        }
    }

    init {
        orientation = VERTICAL
        header.orientation = HORIZONTAL
        // The corner is as wide as the row headers, so the column headers start directly above the
        // first column of cells.
        header.addView(cornerContainer, LayoutParams(rowHeaderWidth, LayoutParams.MATCH_PARENT))
        columnHeaderRecyclerView.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        columnHeaderRecyclerView.adapter = ColumnHeaderAdapter()
        header.addView(columnHeaderRecyclerView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, defaultColumnHeaderHeight))

        rowsRecyclerView.layoutManager = LinearLayoutManager(context)
        rowsRecyclerView.adapter = RowsAdapter()
        addView(rowsRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        trackHorizontalList(columnHeaderRecyclerView)
    }

    @Suppress("UNCHECKED_CAST")
    fun setAdapter(tableAdapter: AbstractTableAdapter<*, *, *>?) {
        // Unhooks the previous adapter so its later setAllItems calls no longer refresh this view.
        adapter?.dataSetChangedListener = null
        adapter = tableAdapter as AbstractTableAdapter<Any?, Any?, Any?>?
        adapter?.dataSetChangedListener = { notifyDataSetChanged() }
        cornerContainer.removeAllViews()
        adapter?.let { cornerContainer.addView(it.onCreateCornerView(cornerContainer)) }
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        columnHeaderRecyclerView.adapter?.notifyDataSetChanged()
        rowsRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Makes the column headers tall enough for all lines of the header text laid out in layout,
     * beyond the MAX_HEADER_LINES the default height shows.
     */
    fun setColumnHeaderHeight(layout: Layout) {
        // Example: with six lines and MAX_HEADER_LINES 4, hiddenTextHeight is the part of the
        // layout below the bottom of line four, that is lines five and six, and it is added to the
        // default height. With no lines nothing is added, and maxOf keeps a negative difference
        // from shrinking the header.
        val shownLines = minOf(layout.lineCount, MAX_HEADER_LINES)
        val hiddenTextHeight = if (shownLines > 0) layout.height - layout.getLineBottom(shownLines - 1) else 0
        setHeaderHeight(defaultColumnHeaderHeight + maxOf(0, hiddenTextHeight))
    }

    fun restartHeaderHeight() {
        setHeaderHeight(defaultColumnHeaderHeight)
    }

    private fun setHeaderHeight(height: Int) {
        // Column header holders are MATCH_PARENT tall, so refreshing them after the new height is
        // set lets each one take it.
        header.layoutParams = header.layoutParams.apply { this.height = height }
        columnHeaderRecyclerView.adapter?.notifyDataSetChanged()
    }

    private fun trackHorizontalList(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(syncScrollListener)
        horizontalLists.add(recyclerView)
    }

    /**
     * Assumes every cell is exactly columnWidth wide. Example: an offset of 500 with 320 px
     * columns gives position 1 shifted 180 px left, the same place the other lists show.
     */
    private fun moveToSharedOffset(recyclerView: RecyclerView) {
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            horizontalOffset / columnWidth,
            -(horizontalOffset % columnWidth)
        )
    }

    private inner class ColumnHeaderAdapter : RecyclerView.Adapter<AbstractViewHolder>() {
        override fun getItemCount() = adapter?.columnHeaderItems?.size ?: 0

        override fun getItemViewType(position: Int) = adapter?.getColumnHeaderItemViewType(position) ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder =
            adapter!!.onCreateColumnHeaderViewHolder(parent, viewType).also {
                it.itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                TableViewUtils.setWidth(it.itemView, columnWidth)
            }

        override fun onBindViewHolder(holder: AbstractViewHolder, position: Int) {
            adapter?.let { it.onBindColumnHeaderViewHolder(holder, it.columnHeaderItems[position], position) }
        }
    }

    private inner class RowHolder(
        val row: LinearLayout,
        val rowHeaderHolder: AbstractViewHolder,
        val cells: RecyclerView,
        val cellAdapter: CellAdapter
    ) : RecyclerView.ViewHolder(row)

    private inner class RowsAdapter : RecyclerView.Adapter<RowHolder>() {
        override fun getItemCount() = adapter?.rowHeaderItems?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
            val row = LinearLayout(parent.context)
            row.orientation = HORIZONTAL
            row.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Rows all share one view type, so a row holder is built once with the row header type
            // of position 0 and is then rebound for whichever row reuses it.
            val rowHeaderHolder = adapter!!.onCreateRowHeaderViewHolder(row, adapter!!.getRowHeaderItemViewType(0))
            row.addView(rowHeaderHolder.itemView, LayoutParams(rowHeaderWidth, LayoutParams.MATCH_PARENT))
            val cells = RecyclerView(parent.context)
            cells.layoutManager = LinearLayoutManager(parent.context, HORIZONTAL, false)
            cells.setRecycledViewPool(cellViewPool)
            val cellAdapter = CellAdapter()
            cells.adapter = cellAdapter
            row.addView(cells, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            return RowHolder(row, rowHeaderHolder, cells, cellAdapter)
        }

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            adapter?.let { it.onBindRowHeaderViewHolder(holder.rowHeaderHolder, it.getRowHeaderItem(position), position) }
            holder.cellAdapter.rowPosition = position
            holder.cellAdapter.notifyDataSetChanged()
            // A reused cell list may still sit at the offset of the row it showed before, so it is
            // moved to the shared one.
            moveToSharedOffset(holder.cells)
        }

        /**
         * Rows are aligned and tracked only while attached; detaching drops both the listener and
         * the membership, so rows off screen are not scrolled.
         */
        override fun onViewAttachedToWindow(holder: RowHolder) {
            moveToSharedOffset(holder.cells)
            trackHorizontalList(holder.cells)
        }

        override fun onViewDetachedFromWindow(holder: RowHolder) {
            holder.cells.removeOnScrollListener(syncScrollListener)
            horizontalLists.remove(holder.cells)
        }
    }

    private inner class CellAdapter : RecyclerView.Adapter<AbstractViewHolder>() {
        var rowPosition = 0

        /**
         * A row with no cell list, or a null adapter, shows no cells.
         */
        override fun getItemCount() = adapter?.cellItems?.getOrNull(rowPosition)?.size ?: 0

        override fun getItemViewType(position: Int) = adapter?.getCellItemViewType(position) ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder =
            adapter!!.onCreateCellViewHolder(parent, viewType).also {
                TableViewUtils.setWidth(it.itemView, columnWidth)
            }

        override fun onBindViewHolder(holder: AbstractViewHolder, position: Int) {
            adapter?.let { it.onBindCellViewHolder(holder, it.cellItems[rowPosition][position], position, rowPosition) }
        }
    }

    private companion object {
        const val COLUMN_WIDTH_DP = 160
        const val ROW_HEADER_WIDTH_DP = 120
        const val COLUMN_HEADER_HEIGHT_DP = 120
        /**
         * The number of header lines the default header height is taken to fit;
         * setColumnHeaderHeight adds room only for lines beyond it.
         */
        const val MAX_HEADER_LINES = 4
    }
}
