/*
 * Measures its visible children, groups them into rows by the available width, and stacks the rows
 * with each row's children top-aligned. onMeasure and onLayout both call placeChildren; onLayout
 * passes the final width, so its rows can differ when the measured width was not granted.
 */
package com.brabetix.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.brabetix.core.R
import kotlin.math.max

/**
 * Lays its children out left to right and wraps to a new row when the next child no longer fits the width.
 * Gaps come from the horizontalSpacing and verticalSpacing attributes.
 */
class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private var horizontalSpacing = 0
    private var verticalSpacing = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyleAttr, 0)
        try {
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0)
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0)
        } finally {
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit, every child fits on one row.
        val maxRowWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                // Children are measured against the whole spec; measureChild subtracts this
                // layout's padding.
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            }
        }
        val rows = placeChildren(maxRowWidth)

        val contentWidth = rows.maxOfOrNull { it.width } ?: 0
        // Row heights plus a gap between each pair of rows: heights 20 and 30 with verticalSpacing
        // 8 give 58.
        val contentHeight = if (rows.isEmpty()) 0
        else rows.sumOf { it.height } + verticalSpacing * (rows.size - 1)
        setMeasuredDimension(
            resolveSize(contentWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        // Rows are worked out again from the laid-out width, so wrapping follows the size actually
        // given.
        for (row in placeChildren(r - l - paddingLeft - paddingRight)) {
            var left = paddingLeft
            for (child in row.children) {
                child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
                left += child.measuredWidth + horizontalSpacing
            }
            top += row.height + verticalSpacing
        }
    }

    /**
     * Splits the visible children into rows no wider than [maxRowWidth]; a child wider than that gets a row of its own.
     */
    private fun placeChildren(maxRowWidth: Int): List<Row> {
        val rows = mutableListOf<Row>()
        var row: Row? = null
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val current = row
            // With maxRowWidth 100, spacing 10 and widths 40, 40, 30, the second child fits at 90
            // and the third would reach 130, so it starts a new row. A first child always starts a
            // row, even when it is wider than the limit.
            if (current == null || current.width + horizontalSpacing + child.measuredWidth > maxRowWidth) {
                row = Row().also { rows.add(it) }
                row.add(child, 0)
            } else {
                current.add(child, horizontalSpacing)
            }
        }
        return rows
    }

    private class Row {
        val children = mutableListOf<View>()
        var width = 0
        var height = 0

        fun add(child: View, gap: Int) {
            children.add(child)
            // A row's first child adds no gap, so the width counts gaps only between children.
            width += gap + child.measuredWidth
            height = max(height, child.measuredHeight)
        }
    }
}
