/*
 * Names the three sales measures a graph can show.
 */
package com.brabetix.android.ui.client.salesdata

enum class SalesDataGraphEnum {
    AMOUNT,
    QUANTITY_SOLD,
    QUANTITY_ON_STOCK
}
