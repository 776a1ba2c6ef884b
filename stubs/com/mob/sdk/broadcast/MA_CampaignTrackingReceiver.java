// Stand-in for the maker's SDK (com.mob.sdk): its install-referrer receiver keeps the referrer.
package com.mob.sdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mob.sdk.utilities.MA_PreferenceData;

public class MA_CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MA_PreferenceData.setStringPref("referrer", context, intent.getStringExtra("referrer"));
    }
}
