// Stand-in for the maker's SDK (com.mob.sdk): the old-SDK data fetch's callback.
package com.mob.sdk.interfaces;

public interface MA_OnGetOldSdkUserData {
    void getOldSdkUserDataResult();
}
