// Stand-in for the maker's SDK (com.mob.sdk): the lookup's callback.
package com.mob.sdk.interfaces;

public interface MA_OnLookUp {
    void lookupResult(int result, String resultDescription, Boolean Billing, String resultDate, String AutoSignature);
}
