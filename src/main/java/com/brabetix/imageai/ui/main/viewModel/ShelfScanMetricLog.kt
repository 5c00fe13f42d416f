/*
 * Data class that holds two flags for a shelf scan: whether it timed out and whether all photos
 * were valid.
 */
package com.brabetix.imageai.ui.main.viewModel

data class ShelfScanMetricLog(val isTimeout: Boolean, val areAllPhotosValid: Boolean)
