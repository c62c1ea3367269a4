/*
 * Encrypts UTF-8 text with Triple DES in CBC mode with PKCS5 padding and Base64 encodes the
 * result; decode reverses each step in the opposite order. Every call builds a new Cipher from the
 * same fixed key and IV, so the same plain text always encrypts to the same output. The methods
 * share no mutable state.
 */
package com.sylalin.zljr_new.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加解密，密钥与服务器共用
 */
public class DES3 {
    private static final String SECRET_KEY = "zljr_new_app_des3_key_24";
    private static final String IV = "01234567";
    private static final String ENCODING = "utf-8";

    public static String encode(String plainText) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(ENCODING));
        // NO_WRAP keeps the Base64 output on one line with no newline characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String encryptText) throws Exception {
        // DEFAULT decoding accepts input with or without line breaks. Bad Base64 throws
        // IllegalArgumentException, and a wrong key or padding throws during doFinal.
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.DEFAULT));
        return new String(data, ENCODING);
    }

    private static Cipher cipher(int mode) throws Exception {
        // DESedeKeySpec uses the first 24 bytes of the key and throws InvalidKeyException if there
        // are fewer.
        Key key = SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING)));
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // CBC needs an IV of exactly one block, which is 8 bytes for DES, or init throws.
        cipher.init(mode, key, new IvParameterSpec(IV.getBytes(ENCODING)));
        return cipher;
    }
}
