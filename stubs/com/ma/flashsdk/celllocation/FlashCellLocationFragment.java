// Stand-in for the maker's feature SDK (com.ma.flashsdk): a plain screen showing the feature's name.
package com.ma.flashsdk.celllocation;

import com.ma.flashsdk.FeatureFragment;

public class FlashCellLocationFragment extends FeatureFragment {
    public FlashCellLocationFragment() {
        super("Mobile location");
    }
}
