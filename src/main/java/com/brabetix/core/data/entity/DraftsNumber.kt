/*
 * Counts of form, retail audit and document drafts, with a flag for whether any draft exists.
 */
package com.brabetix.core.data.entity

data class DraftsNumber(
    var numberOfFormDrafts: Int,
    var numberOfRetailAuditDrafts: Int,
    var numberOfDocumentDrafts: Int
) {
    /**
     * Computed only in init; changing a count later leaves it unchanged.
     */
    var activeDraftsOnActivities: Boolean

    init {
        activeDraftsOnActivities =
            (numberOfFormDrafts > 0 || numberOfDocumentDrafts > 0 || numberOfRetailAuditDrafts > 0)
    }
}
