// Stand-in for the maker's feature SDK (com.ma.flashsdk): a plain screen showing the feature's name.
package com.ma.flashsdk.hologram;

import com.ma.flashsdk.FeatureFragment;

public class FlashHologramFragment extends FeatureFragment {
    public FlashHologramFragment() {
        super("Hologram");
    }
}
