/*
 * Builds the two-entry option list for a shelf-scan choice sheet, and flags each entry when the
 * local database returns a draft for the given place.
 */
package com.brabetix.core.ui.dialogs.bottomsheetoption

import com.brabetix.core.R
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.util.ShelfScanType

object BottomSheetOptionHelper {

    fun getShelfScanDialogOptions(shelfScanType: ShelfScanType, placeId: String?): List<BottomSheetOption> {
        // Drafts are looked up once for the requested scan type and once for training; hasDraft is
        // true only when the result is neither null nor empty.
        val imageAiDraft = DbHandler.getDbHandler().getShelfScanDraftForPlace(placeId, shelfScanType)
        val trainingDraft = DbHandler.getDbHandler().getShelfScanDraftForPlace(placeId, ShelfScanType.TRAINING)
        val options = ArrayList<BottomSheetOption>()
        options.add(
            BottomSheetOption(
                R.string.image_ai,
                0,
                optionId = shelfScanType.typeValue,
                hasDraft = !imageAiDraft.isNullOrEmpty()
            )
        )
        // Position 1 follows the first entry at 0, and this entry's id always comes from TRAINING,
        // whatever type was passed in.
        options.add(
            BottomSheetOption(
                R.string.shelf_scan_training,
                1,
                optionId = ShelfScanType.TRAINING.typeValue,
                hasDraft = !trainingDraft.isNullOrEmpty()
            )
        )
        return options
    }
}
