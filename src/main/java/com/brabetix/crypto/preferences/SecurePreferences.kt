/*
 * Declares a string store for credentials: a database key plus an access key, secret key, session
 * token and key expiration. The companion constants give the file name and one entry name per
 * value.
 */
package com.brabetix.crypto.preferences

interface SecurePreferences {

    companion object {
        const val FILE_NAME = "HiddenPrefs"
        const val AMAZON_ACCESS_KEY = "amazon-access-key"
        const val AMAZON_SECRET_KEY = "amazon-secret-key"
        const val DATABASE_KEY = "database-key"
        const val AMAZON_SESSION_TOKEN = "amazon-session-token"
        const val AMAZON_KEY_EXPIRATION = "amazon-key-expiration"
    }

    fun setDatabaseEncryptionKey(key: String)
    /**
     * The result is nullable, and implementations differ when nothing is stored: one returns an
     * empty string, another null.
     */
    fun getDatabaseEncryptionKey(): String?

    fun setAmazonAccessKey(key: String)
    fun getAmazonAccessKey(): String?

    fun setAmazonSecretKey(key: String)
    fun getAmazonSecretKey(): String?

    fun setSessionToken(key: String)
    fun getSessionToken(): String?

    fun setExpirationDateAmazonKeys(key: String)
    fun getExpirationDateAmazonKeys(): String?
}
