/*
 * Holds table and column name constants for the local Accounts table.
 */
package com.brabetix.core.data.local

class AccountsColumn {
    companion object {
        const val TABLE_ACCOUNT = "Accounts"

        const val ACCOUNT_ID = "accountId"
        const val CODE = "code"
        const val NAME = "name"
        const val THUMBNAIL_URL = "thumbnailUrl"
        const val ACTIVE = "active"
        /**
         * The constant name is shorter than the column string it holds.
         */
        const val DATE_TIME = "dateTimeLastModifiedUTC"
    }
}
