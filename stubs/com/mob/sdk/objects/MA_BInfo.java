// Stand-in for the maker's subscription SDK (com.mob.sdk), written from the app's calls.
// The user is unpaid: only a test's own call to a setter changes that.
package com.mob.sdk.objects;

import android.content.Context;

import java.util.Locale;

public class MA_BInfo {
    private static boolean bStatus;
    private static boolean appNeedsUpdate;

    public static boolean getBStatus(Context context) {
        return bStatus;
    }

    public static String getCountry(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static boolean isAppNeedsUpdate(Context context) {
        return appNeedsUpdate;
    }

    /** For tests only. */
    public static void setBStatus(boolean status) {
        bStatus = status;
    }

    /** For tests only. */
    public static void setAppNeedsUpdate(boolean needsUpdate) {
        appNeedsUpdate = needsUpdate;
    }
}
