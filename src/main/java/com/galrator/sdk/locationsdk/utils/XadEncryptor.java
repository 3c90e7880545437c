/*
 * Encrypts and decrypts strings with AES in CBC mode. Each call to encrypt draws a fresh random
 * 16-byte IV, puts it in front of the ciphertext and Base64-encodes the whole. decrypt expects
 * exactly the layout that encrypt produces. Both methods return null instead of throwing when
 * anything fails.
 */
package com.galrator.sdk.locationsdk.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class XadEncryptor {

    private static final String TAG = "XadEncrytpor";
    private static final String CHARACTER_SET = "UTF-8";
    private static final String ENCRYPT_ALGORITHM = "AES/CBC/PKCS5PADDING";
    private static final String RANDOM_ALGORITHM = "SHA1PRNG";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String secretKeyString, String cleartext) {
        String encryptedText = null;
        try {
            SecureRandom random = SecureRandom.getInstance(RANDOM_ALGORITHM);
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            IvParameterSpec ivspec = new IvParameterSpec(iv);

            // The key is the UTF-8 bytes of the key string; Cipher.init rejects lengths other than
            // 16, 24 or 32 bytes, which lands in the catch and yields null.
            SecretKeySpec sKeySpec = new SecretKeySpec(secretKeyString.getBytes(CHARACTER_SET), "AES");
            Cipher cipher = Cipher.getInstance(ENCRYPT_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, ivspec);

            // The cleartext is encoded with the platform default charset, as is the String that
            // decrypt builds.
            byte[] encryptedCleanText = cipher.doFinal(cleartext.getBytes());
            // The output is the IV followed by the ciphertext: a 5-byte cleartext pads to 16
            // bytes, giving 32 bytes and a 44-character Base64 string.
            byte[] encrypted = new byte[encryptedCleanText.length + IV_LENGTH];
            System.arraycopy(iv, 0, encrypted, 0, iv.length);
            System.arraycopy(encryptedCleanText, 0, encrypted, iv.length, encryptedCleanText.length);
            encryptedText = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            Logger.logDebug(TAG, "Encrypted text: " + encryptedText);
        } catch (Exception ex) {
            ex.printStackTrace();
            encryptedText = null;
        }

        return encryptedText;
    }

    public static String decrypt(String secretKeyString, String encryptedText) {
        String decryptedText = null;
        // Null or empty input returns null without touching the cipher.
        if (encryptedText == null || encryptedText.length() == 0) {
            Logger.logDebug(TAG, "No text need to be decrypted");
            return decryptedText;
        }

        try {
            byte[] encrypted = Base64.decode(encryptedText, Base64.NO_WRAP);
            byte[] iv = new byte[IV_LENGTH];
            // Input that decodes to fewer than 16 bytes makes this size negative; the exception is
            // caught and null is returned.
            byte[] encryptedCleanText = new byte[encrypted.length - IV_LENGTH];
            System.arraycopy(encrypted, 0, iv, 0, IV_LENGTH);
            System.arraycopy(encrypted, IV_LENGTH, encryptedCleanText, 0, encryptedCleanText.length);

            IvParameterSpec ivspec = new IvParameterSpec(iv);

            SecretKeySpec sKeySpec = new SecretKeySpec(secretKeyString.getBytes(CHARACTER_SET), "AES");
            Cipher cipher = Cipher.getInstance(ENCRYPT_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, sKeySpec, ivspec);

            byte[] original = cipher.doFinal(encryptedCleanText);
            decryptedText = new String(original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return decryptedText;
    }
}
