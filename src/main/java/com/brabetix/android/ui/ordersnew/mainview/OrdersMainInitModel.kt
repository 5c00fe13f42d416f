/*
 * Holds the settings for an orders main screen as mutable properties: feature flags, a document
 * and its DocFunctions.
 */
package com.brabetix.android.ui.ordersnew.mainview

import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.util.DocFunctions

class OrdersMainInitModel {
  var hasProducts: Boolean = false
  var isUsingProductImages: Boolean = false
  var showNumberOfProductsInSearch: Boolean = false
  /**
   * Kotlin throws UninitializedPropertyAccessException if this or docFunctions is read before
   * being assigned. The Boolean flags all default to false.
   */
  lateinit var document: Dokument
  lateinit var docFunctions: DocFunctions
  var isEmailingAvailable: Boolean = false
  var isLocationActive: Boolean = false
  var isBarcodeScannerActive: Boolean = false
  var addToCartIfBarcodeSimilar: Boolean = false
}
