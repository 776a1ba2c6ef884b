// Stand-in for the maker's feature SDK (com.ma.flashsdk). The content server's base URL comes from
// the setting flashsdk.baseUrl; its default is the stand-in server (stubs/servers) on loopback.
package com.ma.flashsdk.objects;

public class Flash_Constants {
    public static final String FLASH_BASE_URL = System.getProperty("flashsdk.baseUrl", "http://127.0.0.1:8480/");
}
