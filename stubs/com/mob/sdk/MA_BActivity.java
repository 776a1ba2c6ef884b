// Stand-in for the maker's billing screen (com.mob.sdk). No billing is done: it always answers
// unpaid (RESULT_CANCELED) and finishes.
package com.mob.sdk;

import android.app.Activity;
import android.os.Bundle;

public class MA_BActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
