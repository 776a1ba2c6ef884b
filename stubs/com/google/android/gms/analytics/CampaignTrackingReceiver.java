// Stand-in for Google Analytics' campaign receiver, whose package is not served: it keeps the
// referrer it was handed.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    public static final String PREFS = "gaCampaign";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stores the referrer of any intent, even a null one. The Google Analytics receiver acts
        // only on the install-referrer broadcast and passes the campaign on to Analytics.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("referrer", intent.getStringExtra("referrer")).commit();
    }
}
