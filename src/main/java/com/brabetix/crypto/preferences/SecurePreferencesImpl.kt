/*
 * Keeps the credentials in an EncryptedSharedPreferences file named by
 * SecurePreferences.FILE_NAME, under a master key held in the Android Keystore. The file is opened
 * once in the constructor. Each setter then writes one entry, and each getter reads that entry
 * back, with null when it is absent.
 */
package com.brabetix.crypto.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class SecurePreferencesImpl(
        context: Context
) : SecurePreferences {

    private val preferences: SharedPreferences

    init {
        // The master key is created on first use and found again by the same alias later, which
        // lets new instances decrypt the existing file.
        val masterKeyAlias: String = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        // Entry names use deterministic AES-256-SIV, so a name always encrypts the same way and
        // can be looked up. Values use AES-256-GCM.
        preferences = EncryptedSharedPreferences.create(
                SecurePreferences.FILE_NAME,
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    override fun setDatabaseEncryptionKey(key: String) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a get
        // right after sees the value, but disk write failures are not reported.
        preferences.edit().putString(SecurePreferences.DATABASE_KEY, key).apply()
    }

    override fun getDatabaseEncryptionKey(): String? {
        // Unlike the other getters, this one returns an empty string, not null, when no database
        // key has been stored.
        return preferences.getString(SecurePreferences.DATABASE_KEY, "")
    }

    override fun setAmazonAccessKey(key: String) {
        preferences.edit().putString(SecurePreferences.AMAZON_ACCESS_KEY, key).apply()
    }

    override fun getAmazonAccessKey(): String? {
        return preferences.getString(SecurePreferences.AMAZON_ACCESS_KEY, null)
    }

    override fun setAmazonSecretKey(key: String) {
        preferences.edit().putString(SecurePreferences.AMAZON_SECRET_KEY, key).apply()
    }

    override fun getAmazonSecretKey(): String? {
        return preferences.getString(SecurePreferences.AMAZON_SECRET_KEY, null)
    }

    override fun setSessionToken(key: String) {
        preferences.edit().putString(SecurePreferences.AMAZON_SESSION_TOKEN, key).apply()
    }

    override fun getSessionToken(): String? {
        return preferences.getString(SecurePreferences.AMAZON_SESSION_TOKEN, null)
    }

    override fun setExpirationDateAmazonKeys(key: String) {
        preferences.edit().putString(SecurePreferences.AMAZON_KEY_EXPIRATION, key).apply()
    }

    override fun getExpirationDateAmazonKeys(): String? {
        return preferences.getString(SecurePreferences.AMAZON_KEY_EXPIRATION, null)
    }
}
