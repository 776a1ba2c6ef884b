// Stand-in for the maker's SDK configuration (com.mob.sdk): it keeps the last configuration.
package com.mob.sdk;

import android.content.Context;

public class MobiboxConfig {
    private static MobiboxConfig current;
    private final boolean showLogs;
    private final String countryCode;
    private final boolean fireAD;

    public MobiboxConfig(Context context, boolean showLogs, String countryCode, boolean fireAD) {
        this.showLogs = showLogs;
        this.countryCode = countryCode;
        this.fireAD = fireAD;
        current = this;
    }

    public static MobiboxConfig getCurrent() {
        return current;
    }

    public boolean isShowLogs() {
        return showLogs;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isFireAD() {
        return fireAD;
    }
}
