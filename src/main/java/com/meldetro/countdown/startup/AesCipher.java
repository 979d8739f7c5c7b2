/*
 * Turns strings into Base64 text of their AES/CBC/PKCS5Padding ciphertext and back, using the
 * shared key in AppConstants. The public methods wrap the byte-level helpers, pass null or empty
 * input through unchanged and return null on any failure, so callers must handle null. Encryption
 * and decryption build the key and IV the same way, which is what lets decrypt reverse encrypt.
 */
package com.meldetro.countdown.startup;

import android.text.TextUtils;
import android.util.Base64;

import com.meldetro.countdown.toast.AppConstants;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static String encrypt(String content) {
        // TextUtils.isEmpty is true for null as well as "", so both come back as they are instead
        // of being encrypted.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            // getBytes uses the platform default charset, and decrypt's new String(...) uses the
            // same one, so the round trip only holds when both run with the same default.
            byte[] encryptResult = encryptBytes(content.getBytes());
            // Base64.DEFAULT wraps long output across lines. Decoding accepts that, and
            // FileStorage.readFile drops the line breaks when reading a file back.
            return new String(Base64.encode(encryptResult, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] encryptBytes(byte[] content) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] aesKey = AppConstants.aesKey;
        SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is a block-sized array made the same way here and in decryptBytes; changing it in
        // only one place makes earlier backups undecryptable.
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] byteEncode = content;
        byte[] byteAES = cipher.doFinal(byteEncode);
        return byteAES;
    }

    public static String decrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            // Malformed Base64, a wrong key or bad padding all land in the catch and yield null.
            byte[] decryptResult = decryptBytes(Base64.decode(content, Base64.DEFAULT));
            return new String(decryptResult);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] decryptBytes(byte[] content) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] aesKey = AppConstants.aesKey;
        SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] byteContent = content;
        byte[] byteDecode = cipher.doFinal(byteContent);
        return byteDecode;
    }
}
