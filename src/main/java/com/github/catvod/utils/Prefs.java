/*
 * Each call opens the packagename_preferences file in private mode through App.instance, so
 * App.onCreate must have run first. The typed getters return the given default when the key is
 * absent.
 */
package com.github.catvod.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornerix.android.tv.App;

/**
 * The app's default preferences (the file the auth code also opens by name).
 */
public class Prefs {

    public static SharedPreferences get() {
        return App.instance.getSharedPreferences(App.instance.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return get().getString(key, defaultValue);
    }

    /**
     * The argument order is default first, then key.
     */
    public static int getInt(int defaultValue, String key) {
        return get().getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return get().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return get().getFloat(key, defaultValue);
    }

    /** Stores a String, Boolean, Integer, Float or Long value; null removes the key. */
    public static void put(Object value, String key) {
        SharedPreferences.Editor editor = get().edit();
        // Types are checked in order, and anything that is not a Boolean, Integer, Float or Long
        // falls through to its toString, so a String or any other object is stored as text.
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, value.toString());
        // apply writes asynchronously and reports no failure.
        editor.apply();
    }
}
