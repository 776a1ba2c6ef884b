/*
 * Loads a content listing over the network each time the view is created and shows it as a games
 * page, a videos page or both. onCreateView finds and hides the tab strip, then starts GetDataView
 * if the device is online. That task empties the two static lists, shows a loading dialog and
 * fetches JSON in the background. On the main thread it removes the dialog, fills the lists from
 * the response, records the response's type in Utility.CONTENT_TYPE and finally calls setupTabs.
 * The static lists and Utility.CONTENT_TYPE are shared state that other code can read after
 * setupTabs builds the pager adapter.
 */
package com.dalvono.funbox.views;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.dalvono.funbox.R;
import com.dalvono.funbox.modles.FunBox;
import com.dalvono.funbox.utils.JSONParser;
import com.dalvono.funbox.utils.MyCustomViewPager;
import com.dalvono.funbox.utils.Utility;
import com.mob.sdk.utilities.MA_Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeNativeFragment extends Fragment {
    public static final String tag = "HomeNativeFragment";
    private Context mContext;
    private View mView;
    /**
     * Loading dialog of the current request, created in onPreExecute and removed either in
     * onPostExecute or in onDestroyView when the view goes away first.
     */
    private Dialog dialog;
    private TabLayout mTabLayout;
    private MyCustomViewPager viewPager;
    /**
     * Replaced by a new adapter on every setupTabs call, built on the child fragment manager.
     */
    private MyTabsPagerAdapter mAdapter;
    /**
     * Last load started by loadData. It is not reassigned when offline, so it can still point at
     * an earlier, finished task.
     */
    private AsyncTask<Void, Integer, JSONObject> mLoad;

    /**
     * Shared statically; each new load empties them before filling them again.
     */
    public static ArrayList<FunBox> mGamesList = new ArrayList<>();
    /**
     * Filled only from a "VideosResult" section, while mGamesList is filled only from
     * "GamesResult".
     */
    public static ArrayList<FunBox> mVideosList = new ArrayList<>();

    public HomeNativeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps mContext and its fields across configuration changes.
        // onCreateView still runs again afterwards and starts a new load; onDestroyView cancels
        // the old one.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout parameters; the fragment manager attaches the
        // returned view itself.
        mView = inflater.inflate(R.layout.fragment_native_home, container, false);
        // The activity is kept as the context for the connectivity check, the dialog, the parser
        // and the service id string.
        mContext = getActivity();

        // initialize must run before loadData so the tab strip and pager exist and are hidden
        // before any result can reach setupTabs.
        initialize();
        loadData();
        return mView;
    }

    private void loadData() {
        // When offline only a toast appears: no task runs, setupTabs is never called and the pager
        // is left without an adapter.
        if (MA_Utility.isOnline(mContext))
            mLoad = new GetDataView().execute();
        else
            Toast.makeText(mContext, "Internet connection not available", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        Adjust.onPause();
    }

    /**
     * A load still running belongs to this view: it is cancelled with its dialog, and the next
     * view starts its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so setupTabs never
        // touches the views of a destroyed layout.
        if (mLoad != null)
            mLoad.cancel(true);
        // The dialog is removed here because the cancelled task will not reach the removal in
        // onPostExecute.
        Utility.removeDialog(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void initialize() {
        mTabLayout = mView.findViewById(R.id.tabs);
        viewPager = mView.findViewById(R.id.pager);
        // The strip stays hidden unless setupTabs reaches its two-tab branch.
        mTabLayout.setVisibility(View.GONE);
    }

    /**
     * Called once per finished request, whatever its outcome. Utility.CONTENT_TYPE picks the
     * layout: GAMES locks the pager on page 0, VIDOES locks it on page 1, and any other value
     * enables swiping and shows two tabs.
     */
    public void setupTabs() {
        // A new adapter each call, so a repeated load does not reuse the pages of an earlier one.
        mAdapter = new MyTabsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        if (Utility.CONTENT_TYPE == Utility.GAMES) {
            viewPager.setSwipeable(false);
            viewPager.setCurrentItem(0);
        } else if (Utility.CONTENT_TYPE == Utility.VIDOES) {
            viewPager.setSwipeable(false);
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setSwipeable(true);
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.addTab(mTabLayout.newTab().setText("Games"));
            mTabLayout.addTab(mTabLayout.newTab().setText("Videos"));
            // Pager swipes select the matching tab, and the listener below moves the pager when a
            // tab is tapped, so the two stay in step in both directions.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Runs its steps in AsyncTask order: onPreExecute and onPostExecute on the main thread,
     * doInBackground on a worker thread.
     */
    public class GetDataView extends AsyncTask<Void, Integer, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing first means a failed or empty response leaves both lists empty instead of
            // showing items from the previous load.
            mGamesList.clear();
            mVideosList.clear();
            // Stored in the fragment field so onDestroyView can remove it if the view is destroyed
            // before the result arrives.
            dialog = Utility.createDialog(mContext);
            dialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject;
            try {
                JSONParser jsonParser = new JSONParser(mContext);

                // The service id is appended directly to Utility.CONTENT_URL, with no separator
                // added here.
                String tempURL = Utility.CONTENT_URL+mContext.getString(R.string.serviceId);

                // Any failure in building or running the request is caught below and turns into a
                // null result, which onPostExecute treats as no data.
                jsonObject = jsonParser.getJSONFromUrl(tempURL, 1, null);
            } catch (Exception ae) {
                jsonObject = null;
            }
            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // The dialog is removed before parsing, so it goes away even when parsing throws.
                if (dialog != null)
                    Utility.removeDialog(dialog);
                if (jsonObject != null) {
                    // Only an "Error" value of 0 is parsed. A missing or non-zero "Error" leaves
                    // both lists empty and CONTENT_TYPE unchanged, yet setupTabs still runs.
                    if (jsonObject.has("Error") && jsonObject.getInt("Error") == 0) {
                        if (jsonObject.has("Vertical")) {
                            String mData = jsonObject.getString("Vertical");
                            JSONObject mContentObject;
                            JSONArray mContentAray;
                            JSONArray mItemContent;
                            // "Vertical" is compared case-insensitively. "Others" sets OTHER and
                            // reads both sections, "Games" sets GAMES, "Videos" sets VIDOES, and
                            // any other value leaves CONTENT_TYPE as it was.
                            if (mData.equalsIgnoreCase("Others")) {
                                Utility.CONTENT_TYPE = Utility.OTHER;
                                if (jsonObject.has("GamesResult")) {
                                    // This inner catch only wraps the games section of the
                                    // "Others" case, so a malformed games section still lets the
                                    // videos section be read.
                                    try {
                                        mData = jsonObject.getString("GamesResult");
                                        mContentObject = new JSONObject(mData);
                                        if (mContentObject != null && mContentObject.has("Content") && !mContentObject.isNull("Content")) {
                                            mContentAray = mContentObject.getJSONArray("Content");
                                            if (mContentAray != null && mContentAray.length() > 0) {
                                                // Only the first element of "Content" is examined.
                                                // Its "HTML5" array holds groups, each with its own
                                                // "Content" array, and all groups' items are
                                                // appended in order.
                                                if (mContentAray.getJSONObject(0).has("HTML5")) {
                                                    mContentAray = mContentAray.getJSONObject(0).getJSONArray("HTML5");
                                                    if (mContentAray != null && mContentAray.length() > 0) {
                                                        for (int i = 0; i < mContentAray.length(); i++) {
                                                            // getJSONArray throws when a group lacks "Content",
                                                            // which stops that section at the first such group
                                                            // while keeping the items already added.
                                                            mItemContent = mContentAray.getJSONObject(i).getJSONArray("Content");
                                                            mGamesList.addAll(FunBox.getGigaPlayArray(mItemContent));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception rw) {
                                    }
                                }
                                // Unlike the games section, a failure here is caught only by the
                                // outer catch, which skips the rest of the parsing.
                                if (jsonObject.has("VideosResult")) {
                                    mData = jsonObject.getString("VideosResult");
                                    mContentObject = new JSONObject(mData);
                                    if (mContentObject != null && mContentObject.has("Content") && !mContentObject.isNull("Content")) {
                                        mContentAray = mContentObject.getJSONArray("Content");
                                        if (mContentAray != null && mContentAray.length() > 0) {
                                            // Same layout as the games section, but the groups sit
                                            // under "Videos" in the first element.
                                            if (mContentAray.getJSONObject(0).has("Videos")) {
                                                mContentAray = mContentAray.getJSONObject(0).getJSONArray("Videos");
                                                if (mContentAray != null && mContentAray.length() > 0) {
                                                    for (int i = 0; i < mContentAray.length(); i++) {
                                                        mItemContent = mContentAray.getJSONObject(i).getJSONArray("Content");
                                                        mVideosList.addAll(FunBox.getGigaPlayArray(mItemContent));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (mData.equalsIgnoreCase("Games")) {
                                // With "Games" only the games section is read, even if the
                                // response also carries "VideosResult".
                                Utility.CONTENT_TYPE = Utility.GAMES;
                                if (jsonObject.has("GamesResult")) {
                                    mData = jsonObject.getString("GamesResult");
                                    mContentObject = new JSONObject(mData);
                                    if (mContentObject != null && mContentObject.has("Content") && !mContentObject.isNull("Content")) {
                                        mContentAray = mContentObject.getJSONArray("Content");
                                        if (mContentAray != null && mContentAray.length() > 0) {
                                            if (mContentAray.getJSONObject(0).has("HTML5")) {
                                                mContentAray = mContentAray.getJSONObject(0).getJSONArray("HTML5");
                                                if (mContentAray != null && mContentAray.length() > 0) {
                                                    for (int i = 0; i < mContentAray.length(); i++) {
                                                        mItemContent = mContentAray.getJSONObject(i).getJSONArray("Content");
                                                        mGamesList.addAll(FunBox.getGigaPlayArray(mItemContent));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (mData.equalsIgnoreCase("Videos")) {
                                // With "Videos" only the videos section is read, and any
                                // "GamesResult" is ignored.
                                Utility.CONTENT_TYPE = Utility.VIDOES;
                                if (jsonObject.has("VideosResult")) {
                                    mData = jsonObject.getString("VideosResult");
                                    mContentObject = new JSONObject(mData);
                                    if (mContentObject != null && mContentObject.has("Content") && !mContentObject.isNull("Content")) {
                                        mContentAray = mContentObject.getJSONArray("Content");
                                        if (mContentAray != null && mContentAray.length() > 0) {
                                            if (mContentAray.getJSONObject(0).has("Videos")) {
                                                mContentAray = mContentAray.getJSONObject(0).getJSONArray("Videos");
                                                if (mContentAray != null && mContentAray.length() > 0) {
                                                    for (int i = 0; i < mContentAray.length(); i++) {
                                                        mItemContent = mContentAray.getJSONObject(i).getJSONArray("Content");
                                                        mVideosList.addAll(FunBox.getGigaPlayArray(mItemContent));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception re) {
            }
            // Placed outside the try, so the pager is always set up after a non-cancelled request,
            // even with empty lists after a failed or malformed response.
            setupTabs();
        }
    }
}
