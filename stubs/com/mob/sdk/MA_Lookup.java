// Stand-in for the maker's subscription lookup (com.mob.sdk). It answers the unpaid status (2)
// unless a test's own call sets another.
package com.mob.sdk;

import android.app.Activity;
import android.content.Intent;

import com.mob.sdk.interfaces.MA_OnLookUp;
import com.mob.sdk.utilities.Logcat;

public class MA_Lookup {
    private static int status = 2;
    private final Activity activity;

    public MA_Lookup(Activity activity) {
        this.activity = activity;
    }

    /** For tests only. */
    public static void setStatus(int lookupStatus) {
        status = lookupStatus;
    }

    public void LookUpUserStatus(MA_OnLookUp onLookUp) {
        onLookUp.lookupResult(status, "status " + status, false, "", "");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logcat.e("MA_Lookup", activity.getLocalClassName() + " result " + requestCode + "/" + resultCode);
    }
}
