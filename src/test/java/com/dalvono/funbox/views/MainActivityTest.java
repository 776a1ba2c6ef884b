/*
 * Drives MainActivity through its drawer, the widget a deep-link user arrives with, and the
 * billing screen. startMain builds the activity and waits until the container shows a fragment.
 * Drawer rows are read from the static MainActivity.mAdapter, and the screen title from the action
 * bar's custom view. Deep-link state and the widget id are stored through Utility before
 * startMain, so the activity starts with them already in place.
 */
package com.dalvono.funbox.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dalvono.funbox.AppTest;
import com.dalvono.funbox.R;
import com.dalvono.funbox.modles.DrawerMenu;
import com.dalvono.funbox.utils.Utility;
import com.ma.flashsdk.GifProvider.fragments.FlashFragment;
import com.ma.flashsdk.GifProvider.fragments.FlashWifiFragment;
import com.ma.flashsdk.whatsappstrcikers.WhatsAppBasedCode.FlashWhatsAppStickerFragment;
import com.mob.sdk.MA_BActivity;
import com.mob.sdk.objects.MA_BInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends AppTest {

    private MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shownScreen(main) != null);
        return main;
    }

    private static Fragment shownScreen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview)).getText().toString();
    }

    private static List<String> drawerTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < MainActivity.mAdapter.getCount(); i++)
            titles.add(((DrawerMenu) MainActivity.mAdapter.getItem(i)).getTitle());
        return titles;
    }

    @Test
    public void organicUserGetsFixedDrawerAndHome() throws Exception {
        MainActivity main = startMain();
        assertEquals(Arrays.asList("Home", "Flash", "Wifi", "Photo editor", "Translator", "WhatsApp stickers",
                "Hologram", "Upgrade to premium"), drawerTitles());
        assertTrue(shownScreen(main) instanceof HomeNativeFragment);
        assertEquals("Home", title(main));
    }

    @Test
    public void deepLinkUserGetsServerWidgetsAndOpensLinkedWidget() throws Exception {
        Utility.setDeeplinkUser(context, true);
        Utility.setWidgetID(context, 19);
        // A deep-link user's drawer comes from the widget server. The stored widget 19 opens the
        // WhatsApp sticker screen and marks row 3, and the country value from the answer is stored
        // through Utility.
        MainActivity main = startMain();
        assertEquals(Arrays.asList("Home", "Flash", "Horoscope", "WhatsApp Stickers", "Mobile Location",
                "X-Ray Scanner", "Scale", "Upgrade to premium"), drawerTitles());
        assertEquals("Lebanon", Utility.getCountryCode(context));
        assertTrue(shownScreen(main) instanceof FlashWhatsAppStickerFragment);
        // The action bar text differs in case from the drawer row's WhatsApp Stickers.
        assertEquals("WhatsApp stickers", title(main));
        assertEquals(3, MainActivity.selectedMenuPosition);
    }

    @Test
    public void storedFlashWidgetOpensFlashAndUnknownOpensHome() throws Exception {
        Utility.setDeeplinkUser(context, true);
        Utility.setWidgetID(context, 4);
        MainActivity main = startMain();
        // Widget 4 opens the Flash screen at row 1, and the stored id is reset to 0, so it is
        // acted on only once.
        assertTrue(shownScreen(main) instanceof FlashFragment);
        assertEquals(1, MainActivity.selectedMenuPosition);
        assertEquals(0, Utility.getWidgetID(context));

        Utility.setWidgetID(context, 77);
        main = startMain();
        // An id with no matching drawer entry, 77 here, opens HomeFragment.
        assertTrue(shownScreen(main) instanceof HomeFragment);

        // With the widget request failing there is no Flash entry to open.
        String widgetUrl = Utility.CHECK_WIDGET_URL;
        // CHECK_WIDGET_URL is static and shared between tests, so it points at a path the server
        // doesn't serve only inside this try and is restored in the finally block.
        Utility.CHECK_WIDGET_URL = System.getProperty("flashsdk.baseUrl") + "missing?";
        try {
            Utility.setWidgetID(context, 5);
            main = startMain();
            assertTrue(shownScreen(main) instanceof HomeFragment);
        } finally {
            Utility.CHECK_WIDGET_URL = widgetUrl;
        }
    }

    @Test
    public void backOrLeavingBeforeTheWidgetAnswer() throws Exception {
        // An earlier screen's open drawer is none of the new screen's business.
        MainActivity earlier = startMain();
        // The earlier activity's drawer, opened without animation, stays open. The new activity,
        // whose widget request is held, must still finish when back is pressed.
        earlier.drawer.openDrawer(earlier.mListView, false);
        holdBackgroundWork();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The widget answer arrives after the user has left the app.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        // State is saved and the activity stopped before two held answers run, and only then is
        // the activity brought back. A fragment commit after state is saved would throw, so this
        // checks that a late answer still leaves the home showing on return.
        left.pause().saveInstanceState(new Bundle()).stop();
        runHeldWork(2);
        left.restart().resume();
        assertTrue(shownScreen(left.get()) instanceof HomeNativeFragment);
    }

    @Test
    public void tappingEntryShowsItsScreenAndClosesDrawer() throws Exception {
        MainActivity main = startMain();
        // The home button opens the drawer, and playAnimations lets its slide finish before
        // isDrawerOpen is checked.
        shadowOf(main).clickMenuItem(android.R.id.home);
        playAnimations(main.getWindow().getDecorView());
        assertTrue(main.drawer.isDrawerOpen(main.mListView));
        main.mListView.performItemClick(null, 2, 2);
        waitFor(() -> shownScreen(main) instanceof FlashWifiFragment);
        assertEquals("Wifi", title(main));
        playAnimations(main.getWindow().getDecorView());
        assertFalse(main.drawer.isDrawerOpen(main.mListView));
        assertEquals(2, MainActivity.selectedMenuPosition);
        // A row bound after the tap reports itself selected, because the adapter reads
        // selectedMenuPosition at bind time.
        assertTrue(MainActivity.mAdapter.getView(2, null, main.mListView).isSelected());

        main.drawer.openDrawer(main.mListView, false);
        // Back with the drawer open closes the drawer instead of finishing the activity.
        main.onBackPressed();
        playAnimations(main.getWindow().getDecorView());
        assertFalse(main.drawer.isDrawerOpen(main.mListView));
        assertFalse(main.isFinishing());
    }

    @Test
    public void upgradeRowOpensBillingAndPaidResultReopensHome() throws Exception {
        Utility.setDeeplinkUser(context, true);
        MainActivity main = startMain();
        Fragment home = shownScreen(main);
        // The upgrade row is the last row. A click on a freshly bound copy reaches the listener
        // that DrawerAdapter attaches to that row only.
        MainActivity.mAdapter.getView(MainActivity.mAdapter.getCount() - 1, null, main.mListView).performClick();
        ShadowActivity.IntentForResult billing = nextStartedForResult(main);
        assertEquals(MA_BActivity.class.getName(), billing.intent.getComponent().getClassName());
        assertEquals(MainActivity.PAYMENT_BILLING_CODE, billing.requestCode);

        // The purchase status is set before the OK result arrives, and the activity then replaces
        // its home with a new HomeFragment instance.
        MA_BInfo.setBStatus(true);
        shadowOf(main).receiveResult(billing.intent, Activity.RESULT_OK, null);
        waitFor(() -> shownScreen(main) != home);
        assertTrue(shownScreen(main) instanceof HomeFragment);
        assertNotSame(home, shownScreen(main));
    }
}
