// Stand-in for the maker's SDK (com.mob.sdk): its preference store.
package com.mob.sdk.utilities;

import android.content.Context;

public class MA_PreferenceData {
    public static final String PREFS = "MA_Pref";

    public static void setStringPref(String key, Context context, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
