// Stand-in for the maker's old-SDK data fetch (com.mob.sdk): there is no old data here, so it
// records that the fetch ran and calls back.
package com.mob.sdk;

import android.app.Activity;

import com.mob.sdk.interfaces.MA_OnGetOldSdkUserData;
import com.mob.sdk.utilities.MA_Utility;

public class MA_GetOldUserData {
    private final Activity activity;

    public MA_GetOldUserData(Activity activity) {
        this.activity = activity;
    }

    public void GetOldSdkUserData(MA_OnGetOldSdkUserData onGetOldSdkUserData) {
        MA_Utility.setOldSdkUserDataFetched(activity);
        onGetOldSdkUserData.getOldSdkUserDataResult();
    }
}
