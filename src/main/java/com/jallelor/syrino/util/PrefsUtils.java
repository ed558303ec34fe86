/*
 * Wraps the app's default SharedPreferences with typed getters and setters, an encrypted string
 * pair that passes values through Crypto, and change-listener registration. Every accessor fetches
 * the preferences from the context again, and every setter saves its single change with apply.
 */
package com.jallelor.syrino.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.security.GeneralSecurityException;

public class PrefsUtils {

    public static String getString(String key, String defValue, Context context) {
        return getPrefs(context).getString(key, defValue);
    }

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putString(String key, String value, Context context) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        getEditor(context).putString(key, value).apply();
    }

    /**
     * Pair this with getEncryptedString. The stored value is the Crypto.encrypt output, so reading
     * it with getString returns the encrypted text.
     */
    public static void putEncryptedString(String key, String value, Context context) {
        putString(key, Crypto.encrypt(value, context), context);
    }

    public static int getInt(String key, int defValue, Context context) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(String key, int value, Context context) {
        getEditor(context).putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue, Context context) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putLong(String key, long value, Context context) {
        getEditor(context).putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        getEditor(context).putBoolean(key, value).apply();
    }

    /**
     * Each call returns a new Editor, whose changes are lost unless the caller applies or commits
     * them.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static String getEncryptedString(String key, String defValue, Context context) {
        // The stored text is read with a null default, so a missing key skips decryption and
        // returns defValue.
        String encryptedString = getString(key, null, context);
        if (encryptedString != null) {
            try {
                return Crypto.decrypt(encryptedString, context);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        return defValue;
    }

    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds registered listeners weakly, so the caller must keep its own
        // reference for the listener to keep firing.
        getPrefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

}
