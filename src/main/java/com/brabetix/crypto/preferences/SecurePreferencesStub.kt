/*
 * Implements the same contract on a plain app-private SharedPreferences file named
 * "sharedPreferenceStub", not on SecurePreferences.FILE_NAME. The credential setters and getters
 * mirror the encrypted implementation. The database key is never stored: its setter does nothing
 * and its getter always returns null.
 */
package com.brabetix.crypto.preferences

import android.content.Context
import android.content.SharedPreferences

class SecurePreferencesStub(
        private val context: Context
) : SecurePreferences {

    /**
     * The file is looked up on every call. Android caches SharedPreferences per name, so each
     * lookup gives the same instance, and an earlier apply() is already visible.
     */
    private fun getPreference(): SharedPreferences {
        return context.getSharedPreferences("sharedPreferenceStub", Context.MODE_PRIVATE)
    }

    override fun setAmazonAccessKey(key: String) {
        getPreference().edit().putString(SecurePreferences.AMAZON_ACCESS_KEY, key).apply()
    }

    override fun getAmazonAccessKey(): String? {
        return getPreference().getString(SecurePreferences.AMAZON_ACCESS_KEY, null)
    }

    override fun setAmazonSecretKey(key: String) {
        getPreference().edit().putString(SecurePreferences.AMAZON_SECRET_KEY, key).apply()
    }

    override fun getAmazonSecretKey(): String? {
        return getPreference().getString(SecurePreferences.AMAZON_SECRET_KEY, null)
    }

    override fun setSessionToken(key: String) {
        getPreference().edit().putString(SecurePreferences.AMAZON_SESSION_TOKEN, key).apply()
    }

    override fun getSessionToken(): String? {
        return getPreference().getString(SecurePreferences.AMAZON_SESSION_TOKEN, null)
    }

    override fun setExpirationDateAmazonKeys(key: String) {
        getPreference().edit().putString(SecurePreferences.AMAZON_KEY_EXPIRATION, key).apply()
    }

    override fun getExpirationDateAmazonKeys(): String? {
        return getPreference().getString(SecurePreferences.AMAZON_KEY_EXPIRATION, null)
    }

    /**
     * This always returns null, even after setDatabaseEncryptionKey, so callers must handle a
     * missing key.
     */
    override fun getDatabaseEncryptionKey(): String? {
        return null
    }

    /**
     * The key is dropped. Nothing is written.
     */
    override fun setDatabaseEncryptionKey(key: String) {

    }
}
