// Stand-in for the maker's feature SDK (com.ma.flashsdk): a plain screen showing the feature's name.
package com.ma.flashsdk.whatsappstrcikers.WhatsAppBasedCode;

import com.ma.flashsdk.FeatureFragment;

public class FlashWhatsAppStickerFragment extends FeatureFragment {
    public FlashWhatsAppStickerFragment() {
        super("WhatsApp stickers");
    }
}
