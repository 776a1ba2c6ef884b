/*
 * Drives HomeNativeFragment inside a MainActivity. A test either lets the fragment load from the
 * content server and waits for its tabs, or feeds a hand-written answer to
 * GetDataView.onPostExecute through answer. The games and videos lists and Utility.CONTENT_TYPE
 * are static, so tests read them directly.
 */
package com.dalvono.funbox.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ListFragment;
import android.view.View;

import com.dalvono.funbox.AppTest;
import com.dalvono.funbox.R;
import com.dalvono.funbox.utils.MyCustomViewPager;
import com.dalvono.funbox.utils.Utility;
import com.ma.flashsdk.GifProvider.fragments.FlashWifiFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeNativeFragmentTest extends AppTest {
    /**
     * Games come as Content, then an HTML5 array of groups, each group with its own Content list;
     * the two groups here flatten to G1 and then G2.
     */
    private static final String GAMES = "{\"Content\":[{\"HTML5\":[{\"Content\":[{\"Title\":\"G1\"}]},{\"Content\":[{\"Title\":\"G2\"}]}]}]}";
    private static final String VIDEOS = "{\"Content\":[{\"Videos\":[{\"Content\":[{\"Title\":\"V1\"}]}]}]}";

    private HomeNativeFragment home;

    private MainActivity startHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeNativeFragment);
        home = (HomeNativeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        return main;
    }

    private TabLayout tabs() {
        return home.getView().findViewById(R.id.tabs);
    }

    private MyCustomViewPager pager() {
        return home.getView().findViewById(R.id.pager);
    }

    private static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items)
            titles.add(item.toString());
        return titles;
    }

    /** Hands the fragment's load an answer, as the content request's end does. */
    private void answer(String json) throws Exception {
        // The lists are cleared first so that afterwards they hold only what this answer added.
        HomeNativeFragment.mGamesList.clear();
        HomeNativeFragment.mVideosList.clear();
        // onPostExecute runs on the test thread in place of a network answer, and the idle then
        // runs whatever it posted.
        home.new GetDataView().onPostExecute(new JSONObject(json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void othersAnswerShowsGamesAndVideosTabsOnceEachVisit() throws Exception {
        MainActivity main = startHome();
        // The server's answer gives two tabs, three games and two videos. The games page, created
        // through the pager's own adapter, shows all three.
        waitFor(() -> tabs().getTabCount() == 2);
        assertEquals("Games", tabs().getTabAt(0).getText());
        assertEquals("Videos", tabs().getTabAt(1).getText());
        assertEquals(View.VISIBLE, tabs().getVisibility());
        assertEquals(List.of("Bubble Pop", "Space Runner", "Puzzle Path"), titles(HomeNativeFragment.mGamesList));
        assertEquals(List.of("Funny Cats", "Street Football"), titles(HomeNativeFragment.mVideosList));
        ListFragment games = (ListFragment) pager().getAdapter().instantiateItem(pager(), 0);
        assertEquals(3, games.getListAdapter().getCount());

        // Drawer row 2 opens the Wifi screen. Having a single fragment in the manager shows that
        // it replaced the home instead of stacking on it.
        main.mListView.performItemClick(null, 2, 2);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FlashWifiFragment);
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        // Going back to row 0 gives a new home that loads again. The counts staying at three and
        // two show that a second visit does not add to the lists twice.
        main.mListView.performItemClick(null, 0, 0);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != home);
        home = (HomeNativeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> tabs().getTabCount() == 2);
        assertEquals(3, HomeNativeFragment.mGamesList.size());
        assertEquals(2, HomeNativeFragment.mVideosList.size());
    }

    @Test
    public void rotationWhileLoadingLeavesOneLoadAndNoDialog() throws Exception {
        holdBackgroundWork();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // One held piece is let through before the rotation, so the activity is recreated while
        // the remaining requests are still open.
        runHeldWork(1);
        controller.recreate();
        // The first view's load and the new widget answer come back before the second view's load.
        runHeldWork(2);
        runHeldWork(2);
        home = (HomeNativeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // Two tabs, three games rather than six and no dialog left showing mean the loads of both
        // views neither added up nor left a dialog behind.
        assertEquals(2, tabs().getTabCount());
        assertEquals(3, HomeNativeFragment.mGamesList.size());
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineShowsToast() throws Exception {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startHome();
        assertEquals("Internet connection not available", ShadowToast.getTextOfLatestToast());
        // No adapter means the pager was never filled.
        assertEquals(null, pager().getAdapter());
    }

    @Test
    public void singleVerticalAnswersLockThePagerOnTheirPage() throws Exception {
        startHome();
        waitFor(() -> tabs().getTabCount() == 2);
        // Vertical is matched regardless of case, since both games here and Videos below select
        // their section.
        answer("{\"Error\":0,\"Vertical\":\"games\",\"GamesResult\":" + GAMES + "}");
        assertEquals(0, Utility.CONTENT_TYPE);
        assertEquals(List.of("G1", "G2"), titles(HomeNativeFragment.mGamesList));
        // A single-vertical answer sets CONTENT_TYPE to 0 for games or 1 for videos and moves the
        // pager to that page.
        assertEquals(0, pager().getCurrentItem());

        // A section may come as a string of JSON.
        answer("{\"Error\":0,\"Vertical\":\"Videos\",\"VideosResult\":" + JSONObject.quote(VIDEOS) + "}");
        assertEquals(1, Utility.CONTENT_TYPE);
        assertEquals(List.of("V1"), titles(HomeNativeFragment.mVideosList));
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void errorAnswerAndBrokenGamesSection() throws Exception {
        startHome();
        waitFor(() -> tabs().getTabCount() == 2);
        // The value is set beforehand so that a value the error answer leaves unchanged can be
        // told apart from one it sets.
        Utility.CONTENT_TYPE = 1;
        answer("{\"Error\":1,\"Vertical\":\"Games\",\"GamesResult\":" + GAMES + "}");
        // An answer with a non-zero Error changes nothing: the type stays 1 and the games list
        // stays empty.
        assertEquals(1, Utility.CONTENT_TYPE);
        assertTrue(HomeNativeFragment.mGamesList.isEmpty());

        // A games group without Content leaves the games list empty. The videos section of the
        // same Others answer is still read, and CONTENT_TYPE becomes 2.
        answer("{\"Error\":0,\"Vertical\":\"Others\",\"GamesResult\":{\"Content\":[{\"HTML5\":[{\"NoContent\":1}]}]},\"VideosResult\":" + VIDEOS + "}");
        assertEquals(2, Utility.CONTENT_TYPE);
        assertTrue(HomeNativeFragment.mGamesList.isEmpty());
        assertEquals(List.of("V1"), titles(HomeNativeFragment.mVideosList));
    }
}
