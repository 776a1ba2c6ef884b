// Stand-in for the maker's SDK (com.mob.sdk): the device id it posts.
package com.mob.sdk.objectsToPost;

import android.content.Context;
import android.provider.Settings;

public class MA_DeviceInfo {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
