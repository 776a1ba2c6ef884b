// Stand-in for the maker's feature SDK (com.ma.flashsdk): a plain screen showing the feature's name.
package com.ma.flashsdk.scale;

import com.ma.flashsdk.FeatureFragment;

public class FlashScaleFragment extends FeatureFragment {
    public FlashScaleFragment() {
        super("Scale");
    }
}
