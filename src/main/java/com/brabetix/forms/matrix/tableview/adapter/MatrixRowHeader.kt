/*
 * Mutable data for one matrix row header: a title and two question counts.
 */
package com.brabetix.forms.matrix.tableview.adapter

data class MatrixRowHeader(
    var rowTitle: String,
    var rowQuestionCount: Int,
    var totalQuestionCount: Int
)
