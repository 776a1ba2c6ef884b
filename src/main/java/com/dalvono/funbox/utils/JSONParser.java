/*
 * Fetches and parses the JSON object at a URL by handing only the URL to the flash SDK's own
 * JSONParser, using a new instance of that parser for every call.
 */
package com.dalvono.funbox.utils;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the JSON object at a URL. Method 1, the only one the app uses, is a GET without params.
 */
public class JSONParser {
    public JSONParser(Context context) {
    }

    public JSONObject getJSONFromUrl(String url, int method, Map<String, String> params) throws Exception {
        return new com.ma.flashsdk.Utilities.JSONParser().getJSONObjectFromUrl(url);
    }
}
