package com.lorvivio.security

import com.lorvivio.App
import com.lorvivio.commons.Constants

import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.text.Charsets

/**
 * A general util object which provides encryption of data.
 */
object SecurityUtil {

    var EXT: String = ".e"
    var TEMP_EXT: String = ".ext"

    /**
     * Wraps the given stream so that everything written to it is encrypted.
     * Key and IV are the app's stored values, reversed.
     *
     * @return encrypting [OutputStream], or null if the cipher can't be set up.
     */
    fun getCipherOutputStream(output: OutputStream): OutputStream? {
        try {
            // The stored ENCRYPT_MODE value is the transformation string, so it sets the cipher,
            // mode and padding.
            val cipher = Cipher.getInstance(App.getInstance().getEncryptionKey(Constants.ENCRYPT_MODE))
            // The stored key is reversed before use. Its UTF-8 byte length must be a valid AES key
            // size (16, 24 or 32 bytes), or init throws InvalidKeyException.
            val secretKeySpec = SecretKeySpec(StringBuilder(App.getInstance().getEncryptionKey(Constants.ENCRYPT_KEY)).reverse().toString().toByteArray(Charsets.UTF_8), "AES")
            // The IV is reversed the same way. Its byte length must match what the chosen mode
            // expects.
            val ivParameterSpec = IvParameterSpec(StringBuilder(App.getInstance().getEncryptionKey(Constants.ENCRYPT_IV)).reverse().toString().toByteArray(Charsets.UTF_8))
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)
            return CipherOutputStream(output, cipher)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        }
        // All caught setup failures end here, so callers must handle null.
        return null
    }
}
