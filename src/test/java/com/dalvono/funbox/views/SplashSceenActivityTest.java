package com.dalvono.funbox.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dalvono.funbox.AppTest;
import com.dalvono.funbox.R;
import com.dalvono.funbox.utils.Utility;
import com.mob.sdk.MA_BActivity;
import com.mob.sdk.MA_Lookup;
import com.mob.sdk.MobiboxConfig;
import com.mob.sdk.objects.MA_BInfo;
import com.mob.sdk.utilities.MA_PreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SplashSceenActivityTest extends AppTest {

    @Test
    public void organicLaunchOnlineLogsHashKeyOpensMainAndFinishes() throws Exception {
        // Gives the package a single signing certificate, so the activity has a signature to hash;
        // the log line checked at the end is a fixed string, so it holds only for these bytes.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature("0a1b2c3d")};
        // setup() runs create, start, postCreate, resume and visible, so every launch step tied to
        // those callbacks has at least begun before the assertions.
        SplashSceenActivity splash = Robolectric.buildActivity(SplashSceenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // Finishing after starting MainActivity keeps the splash out of the back stack.
        assertTrue(splash.isFinishing());
        assertTrue(ShadowLog.getLogsForTag(SplashSceenActivity.tag).stream().anyMatch(log -> log.msg.equals("Hash Key: 235rFwngit3")));
    }

    @Test
    public void offlineLaunchShowsToastAndStays() throws Exception {
        // With no active network, checks that read it, such as MA_Utility.isOnline, get null and
        // report offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashSceenActivity splash = Robolectric.buildActivity(SplashSceenActivity.class).setup().get();
        // The toast is polled for rather than read at once, so the test does not rely on it being
        // shown within setup().
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Null means nothing was started, so the splash stays on screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deepLinkMarksUserAndOpensBillingThenMain() throws Exception {
        branchServer.setLinkData("{\"OpenPage\":\"BActivity\",\"widgetId\":19,\"showLogs\":true}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("funbox://open"));
        // A VIEW intent with a URI marks this as a link launch rather than an organic one.
        ActivityController<SplashSceenActivity> controller = Robolectric.buildActivity(SplashSceenActivity.class, link).setup();
        SplashSceenActivity splash = controller.get();
        // Billing is opened for a result, so the splash stays alive underneath it to receive the
        // answer.
        ShadowActivity.IntentForResult billing = nextStartedForResult(splash);
        assertEquals(MA_BActivity.class.getName(), billing.intent.getComponent().getClassName());
        assertTrue(Utility.isDeeplinkUser(splash));
        assertEquals(19, Utility.getWidgetID(splash));
        // getCurrent returns the last MobiboxConfig constructed, so this proves a config was built
        // with the link's showLogs value.
        assertTrue(MobiboxConfig.getCurrent().isShowLogs());
        // Mode 0 is MODE_PRIVATE; the link's data must have been stored as the referrer in the
        // SDK's preference store.
        assertTrue(context.getSharedPreferences(MA_PreferenceData.PREFS, 0).getString("deeplinkReferrer", "").contains("BActivity"));
        // Back from billing, onStart runs again before the result arrives, and Branch answers again on resume.
        int branchInits = ShadowLog.getLogsForTag("BRANCH SDK").size();
        // Mimics leaving for the billing screen and coming back, in the order Android uses: pause
        // and stop on leaving, then restart.
        controller.pause().stop().restart();
        shadowOf(splash).receiveResult(billing.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        // The count taken before leaving makes this wait for a fresh Branch log entry, so
        // MainActivity is expected only after Branch has answered for the resumed session.
        waitFor(() -> ShadowLog.getLogsForTag("BRANCH SDK").size() > branchInits);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscribedLookupOneShowsRechargeDialogWhoseOkOpensTheApp() throws Exception {
        // Subscribed status together with lookup status 1 is the case that should lead to the
        // recharge dialog.
        MA_BInfo.setBStatus(true);
        MA_Lookup.setStatus(1);
        SplashSceenActivity splash = Robolectric.buildActivity(SplashSceenActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text is read from the framework's message view, so any change to the dialog text or
        // to the string resource breaks this check.
        assertEquals(splash.getString(R.string.recharge_phone), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button is exercised; the OK press must open MainActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void lookupResultOtherBranches() {
        // Only create() runs, so the launch flow that runs on later callbacks has not started, and
        // lookupResult is called directly with the result under test.
        SplashSceenActivity splash = Robolectric.buildActivity(SplashSceenActivity.class).create().get();
        // Results 2 and 3 take the same path: billing opened for a result and tagged as coming
        // from inside the app.
        for (int result : new int[]{2, 3}) {
            splash.lookupResult(result, "", false, "", "");
            // Reading the started activity removes it from the queue, so the second pass sees only
            // the start made by its own call.
            ShadowActivity.IntentForResult billing = shadowOf(splash).getNextStartedActivityForResult();
            assertEquals(MA_BActivity.class.getName(), billing.intent.getComponent().getClassName());
            assertEquals("InsideApp", billing.intent.getStringExtra("FromWhere"));
        }
        // Result 0 skips billing and goes straight to MainActivity.
        splash.lookupResult(0, "", false, "", "");
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Empties the queue of started activities so that the final null check sees only what the
        // new activity does.
        shadowOf(splash).clearNextStartedActivities();
        splash = Robolectric.buildActivity(SplashSceenActivity.class).create().get();
        // With an update required, result 1 is expected to finish the splash without starting
        // anything.
        MA_BInfo.setAppNeedsUpdate(true);
        splash.lookupResult(1, "", false, "", "");
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
