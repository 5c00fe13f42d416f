/*
 * Models the rows of a resolve-issue list as sealed subclasses, each carrying a negative view-type
 * constant and a string item id.
 */
package com.brabetix.imageai.ui.main.adapter

import com.brabetix.imageai.ui.main.viewModel.ImageAIModel

sealed class ResolveIssueItem(val type: Int, val itemId: String) {

    /**
     * A null product gives an empty itemId, so all such rows share the same id.
     */
    data class ProductType(val productToResolve: ImageAIModel.ProductsToResolveModel?) : ResolveIssueItem(PRODUCT_TYPE, productToResolve?.productId ?: "") {
        companion object {
            const val PRODUCT_TYPE = -1
        }
    }

    data class HeaderTitleType(val title: String, val otherText: String, val headerId: String, val isDividerVisible: Boolean) : ResolveIssueItem(HEADER_TYPE, headerId) {
        companion object{
            const val HEADER_TYPE = -2
        }
    }

    /**
     * Every disclaimer row uses the same fixed id, whatever its text.
     */
    data class DisclaimerType(val disclaimerText: String) : ResolveIssueItem(DISCLAIMER_TYPE, DISCLAIMER_ID) {
        companion object{
            const val DISCLAIMER_TYPE = -4
            const val DISCLAIMER_ID = "disclaimer_id"
        }
    }

    data class ProductPreviewType(val productToResolve: ImageAIModel.ProductsToResolveModel?) : ResolveIssueItem(PRODUCT_PREVIEW_TYPE, productToResolve?.productId ?: "") {
        companion object {
            const val PRODUCT_PREVIEW_TYPE = -5
        }
    }
}
