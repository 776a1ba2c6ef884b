// Stand-in for the maker's SDK (com.mob.sdk): its logger.
package com.mob.sdk.utilities;

import android.util.Log;

public class Logcat {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
