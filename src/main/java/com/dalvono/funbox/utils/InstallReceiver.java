/*
 * Forwards each install broadcast it receives to two campaign tracking receivers, first the SDK's
 * and then Google Analytics', making new instances each time.
 */
package com.dalvono.funbox.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.mob.sdk.broadcast.MA_CampaignTrackingReceiver;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new MA_CampaignTrackingReceiver().onReceive(context,intent);
        new CampaignTrackingReceiver().onReceive(context,intent);
    }
}
