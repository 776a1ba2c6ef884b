/*
 * Supplies the home pager with two list pages that show the static games and videos lists kept by
 * HomeNativeFragment.
 */
package com.dalvono.funbox.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

/**
 * The home pager: page 0 lists the games, page 1 the videos.
 */
public class MyTabsPagerAdapter extends FragmentStatePagerAdapter {

    public MyTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets a fresh fragment that learns its page only from its arguments, which the
        // framework keeps when it restores the fragment. ContentListFragment is public and static
        // so it can be recreated that way.
        ContentListFragment fragment = new ContentListFragment();
        Bundle args = new Bundle();
        args.putInt(ContentListFragment.PAGE, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public static class ContentListFragment extends ListFragment {
        static final String PAGE = "page";

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Page 0 shows the games and any other page shows the videos. The adapter holds the
            // static list itself and shows each item's toString, which for FunBox is its title.
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                    getArguments().getInt(PAGE) == 0 ? HomeNativeFragment.mGamesList : HomeNativeFragment.mVideosList));
        }
    }
}
