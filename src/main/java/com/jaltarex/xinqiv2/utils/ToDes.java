/*
 * Holds two independent helpers. encode encrypts bytes with DES in CBC mode with PKCS5 padding and
 * returns single-line Base64. sharedPreferencesEncryption stores a string in an
 * EncryptedSharedPreferences file backed by an AndroidKeyStore master key, then reads it back.
 * encode rebuilds the key through getRawKey on every call.
 */
package com.jaltarex.xinqiv2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ToDes {
    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
    private static final String ALGORITHM = "DES";
    public final static String KEY = ""  ;
    public final static String IVPARAMETERSPEC = "";



    public static String encode(String desKey, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // DES in CBC mode needs an 8-byte IV; any other length makes init throw, and the catch
            // turns that into null.
            IvParameterSpec iv = new IvParameterSpec(IVPARAMETERSPEC.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, getRawKey(desKey), iv);

            // Base64.DEFAULT inserts line breaks, so the replace leaves one unbroken line.
            return Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT).replaceAll("\n", "");
        } catch (Exception e) {
            // Any failure, such as a bad key, a wrong IV length or a missing provider, yields
            // null, so callers must check for it.
            return null;
        }
    }

    private static Key getRawKey(String key) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key; a key shorter than 8 bytes throws
        // InvalidKeyException.
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory skf = SecretKeyFactory.getInstance(ALGORITHM);


        SecretKey secretKey = skf.generateSecret(dks);
        return secretKey;
    }

/**
 * 使用AndroidKeyStore作为MasterKey密钥存储的加密SharedPreferences
 */
    public static String sharedPreferencesEncryption(byte[] data, Context context) {
        SharedPreferences sharedPreferences = null;
        try {
            //用于加密和解密 SharedPreferences 文件
            String fileToSharePreference = "secret_shared_prefs";
            // Uses the AES-256-GCM master key in AndroidKeyStore, creating it if absent. Key names
            // are encrypted deterministically with AES-SIV so lookups by name still work, and
            // values are encrypted with AES-GCM.
            sharedPreferences = EncryptedSharedPreferences.create(
                    fileToSharePreference, MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,//加密key的方式
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);//加密value的方式
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("UserName",new String(data));
        edit.commit();
        // Reads back the value just committed, so the result equals new String(data) decoded with
        // the platform charset.
        return sharedPreferences.getString("UserName", "default");

    }



}
