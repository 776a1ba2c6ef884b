// Stand-in for the maker's feature SDK (com.ma.flashsdk): a plain screen showing the feature's name.
package com.ma.flashsdk.translate;

import com.ma.flashsdk.FeatureFragment;

public class FlashTranslatorFragment extends FeatureFragment {
    public FlashTranslatorFragment() {
        super("Translator");
    }
}
