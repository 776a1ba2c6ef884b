/*
 * Single-method callback interface; implementers respond in clickOnUpdateApp.
 */
package com.dalvono.funbox.utils;

public interface updateApp {
    void clickOnUpdateApp();
}
