/*
 * Data class pairing a list of store location types and a list of resolve-issue items with an
 * actions-taken string.
 */
package com.brabetix.imageai.ui.main.preview.viewmodel

import com.brabetix.imageai.ui.main.adapter.ResolveIssueItem
import com.brabetix.imageai.ui.main.adapter.StoreLocationItem

data class ImageAIPreviewModel(
    val storeLocations : List<StoreLocationItem.StoreLocationType>,
    val products: List<ResolveIssueItem>,
    val actionsTaken: String
    )
