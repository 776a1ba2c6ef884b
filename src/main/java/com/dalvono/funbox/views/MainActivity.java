/*
 * Hosts the app's screens behind a navigation drawer whose entries come from a widget request made
 * when the activity is created. CheckWidgetAvailibility builds a URL from the service id, the
 * device id and sometimes a country, then fetches JSON in the background. On the main thread it
 * assembles the menu list: a home entry, then the response's widgets for deeplink users or a fixed
 * menu for other users, then an upgrade entry. It stores the list through DrawerMenu and calls
 * setupDrawer, which adds the drawer toggle and calls setDrawerMenu; that reads the list back,
 * binds it to the list view and opens the stored widget's screen. navigateToView swaps the
 * fragment in R.id.container and records the title and position in static fields that the drawer
 * callbacks and the billing result read later.
 */
package com.dalvono.funbox.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.dalvono.funbox.R;
import com.dalvono.funbox.modles.DrawerMenu;
import com.dalvono.funbox.utils.Utility;
import com.dalvono.funbox.utils.updateApp;
import com.ma.flashsdk.GifProvider.fragments.FlashFragment;
import com.ma.flashsdk.GifProvider.fragments.FlashPhotoEditorFragment;
import com.ma.flashsdk.GifProvider.fragments.FlashSunsignsFragment;
import com.ma.flashsdk.GifProvider.fragments.FlashWifiFragment;
import com.ma.flashsdk.Utilities.JSONParser;
import com.ma.flashsdk.celllocation.FlashCellLocationFragment;
import com.ma.flashsdk.hologram.FlashHologramFragment;
import com.ma.flashsdk.scale.FlashScaleFragment;
import com.ma.flashsdk.translate.FlashTranslatorFragment;
import com.ma.flashsdk.whatsappstrcikers.WhatsAppBasedCode.FlashWhatsAppStickerFragment;
import com.ma.flashsdk.xray.FlashXRayFragment;
import com.mob.sdk.MA_BActivity;
import com.mob.sdk.objects.MA_BInfo;
import com.mob.sdk.objectsToPost.MA_DeviceInfo;
import com.mob.sdk.utilities.Logcat;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements updateApp {
    private static final String tag = "MainActivity";
    /**
     * Request code shared by clickOnUpdateApp, which starts the billing activity, and
     * onActivityResult, which reacts to its result.
     */
    public static final int PAYMENT_BILLING_CODE = 11;
    private Context mContext;
    /**
     * The drawer and its list are this instance's views, null until setupDrawer runs. The adapter
     * is static, so it is the one of whichever instance most recently ran setupDrawer.
     */
    public DrawerLayout drawer;
    public ListView mListView;
    public static DrawerAdapter mAdapter;
    private ActionBarDrawerToggle toggle;
    /**
     * Read back from DrawerMenu in setDrawerMenu, so list view positions and indexes here match.
     */
    private ArrayList<DrawerMenu> mMenus;
    /**
     * Title of the current screen, set by navigateToView and shown again when the drawer closes;
     * while the drawer is open the app name is shown.
     */
    public static String mActionBarTitle = "";
    /**
     * Index into mMenus of the last screen opened, used by onActivityResult to tell whether home
     * is showing.
     */
    public static int selectedMenuPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // The drawer is only built in this task's onPostExecute. Until the request finishes,
        // drawer and mListView are null, and mAdapter holds whatever an earlier instance left.
        new CheckWidgetAvailibility().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    public void setupDrawer() {
        // The app name is shown while the drawer is built; navigateToView later replaces it with
        // the screen's own title.
        setActionBarTitle(getResources().getString(R.string.app_name), true);
        drawer = findViewById(R.id.drawer_layout);
        drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Closing restores the current screen's title, and opening below switches to the
                // app name.
                setActionBarTitle(mActionBarTitle, true);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setActionBarTitle(getResources().getString(R.string.app_name), true);
            }
        };

        drawer.setDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        // syncState makes the indicator match the drawer's current open or closed state.
        toggle.syncState();
        // The menu is set last because its first navigation and its click listener rely on the
        // drawer and toggle set up above.
        setDrawerMenu();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. The activity's own back handling runs when the drawer
        // is closed or not built yet.
        if (drawer != null && drawer.isDrawerOpen(mListView))
            drawer.closeDrawer(mListView);
        else
            super.onBackPressed();
    }

    public void setDrawerMenu() {
        mListView = findViewById(R.id.lst_menu_items);
        mMenus = DrawerMenu.getsDrawerMenuList();
        mAdapter = new DrawerAdapter(this, this, mMenus);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The upgrade entry only logs when tapped; it neither navigates nor closes the
                // drawer.
                if (mMenus.get(position).getId() == DrawerMenu.UPGRADE_TO_PREMIUM) {
                    Logcat.e("toggleDrawer", "DrawerMenu UPGRADE_TO_PREMIUM");
                } else {
                    // A tap comes from the open drawer, so toggling inside navigateToView closes
                    // it.
                    navigateToView(position, true);
                }
            }
        });
        // The stored widget id becomes the position of the first entry with that id; a flash
        // widget (4 or 5) is first rewritten to the merged Flash id. If nothing matched, position 0
        // is used.
        boolean isWidgetExists = false;
        // Example: stored widget id 9 and entry ids [1, 3, 9] give a match at i = 2, so position 2
        // is stored and opened. A stored flash id is rewritten at the first non-matching entry,
        // and later iterations compare against the merged Flash id.
        for (int i = 0; i < mMenus.size(); i++) {
            if (Utility.getWidgetID(this) == mMenus.get(i).getId()) {
                Utility.setWidgetID(this, i);
                isWidgetExists = true;
                break;
            } else if (Utility.getWidgetID(this) == DrawerMenu.FLASH_KEYBOARD || Utility.getWidgetID(this) == DrawerMenu.FLASH_SCREEN) {
                Utility.setWidgetID(this, DrawerMenu.FLASH_FEATURES);
            }
        }
        if (!isWidgetExists) {
            Utility.setWidgetID(this, 0);
        }
        // hideDrawer is false because the drawer has not been opened yet at start-up.
        navigateToView(Utility.getWidgetID(this), false);
        // Resetting to 0 means the stored widget id is used only for this one start-up navigation.
        Utility.setWidgetID(this, 0);
    }

    /**
     * While the drawer is not built yet, drawer is null; the resulting exception is caught and
     * only logged.
     */
    private void toggleDrawer() {
        try {
            if (!drawer.isDrawerOpen(mListView))
                drawer.openDrawer(mListView);
            else
                drawer.closeDrawer(mListView);
        } catch (Exception e) {
            Logcat.e("toggleDrawer", "toggleDrawer Exception: " + e.toString());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // The home button toggles the drawer, and the call still falls through to the default
            // handling.
            if (item.getItemId() == android.R.id.home)
                try {
                    toggleDrawer();
                } catch (Exception e) {
                }
        return super.onOptionsItemSelected(item);
    }

    /**
     * menuPosition indexes mMenus, and the switch below works on that entry's id. The widget answer
     * may arrive after the activity's state is saved, so transactions allow state loss; the
     * request runs again when the activity is created again. An id matched by
     * no case keeps the current fragment and title, but selectedMenuPosition is still updated.
     */
    private void navigateToView(int menuPosition, boolean hideDrawer) {
        // An index outside mMenus throws here before any fragment changes.
        DrawerMenu drawerMenu = mMenus.get(menuPosition);
        // A toggle, not a close: it closes the drawer only if the drawer is open.
        if (hideDrawer)
            toggleDrawer();
        selectedMenuPosition = menuPosition;
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (drawerMenu.getId()) {
            case DrawerMenu.HOME:
                mActionBarTitle = getResources().getString(R.string.home);
                // Deeplink users get HomeFragment; everyone else gets HomeNativeFragment, which
                // loads its own content.
                if (Utility.isDeeplinkUser(this)) {
                    fragmentManager.beginTransaction().replace(R.id.container, new HomeFragment()).commitAllowingStateLoss();
                }else
                    fragmentManager.beginTransaction().replace(R.id.container, new HomeNativeFragment()).commitAllowingStateLoss();
                setActionBarTitle(getResources().getString(R.string.home), true);
                break;
            case DrawerMenu.FLASH_FEATURES:
                mActionBarTitle = getResources().getString(R.string.flash);
                fragmentManager.beginTransaction().replace(R.id.container, FlashFragment.getNewInstance(DrawerMenu.FLASH_TYPE)).commitAllowingStateLoss();
                setActionBarTitle(getResources().getString(R.string.flash), true);
                break;
            // The nested switches form one lookup: each default hands the id to the next group, so
            // every id is checked against all four groups in turn.
            default:
                switch (drawerMenu.getId()) {
                    case DrawerMenu.HOROSCOPE:
                        mActionBarTitle = getResources().getString(R.string.horoscope);
                        fragmentManager.beginTransaction().replace(R.id.container, new FlashSunsignsFragment()).commitAllowingStateLoss();
                        setActionBarTitle(getResources().getString(R.string.horoscope), true);
                        break;
                    case DrawerMenu.FREE_WIFI:
                        mActionBarTitle = getResources().getString(R.string.wifi);
                        fragmentManager.beginTransaction().replace(R.id.container, new FlashWifiFragment()).commitAllowingStateLoss();
                        setActionBarTitle(getResources().getString(R.string.wifi), true);
                        break;
                    case DrawerMenu.PHOTO_EDITOR:
                        mActionBarTitle = getResources().getString(R.string.photo_editor);
                        fragmentManager.beginTransaction().replace(R.id.container, new FlashPhotoEditorFragment()).commitAllowingStateLoss();
                        setActionBarTitle(getResources().getString(R.string.photo_editor), true);
                        break;
                    default:
                        switch (drawerMenu.getId()) {
                            case DrawerMenu.TRANSLATION:
                                mActionBarTitle = getResources().getString(R.string.translator);
                                fragmentManager.beginTransaction().replace(R.id.container, new FlashTranslatorFragment()).commitAllowingStateLoss();
                                setActionBarTitle(getResources().getString(R.string.translator), true);
                                break;
                            case DrawerMenu.WHATSAPP_STICKERS:
                                mActionBarTitle = getResources().getString(R.string.whatsApp_strickers);
                                fragmentManager.beginTransaction().replace(R.id.container, new FlashWhatsAppStickerFragment()).commitAllowingStateLoss();
                                setActionBarTitle(getResources().getString(R.string.whatsApp_strickers), true);
                                break;
                            case DrawerMenu.HOLOGRAM:
                                mActionBarTitle = getResources().getString(R.string.hologram);
                                fragmentManager.beginTransaction().replace(R.id.container, new FlashHologramFragment()).commitAllowingStateLoss();
                                setActionBarTitle(getResources().getString(R.string.hologram), true);
                                break;
                            default:
                                switch (drawerMenu.getId()) {
                                    case DrawerMenu.MOBILE_NUMBER_LOCATION:
                                        mActionBarTitle = getResources().getString(R.string.mobile_location);
                                        fragmentManager.beginTransaction().replace(R.id.container, new FlashCellLocationFragment()).commitAllowingStateLoss();
                                        setActionBarTitle(getResources().getString(R.string.mobile_location), true);
                                        break;
                                    case DrawerMenu.X_RAY_SCANNER:
                                        mActionBarTitle = getResources().getString(R.string.xray);
                                        fragmentManager.beginTransaction().replace(R.id.container, new FlashXRayFragment()).commitAllowingStateLoss();
                                        setActionBarTitle(getResources().getString(R.string.xray), true);
                                        break;
                                    case DrawerMenu.SCALE:
                                        mActionBarTitle = getResources().getString(R.string.scale);
                                        fragmentManager.beginTransaction().replace(R.id.container, new FlashScaleFragment()).commitAllowingStateLoss();
                                        setActionBarTitle(getResources().getString(R.string.scale), true);
                                        break;
                                }
                                break;
                        }
                        break;
                }
                break;
        }
        // Asks the list to redraw its rows once the selected position has changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty title falls back to the app name. Each call inflates a new custom view that
     * replaces the previous one, and isHome false leaves the home-button flags as they were.
     */
    public void setActionBarTitle(String preTitle, boolean isHome) {
        ActionBar actionbar = getSupportActionBar();
        String postTitle = "";
        if (preTitle != null && !preTitle.equals(""))
            postTitle = preTitle;
        else {
            postTitle = postTitle + getResources().getString(R.string.app_name);
        }

        LayoutInflater inflator = getLayoutInflater();
        // Inflated with no parent, so the layout parameters given to setCustomView decide its size
        // and centering.
        View v = inflator.inflate(R.layout.layout_actionbar, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        TextView titleTextView = v.findViewById(R.id.actionbar_textview);
        titleTextView.setText(postTitle);

        actionbar.setCustomView(v, layoutParams);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);

        if (isHome) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Adjust.onPause();
        // The menu is refreshed only for the billing request, a successful result and a true
        // billing status. If home was showing it is opened again, and hideDrawer true toggles the
        // drawer.
        if (requestCode == PAYMENT_BILLING_CODE && resultCode == Activity.RESULT_OK && MA_BInfo.getBStatus(this)) {
            mAdapter.notifyDataSetChanged();
            if (selectedMenuPosition == 0) {
                navigateToView(selectedMenuPosition, true);
            }
        }
    }

    @Override
    public void clickOnUpdateApp() {
        // Only deeplink users are sent to the billing screen, with "FromWhere" marking it as
        // started from inside the app.
        if (Utility.isDeeplinkUser(this)) {
            Intent intent = new Intent(MainActivity.this, MA_BActivity.class);
            intent.putExtra("FromWhere", "InsideApp");
            startActivityForResult(intent, PAYMENT_BILLING_CODE);
        }
    }


    /**
     * Makes the widget request and turns its answer into the drawer menu. Because it is started in
     * onCreate, the drawer and first screen appear only after it finishes.
     */
    public class CheckWidgetAvailibility extends AsyncTask<String, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject jsonObject;
            try {
                JSONParser jsonParser = new JSONParser();
                // The URL reads CHECK_WIDGET_URL + "IDService=<service id>&DeviceID=<encoded
                // device id>". Only the device id is URL-encoded, and the single-argument encode
                // uses the platform default charset.
                String tUrl = Utility.CHECK_WIDGET_URL + "IDService=" + getString(R.string.serviceId) + "&DeviceID=" + URLEncoder.encode(MA_DeviceInfo.getDeviceId(mContext));
                // The country from billing info takes priority. Otherwise a deeplink user's
                // stored, non-empty country code is sent, and for everyone else no country is
                // added.
                if (MA_BInfo.getBStatus(mContext))
                    tUrl = tUrl + "&country=" + MA_BInfo.getCountry(mContext);
                else if (Utility.isDeeplinkUser(mContext) && Utility.getCountryCode(mContext) != null && !Utility.getCountryCode(mContext).equals(""))
                    tUrl = tUrl + "&country=" + Utility.getCountryCode(mContext);
                Log.e("URL", "CheckWidgetAvailibility: " + tUrl);
                // Any failure building or making the request leaves a null result, which
                // onPostExecute handles.
                jsonObject = jsonParser.getJSONObjectFromUrl(tUrl);
            } catch (Exception ae) {
                jsonObject = null;
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            ArrayList<DrawerMenu> drawerMenuArrayList = new ArrayList<>();

            try {
                // Each part of the menu is added in its own try, so one failing part does not stop
                // the others; home is added first.
                drawerMenuArrayList.add(DrawerMenu.getHomeDrawerMenu(mContext));
            } catch (Exception e) {
            }

            try {
                // Deeplink users get their entries from the response; other users get a fixed menu
                // that does not depend on the response.
                if (Utility.isDeeplinkUser(mContext)) {
                    try {
                        if (jsonObject != null) {
                            try {
                                // The country is read in its own try, so a bad "Country" value
                                // still lets the widgets be read.
                                if (jsonObject.has("Country") && !jsonObject.isNull("Country")) {
                                    JSONObject countryObject = jsonObject.getJSONObject("Country");
                                    if (countryObject.has("Name") && !countryObject.isNull("Name")) {
                                        Utility.setCouuntryCode(mContext, countryObject.getString("Name"));
                                    }
                                }
                            } catch (Exception e) {
                            }
                            if (jsonObject.has("Widgets") && !jsonObject.isNull("Widgets")) {
                                JSONArray widgetsJAray = jsonObject.getJSONArray("Widgets");
                                if (widgetsJAray != null && widgetsJAray.length() > 0) {
                                    Log.e("onPostExecute", "widgetsArray: ");
                                    drawerMenuArrayList.addAll(DrawerMenu.getDrawerMenuList(widgetsJAray));
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                } else {
                    drawerMenuArrayList.addAll(DrawerMenu.getOrganicUserMenu(mContext));
                }

            } catch (Exception e) {
            }

            try {
                // The upgrade entry is always placed last, after home and any widget or fixed
                // entries.
                drawerMenuArrayList.add(DrawerMenu.getUpgradeDrawerMenu(mContext));
            } catch (Exception e) {
            }

            try {
                // Stored statically so setDrawerMenu can read it back through
                // DrawerMenu.getsDrawerMenuList.
                DrawerMenu.setsDrawerMenuList(drawerMenuArrayList);
            } catch (Exception e) {
            }

            // Runs even when the request failed: a deeplink user with a null result then sees only
            // the home and upgrade entries.
            setupDrawer();
        }
    }
}
