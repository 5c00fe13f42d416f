package com.brabetix.forms.matrix.tableview.adapter

import android.view.View
import android.view.ViewGroup
import com.brabetix.forms.matrix.tableview.adapter.recyclerview.holder.AbstractViewHolder

/**
 * Supplies a TableView: column headers of type CH, row headers of type RH and cells of type C,
 * where cellItems[row][column] is the cell under column header column in row row. Subclasses
 * create and bind the holders; the TableView lays them out.
 */
abstract class AbstractTableAdapter<CH, RH, C> {

    var columnHeaderItems: List<CH> = emptyList()
        private set
    var rowHeaderItems: List<RH> = emptyList()
        private set
    var cellItems: List<List<C>> = emptyList()
        private set

    /**
     * Set by the TableView showing this adapter, so that new items are drawn.
     */
    internal var dataSetChangedListener: (() -> Unit)? = null

    /**
     * Replaces every item; a null list counts as empty.
     */
    fun setAllItems(rowHeaderItems: List<RH>?, columnHeaderItems: List<CH>?, cellItems: List<List<C>>?) {
        this.rowHeaderItems = rowHeaderItems.orEmpty()
        this.columnHeaderItems = columnHeaderItems.orEmpty()
        this.cellItems = cellItems.orEmpty()
        dataSetChangedListener?.invoke()
    }

    fun getCellItem(columnPosition: Int, rowPosition: Int): C? =
        cellItems.getOrNull(rowPosition)?.getOrNull(columnPosition)

    fun getColumnHeaderItem(position: Int): CH? = columnHeaderItems.getOrNull(position)

    fun getRowHeaderItem(position: Int): RH? = rowHeaderItems.getOrNull(position)

    /**
     * The view type of the cells in column position.
     */
    open fun getCellItemViewType(position: Int): Int = 0

    open fun getColumnHeaderItemViewType(position: Int): Int = 0

    open fun getRowHeaderItemViewType(position: Int): Int = 0

    abstract fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder

    abstract fun onBindCellViewHolder(
        holder: AbstractViewHolder,
        cellItemModel: C,
        columnPosition: Int,
        rowPosition: Int
    )

    abstract fun onCreateColumnHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder

    abstract fun onBindColumnHeaderViewHolder(
        holder: AbstractViewHolder,
        columnHeaderItemModel: CH,
        columnPosition: Int
    )

    abstract fun onCreateRowHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder

    abstract fun onBindRowHeaderViewHolder(
        holder: AbstractViewHolder,
        rowHeaderItemModel: RH?,
        rowPosition: Int
    )

    abstract fun onCreateCornerView(parent: ViewGroup): View
}
