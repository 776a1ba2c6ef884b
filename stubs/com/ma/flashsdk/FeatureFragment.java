// Stand-in for the maker's feature SDK (com.ma.flashsdk): each feature screen is a plain screen that
// shows the feature's name.
package com.ma.flashsdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class FeatureFragment extends Fragment {
    private final String name;

    protected FeatureFragment(String name) {
        this.name = name;
    }

    public String getText() {
        return name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(24);
        view.setText(getText());
        return view;
    }
}
