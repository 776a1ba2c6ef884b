package com.dalvono.funbox.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.dalvono.funbox.AppTest;
import com.dalvono.funbox.utils.Utility;
import com.mob.sdk.MA_BActivity;
import com.mob.sdk.utilities.MA_PreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SplashSceenActivityTest extends AppTest {

    @Test
    public void organicLaunchOnlineOpensMainAndFinishes() throws Exception {
        SplashSceenActivity splash = Robolectric.buildActivity(SplashSceenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineLaunchShowsToastAndStays() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashSceenActivity splash = Robolectric.buildActivity(SplashSceenActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deepLinkMarksUserAndOpensBillingThenMain() throws Exception {
        branchServer.setLinkData("{\"OpenPage\":\"BActivity\",\"widgetId\":19,\"showLogs\":true}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("funbox://open"));
        SplashSceenActivity splash = Robolectric.buildActivity(SplashSceenActivity.class, link).setup().get();
        ShadowActivity.IntentForResult billing = nextStartedForResult(splash);
        assertEquals(MA_BActivity.class.getName(), billing.intent.getComponent().getClassName());
        assertTrue(Utility.isDeeplinkUser(splash));
        assertEquals(19, Utility.getWidgetID(splash));
        assertTrue(context.getSharedPreferences(MA_PreferenceData.PREFS, 0).getString("deeplinkReferrer", "").contains("BActivity"));
        shadowOf(splash).receiveResult(billing.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
