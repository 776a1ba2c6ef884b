// Stand-in for the maker's SDK (com.mob.sdk): connectivity and the old-SDK data flag.
package com.mob.sdk.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MA_Utility {
    private static final String KEY_OLD_DATA_FETCHED = "oldSdkUserDataFetched";

    public static boolean shouldCallGetOldSdkUserData(Context context) {
        return !context.getSharedPreferences(MA_PreferenceData.PREFS, Context.MODE_PRIVATE).getBoolean(KEY_OLD_DATA_FETCHED, false);
    }

    public static void setOldSdkUserDataFetched(Context context) {
        context.getSharedPreferences(MA_PreferenceData.PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_OLD_DATA_FETCHED, true).commit();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
