/*
 * Thin wrapper over one private SharedPreferences file, chosen by name, that reads and writes
 * boolean flags.
 */
package com.elvalia.official.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    private final SharedPreferences mPreferences;

    public PreferencesHelper(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply writes asynchronously: the new value is visible to reads at once but may not be on
        // disk yet.
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
