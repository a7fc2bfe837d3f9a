/*
 * Keeps string values in one private SharedPreferences file behind a static instance; init must
 * run before getInstance, which returns null until then, and each later init replaces the
 * instance.
 */
package com.cyberix.rahihejazistickers;

import android.content.Context;
import android.content.SharedPreferences;

/** Saved strings, such as the last notification's text. getInstance() is null until init. */
public class PreferenceStore {
    private static PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PreferenceStore(context.getApplicationContext());
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    /** A null value removes the key. */
    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after a put already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }
}
