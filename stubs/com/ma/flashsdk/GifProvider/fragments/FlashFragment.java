// Stand-in for the maker's feature SDK (com.ma.flashsdk): a plain screen showing the feature's name
// and the flash type it was given.
package com.ma.flashsdk.GifProvider.fragments;

import android.os.Bundle;

import com.ma.flashsdk.FeatureFragment;

public class FlashFragment extends FeatureFragment {
    private static final String FLASH_TYPE = "flashType";

    public FlashFragment() {
        super("Flash");
    }

    public static FlashFragment getNewInstance(int flashType) {
        FlashFragment fragment = new FlashFragment();
        Bundle args = new Bundle();
        args.putInt(FLASH_TYPE, flashType);
        fragment.setArguments(args);
        return fragment;
    }

    public int getFlashType() {
        return getArguments() == null ? 0 : getArguments().getInt(FLASH_TYPE);
    }

    @Override
    public String getText() {
        return super.getText() + " (type " + getFlashType() + ")";
    }
}
