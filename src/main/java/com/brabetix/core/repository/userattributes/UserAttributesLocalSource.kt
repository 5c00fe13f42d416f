/*
 * Caches user attributes from a server response in the SQLCipher-encrypted UserAttributes table
 * and reads them back as UserAttribute objects. saveUserAttributes stores the last entry's
 * modified value as the sync date in preferences, then clears the table and writes each entry
 * whose deleted flag is false. getUserAttributes rebuilds each row with the reverse encodings:
 * booleans as 1/0 and option lists as one comma-space joined string, so both methods must change
 * together.
 */
package com.brabetix.core.repository.userattributes

import android.content.ContentValues
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.response.UserAttributesResponse
import kotlin.io.use
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class UserAttributesLocalSource : IUserAttributesLocalSource, KoinComponent {

    private val preferenceManager: PreferenceManager by inject()
    private val database: SQLiteDatabase by inject()

    override suspend fun saveUserAttributes(userAttributes: List<UserAttributesResponse>?) {
        // A null or empty list leaves both the sync date and the table untouched.
        userAttributes?.takeIf { it.isNotEmpty() }?.let {
            // Only the last element's modified value is kept, so for entries modified A then B, B
            // becomes the sync date.
            preferenceManager.saveUserAttributesSyncDate(it.last().modified)
        }

        userAttributes?.takeIf { it.isNotEmpty() }?.also {
            // All rows are removed first, so the table holds only this response's entries and
            // never merges with earlier data.
            database.delete("UserAttributes", null, null)

            // The strict comparison with false also skips entries whose deleted flag is null.
            it.forEach { userAttribute ->
                if(userAttribute.deleted == false) {
                    val values = ContentValues().apply {
                        put("userAttributeId", userAttribute.userAttributeId)
                        put("userAttributeType", userAttribute.type)
                        put("stringValue", userAttribute.stringValue)
                        put("numericValue", userAttribute.numericValue)
                        // true is stored as 1, false as 0, and null as SQL NULL.
                        put("boolValue", when(userAttribute.boolValue) {
                            true -> 1
                            false -> 0
                            else -> null
                        })
                        // A list [a, b] is stored as "a, b"; a null list stays NULL.
                        put("optionsValue", userAttribute.optionsValue?.joinToString(", "))
                    }

                    // replace overwrites a row that clashes on a unique constraint instead of
                    // failing.
                    database.replace("UserAttributes", null, values)
                }
            }
        }
    }

    override fun getUserAttributes(): List<UserAttribute> {
        val userAttributes = mutableListOf<UserAttribute>()

        try {
            // Columns are looked up by name, so a missing column throws and ends the read early.
            database.rawQuery("SELECT * FROM UserAttributes", null
            ).use { userAttributeCursor ->
                if (userAttributeCursor.moveToFirst()) {
                    do {
                        // Each column is checked with isNull first so NULL becomes Kotlin null
                        // rather than 0, and a stored "a, b" splits back into [a, b].
                        val userAttribute = UserAttribute(
                            userAttributeId = userAttributeCursor.getColumnIndexOrThrow("userAttributeId").let { if (userAttributeCursor.isNull(it)) null else userAttributeCursor.getString(it) },
                            type = userAttributeCursor.getColumnIndexOrThrow("userAttributeType").let { if (userAttributeCursor.isNull(it)) null else userAttributeCursor.getString(it) }.let { UserAttribute.UserAttributeType.from(it) },
                            stringValue = userAttributeCursor.getColumnIndexOrThrow("stringValue").let { if (userAttributeCursor.isNull(it)) null else userAttributeCursor.getString(it) },
                            numericValue = userAttributeCursor.getColumnIndexOrThrow("numericValue").let { if (userAttributeCursor.isNull(it)) null else userAttributeCursor.getDouble(it) },
                            boolValue = userAttributeCursor.getColumnIndexOrThrow("boolValue").let { if (userAttributeCursor.isNull(it)) null else userAttributeCursor.getInt(it) }.let {
                                // Any integer other than 1 or 0 reads as null.
                                when(it) {
                                    1 -> true
                                    0 -> false
                                    else -> null
                                }
                            },
                            optionsValue = userAttributeCursor.getColumnIndexOrThrow("optionsValue").let { if (userAttributeCursor.isNull(it)) null else userAttributeCursor.getString(it) }?.split(", ")
                        )

                        userAttributes.add(userAttribute)
                    } while (userAttributeCursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            // Whatever was read before the failure is still returned
        }

        return userAttributes
    }

    override suspend fun getUserAttributesSyncDate(): String? = preferenceManager.getUserAttributesSyncDate()
}
