/*
 * Holds compile-time string constants naming four local tables (ShelfScan, ProductAction,
 * RestockFailReason and StorePosition) together with their columns. Constants are grouped per
 * table under comments, and several groups reuse the same column text under their own names.
 */
package com.brabetix.core.data.local

class ShelfScanColumn {

    companion object {
        const val SHELF_SCAN_ACTIVITY_ID = "activityId"
        const val STATUS = "status"
        const val NAME = "name"
        const val CATEGORY_ID = "categoryId"
        const val PRODUCT_ID = "productId"
        const val PLACE_ID = "placeId"
        const val DATE_UTC = "dateUTC"
        const val DATE_LOCAL = "dateLocal"
        const val TIMESTAMP = "timestamp"
        const val ACTION_TYPE = "actionType"
        const val IS_NON_REAL_TIME = "isNonRealTime"
        const val ANALYSIS_STARTED_STATUS = "analysisStartedStatus"
        const val ANALYSIS_START_TIME = "analysisStartTime"
        const val IMAGE_SESSION_ID = "imageSessionId"
        const val APL_PRODUCTS = "aplProducts"
        /**
         * The value is "aplProductResolveIssue", which is singular, unlike the constant name.
         */
        const val APL_PRODUCTS_RESOLVE_ISSUE = "aplProductResolveIssue"
        const val IS_TRAINING = "isTraining"
        const val PRODUCTS_FOUND = "productsFound"
        // PRODUCT_ACTION
        const val PRODUCT_ACTION_ACTIVITY_ID = "activityId"
        const val PRODUCT_ACTION_SYNC_STATUS = "status"
        // RESTOCK_FAIL
        const val RESTOCK_FAIL_ID = "restockFailId"
        const val FAIL_REASON_ID = "failReasonId"
        const val RESTOCK_FAIL_TEXT = "restockFailText"
        // RESTOCK_FAIL_ACTIVITY_ID
        const val RESTOCK_FAIL_REASON_ACTIVITY_ID = "activityId"
        const val RESTOCK_FAIL_SYNC_STATUS = "status"
        // STORE_POSITION
        const val STORE_POSITION_ACTIVITY_ID = "activityId"
        const val STORE_POSITION_ID = "storePositionId"
        /**
         * The value is "storePositionProgressStatus", which is separate from
         * STORE_POSITION_SYNC_STATUS, the shared "status".
         */
        const val STORE_POSITION_STATUS = "storePositionProgressStatus"
        const val STORE_POSITION_CREATED_TIMESTAMP = "createdTimestamp"
        const val STORE_POSITION_SYNC_STATUS = "status"

        const val TABLE_SHELF_SCAN = "ShelfScan"
        const val TABLE_PRODUCT_ACTION = "ProductAction"
        const val TABLE_RESTOCK_FAIL_REASONS = "RestockFailReason"
        const val TABLE_STORE_POSITION = "StorePosition"
    }
}
