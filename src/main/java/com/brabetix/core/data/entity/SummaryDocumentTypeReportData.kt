/*
 * One row of totals per document type: id, name, quantity, total price, usesPrices flag.
 */
package com.brabetix.core.data.entity

class SummaryDocumentTypeReportData(
    val documentTypeID: Int,
    val documentTypeName: String?,
    val quantity: Int,
    val totalPrice: Double,
    val usesPrices: Boolean
)
