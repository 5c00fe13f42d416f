/*
 * Holds the name and quantity of one package option for the spinner.
 */
package com.brabetix.android.ui.ordersnew.productdetails.spinneradapter

data class PackageSpinnerModel(
    var packageName: String,
    var packageQuantity: Int,
)
