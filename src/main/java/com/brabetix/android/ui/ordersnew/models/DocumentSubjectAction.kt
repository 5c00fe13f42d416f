/*
 * Bundles a Dokument with one of two Action tags as a value type.
 */
package com.brabetix.android.ui.ordersnew.models

import com.brabetix.core.data.entity.Dokument

data class DocumentSubjectAction(
    val document: Dokument,
    val action: Action
) {
    /**
     * Any exhaustive when over Action must handle both constants.
     */
    enum class Action {
        FOR_DOCUMENT_DETAILS,
        FOR_ORDERS_MAIN_ACTIVITY
    }
}
