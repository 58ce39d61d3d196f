/*
 * Encrypts and decrypts request and response text with AES in CBC mode with PKCS7 padding,
 * exchanging ciphertext as Base64 without line wraps. encrypt and decrypt both read the IV from
 * the stored "garraro_status_2" value and build the key with deriveKeyBytes from the stored
 * "garraro_status_1" value plus the passed key. Both ends must therefore see the same stored
 * values and key. Neither method throws: any failure prints a stack trace and returns an empty
 * string.
 */
package com.garraro.data;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Crypto {

    public static String decrypt(String encryptedText, String key, Context context) {
        try {
            String iVParameter = SharedPrefsStore.getInstance(context).getString("garraro_status_2");
            byte[] data = Base64.decode(encryptedText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // The stored IV string must encode to 16 bytes, the AES block size, or cipher init
            // fails and decrypt returns an empty string.
            IvParameterSpec iv = new IvParameterSpec(iVParameter.getBytes());
            SecretKeySpec secretKey = new SecretKeySpec(deriveKeyBytes(256, key, context), "AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] decryptedBytes = cipher.doFinal(data);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encrypt(String value, String key, Context context) {
        try {
            String iVParameter = SharedPrefsStore.getInstance(context).getString("garraro_status_2");
            IvParameterSpec iv = new IvParameterSpec(iVParameter.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(deriveKeyBytes(256, key, context), "AES/CBC/PKCS7Padding");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(value.getBytes());

            // Convert the encrypted bytes to a Base64-encoded string
            String encryptedBase64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);

            return encryptedBase64;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Key bytes are the stored prefix plus keyString, fitted to keySizeBits/8 bytes. With 256 that
     * is 32 bytes: a 20-byte string fills the first 20 and leaves the other 12 zero, and a 40-byte
     * string is cut to 32. A size not divisible by 8 returns the bytes unfitted.
     */
    public static byte[] deriveKeyBytes(int keySizeBits, String keyString, Context context) {
        String temp = SharedPrefsStore.getInstance(context).getString("garraro_status_1") + keyString;
        byte[] keyBytes = temp.getBytes();

        if ((keySizeBits % 8) == 0) {
            byte[] derivedKeyBytes = new byte[keySizeBits / 8];
            Arrays.fill(derivedKeyBytes, (byte) 0);
            System.arraycopy(keyBytes, 0, derivedKeyBytes, 0, Math.min(keyBytes.length, derivedKeyBytes.length));
            return derivedKeyBytes;
        } else {
            return keyBytes;
        }
    }
}
