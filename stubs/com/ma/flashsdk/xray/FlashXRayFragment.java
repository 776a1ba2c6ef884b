// Stand-in for the maker's feature SDK (com.ma.flashsdk): a plain screen showing the feature's name.
package com.ma.flashsdk.xray;

import com.ma.flashsdk.FeatureFragment;

public class FlashXRayFragment extends FeatureFragment {
    public FlashXRayFragment() {
        super("X-ray");
    }
}
