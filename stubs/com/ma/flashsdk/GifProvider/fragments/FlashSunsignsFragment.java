// Stand-in for the maker's feature SDK (com.ma.flashsdk): a plain screen showing the feature's name.
package com.ma.flashsdk.GifProvider.fragments;

import com.ma.flashsdk.FeatureFragment;

public class FlashSunsignsFragment extends FeatureFragment {
    public FlashSunsignsFragment() {
        super("Horoscope");
    }
}
