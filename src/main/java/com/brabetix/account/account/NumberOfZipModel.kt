/*
 * A mutable pair of counts: items remaining and all items.
 */
package com.brabetix.account.account

data class NumberOfZipModel (var remainingItems:Int, var allItems:Int)
