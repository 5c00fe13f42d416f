/*
 * Implements the local source over the app's SQLCipher database and ConfigHelper; company users
 * are read row by row from the participants query.
 */
package com.brabetix.messaging.data.local

import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.messaging.model.Rep
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.component.KoinComponent

/**
 * Local source backed by the app database
 *
 */
class MessagingLocalSource(
    private val database: SQLiteDatabase,
    private val configHelper: ConfigHelper
) : IMessagingLocalSource, KoinComponent {

    /**
     * The id is whatever StringHelper.getMD5Hash gives for the configured representative email,
     * not a stored value.
     */
    override fun getCurrentUserId(): String? = StringHelper.getMD5Hash(configHelper.representativeEmail)

    override fun getAllCompanyUsers(): List<Rep> {

        val reps = mutableListOf<Rep>()
        // use closes the cursor even if reading a row throws.
        database.rawQuery(MessagingDatabaseQuery.QUERY_CHAT_PARTICIPANTS, null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val repData = Rep()
                    repData.name = cursor.getString(cursor.getColumnIndex("name"))
                    repData.email = cursor.getString(cursor.getColumnIndex("EMail"))
                    repData.avatar = cursor.getString(cursor.getColumnIndex("avatar"))
                    val rowActive = cursor.getInt(cursor.getColumnIndex("active"))
                    // Any active value other than 1 counts as inactive.
                    repData.isActive = if (rowActive == 1) true else false
                    reps.add(repData)
                } while (cursor.moveToNext())
            }
        }

        return reps
    }

    override fun isUsingPhotos(): Boolean {
        return configHelper.usesPhotos()
    }

}
