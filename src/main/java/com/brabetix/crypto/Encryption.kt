/*
 * Decrypts Base64 AES-CBC ciphertext from a server, with the key and IV both derived from one
 * password by PBKDF2. The 384-bit derived secret is split into a 32-byte AES key and the 16-byte
 * IV that follows it, so the server must derive both with the same salt, iteration count and
 * split.
 */
package com.brabetix.crypto

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object Encryption {

    private const val SECRET_KEY_FACTORY = "PBKDF2WithHmacSHA1"
    private const val ITERATION_COUNT = 1000
    private const val KEY_LENGTH = 384
    private const val ENCRYPTION_TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val ENCRYPTION_ALGORITHM = "AES"

    // must match the salt the server uses
    private val salt = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    fun decryptServerAes(cipherText: String, encryptionKey: String): String {

        // Spaces are turned back into '+' first, because form-style URL decoding turns '+' into a
        // space, and the text would then no longer decode to the bytes that were sent.
        val cipherTextBytes = Base64.decode(cipherText.replace(" ", "+"), Base64.DEFAULT)

        val secretKeyFactory: SecretKeyFactory = SecretKeyFactory.getInstance(SECRET_KEY_FACTORY)
        val keySpec = PBEKeySpec(encryptionKey.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH)
        val secretKey = secretKeyFactory.generateSecret(keySpec)

        val keyBytes = ByteArray(32) //256 bits or 32 bytes
        val ivBytes = ByteArray(16) //128 bits or 16 bytes
        System.arraycopy(secretKey.encoded, 0, keyBytes, 0, keyBytes.size)
        System.arraycopy(secretKey.encoded, keyBytes.size, ivBytes, 0, ivBytes.size)


        val secretKeySpec = SecretKeySpec(keyBytes, ENCRYPTION_ALGORITHM)
        val ivSpec = IvParameterSpec(ivBytes)

        val cipher: Cipher = Cipher.getInstance(ENCRYPTION_TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec)

        val plainBytes = cipher.doFinal(cipherTextBytes)

        // The plain bytes are read as UTF-16LE, two bytes per char, so 0x41 0x00 gives "A".
        return String(plainBytes, Charsets.UTF_16LE)
    }
}
