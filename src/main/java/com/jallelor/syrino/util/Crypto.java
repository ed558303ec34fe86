/*
 * encrypt and decrypt share one AES key that getKey creates on first use and then reads back from
 * the prefs file; getDeviceId keeps its id in the same file. encrypt draws a fresh IV, encrypts,
 * and prepends the IV before Base64 encoding. decrypt splits the decoded bytes at the same 12-byte
 * boundary and verifies the tag. Clearing the app's data removes the key, after which earlier
 * ciphertext can no longer be decrypted.
 */
package com.jallelor.syrino.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts short strings (the stored password, encrypted prefs) with AES-GCM under a random key
 * made on first use and kept in this app's private prefs file "crypto". Text encrypted here can
 * only be decrypted on the same install. The output is Base64 of a random 12-byte IV followed by
 * the ciphertext and its tag, so the same text encrypts differently each time.
 */
public class Crypto {

    private static final String PREFS_NAME = "crypto";
    private static final String KEY_AES = "aes_key";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    /**
     * The 16-byte tag is appended by doFinal: a 5-byte text becomes 21 bytes, 33 with the IV,
     * which Base64 turns into 44 characters.
     */
    private static final int TAG_BITS = 128;

    public static String encrypt(String text, Context context) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on every call, since repeating one under the same GCM key would undo its
            // protection.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(context), new GCMParameterSpec(TAG_BITS, iv));
            // A null text fails here with a NullPointerException, which is not caught.
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] result = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // AES-GCM is present on every supported platform, so this does not happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Text that was not made by encrypt on this install (changed, cut or made under another key)
     * fails the GCM tag check with a BadPaddingException (AEADBadTagException).
     */
    public static String decrypt(String encrypted, Context context)
            throws BadPaddingException, IllegalBlockSizeException {
        // Input that is not valid Base64 throws IllegalArgumentException from decode, outside the
        // declared exceptions.
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        if (data.length < IV_LENGTH) {
            throw new BadPaddingException("Ciphertext too short");
        }
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is the first 12 bytes of the decoded data.
            cipher.init(Cipher.DECRYPT_MODE, getKey(context),
                    new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // The rest is ciphertext plus tag; doFinal returns plaintext only after the tag checks
        // out.
        byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * A random id made on first use and kept with the key, so it stays the same for this install.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, and the synchronized method keeps two threads from
            // making different ids.
            prefs.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    /**
     * Synchronized and written with commit, so two threads never make two keys and the key is on
     * disk before anything encrypted with it is stored.
     */
    private static synchronized SecretKeySpec getKey(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String stored = prefs.getString(KEY_AES, null);
        byte[] key;
        if (stored == null) {
            // 16 random bytes give an AES-128 key.
            key = new byte[16];
            new SecureRandom().nextBytes(key);
            prefs.edit().putString(KEY_AES, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        } else {
            key = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }

    private static SharedPreferences getPrefs(Context context) {
        // The application context ties the prefs to the app rather than the caller, so any Context
        // works.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

}
