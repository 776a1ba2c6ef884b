/*
 * Checks that a single install-referrer broadcast leaves the same referrer string in two
 * preference files: the mob SDK's file and the one named by CampaignTrackingReceiver.PREFS.
 */
package com.dalvono.funbox.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalvono.funbox.AppTest;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.mob.sdk.utilities.MA_PreferenceData;

import org.junit.Test;

public class InstallReceiverTest extends AppTest {

    @Test
    public void installReferrerReachesBothCampaignReceivers() {
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=partner&utm_campaign=launch"));
        // Idling the main looper delivers the broadcast to its receivers before the preferences
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=partner&utm_campaign=launch",
                context.getSharedPreferences(MA_PreferenceData.PREFS, 0).getString("referrer", null));
        assertEquals("utm_source=partner&utm_campaign=launch",
                context.getSharedPreferences(CampaignTrackingReceiver.PREFS, 0).getString("referrer", null));
    }
}
