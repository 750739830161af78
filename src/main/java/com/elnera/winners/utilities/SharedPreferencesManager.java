/*
 * Thin static wrappers that read and write strings and booleans by key, always in one private
 * file, so every caller sees the same "user", "signin", "offer" and "offline" values.
 */
package com.elnera.winners.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All the app's stored values live in one preferences file.
 */
public class SharedPreferencesManager {
    private static final String PREFS = "winners";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void writeString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // Returns defValue when the key was never written.
        return prefs(context).getString(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
