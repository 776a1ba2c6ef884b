/*
 * Wraps one private SharedPreferences file with typed static setters and getters keyed by
 * caller-supplied strings, each call opening the file through the given Context. Getters fall back
 * to a fixed default when a key is absent. The KEY_ constants name the entries Utility reads and
 * writes.
 */
package com.dalvono.funbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in the single "FunBoxPref" file opened in private mode. Each setter writes
 * with commit(), which blocks until saved; its result is ignored.
 */
public class PreferenceData {

    /**
     * Changing this name points every getter at a new, empty file, so all stored values would read
     * as defaults.
     */
    public static final String PREFS_SETTINGS = "FunBoxPref";


    /**
     * Keys used by Utility; each must keep one type, because reading a key with a getter of
     * another type makes SharedPreferences throw ClassCastException.
     */
    public static final String KEY_IS_DEEPLINK_USER = "isDeeplinkUser";
    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String KEY_WIDGET_ID = "widgetID";


    /**
     * Used to clean all shared preferences
     */
    public static void clearPreference(Context context) {
        // Removes every key in this file, including those set by callers outside this class; later
        // reads return each getter's default.
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public static void setBooleanPrefs(String PrefKey, Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PrefKey, value);
        editor.commit();
    }

    public static boolean getBooleanPrefs(String PrefKey, Context context) {
        // Defaults to false when the key is absent.
        return context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE).getBoolean(PrefKey, false);
    }

    public static boolean getEnableBooleanPrefs(String PrefKey, Context context) {
        // Same lookup as getBooleanPrefs but defaulting to true, so an unset key reads differently
        // depending on which getter is used.
        return context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE).getBoolean(PrefKey, true);
    }

    public static void setStringPrefs(String PrefKey, Context context, String value) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PrefKey, value);
        editor.commit();
    }

    public static String getStringPrefs(String PrefKey, Context context) {
        // Returns null when the key is absent, so callers must null-check.
        return context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE).getString(PrefKey, null);
    }

    public static void setLongPref(String PrefKey, Context context, long value) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putLong(PrefKey, value);
        editor.commit();
    }

    public static long getLongPref(String PrefKey, Context context) {
        // A stored 0 and an absent key both return 0.
        return context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE).getLong(PrefKey, 0);
    }

    public static void setIntPref(String PrefKey, Context context, int value) {
        SharedPreferences setting = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(PrefKey, value);
        editor.commit();
    }

    public static int getIntPref(String PrefKey, Context context) {
        // As with getLongPref, 0 also means the key was never set.
        return context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PrefKey, 0);
    }

}
