/*
 * Gathers static helpers: a connectivity check, preference wrappers over PreferenceData, parsers
 * that read flags from a JSON configuration object with fixed fallbacks, and a non-cancelable
 * progress dialog with its dismiss helper. The JSON parsers swallow exceptions and return their
 * default. URL prefixes are built from Flash_Constants when the class loads.
 */
package com.dalvono.funbox.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.Window;

import com.dalvono.funbox.R;
import com.ma.flashsdk.objects.Flash_Constants;

import org.json.JSONObject;

public class Utility {
    public static final int GAMES = 0;
    public static final int VIDOES = 1;
    public static final int OTHER = 2;
    /**
     * Not initialised, so it starts at 0, equal to GAMES.
     */
    public static int CONTENT_TYPE;
    /**
     * Both prefixes are fixed at class load from the SDK base URL; callers append the query
     * values.
     */
    public static String CONTENT_URL = Flash_Constants.FLASH_BASE_URL + "getportalcontent/?IDService=";
    public static String CHECK_WIDGET_URL = Flash_Constants.FLASH_BASE_URL + "getwidgets?";

    /**
     * Check the Internet connection on user device.
     *
     * @param activity
     * @return true means internet connection is available and false means internet connection is not available.
     */
    public static boolean isNetworkAvailable(Context activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            if (connectivity.getActiveNetworkInfo() != null) {
                // Counts a network that is still connecting as available, so a request may still
                // fail right after this returns true.
                return (connectivity.getActiveNetworkInfo().isConnectedOrConnecting());
            } else
                return false;
        }
        return false;
    }

    public static void setDeeplinkUser(Context context, boolean b) {
        PreferenceData.setBooleanPrefs(PreferenceData.KEY_IS_DEEPLINK_USER, context, b);
    }

    public static boolean isDeeplinkUser(Context context) {
        return PreferenceData.getBooleanPrefs(PreferenceData.KEY_IS_DEEPLINK_USER, context);
    }

    /**
     * Stores the value as given; getCountryCode returns null until this has been called.
     */
    public static void setCouuntryCode(Context context, String response) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_COUNTRY_CODE, context, response);
    }

    public static String getCountryCode(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_COUNTRY_CODE, context);
    }

    public static void setWidgetID(Context context, int appWidgetId) {
        PreferenceData.setIntPref(PreferenceData.KEY_WIDGET_ID, context, appWidgetId);
    }

    public static int getWidgetID(Context context) {
        // Returns 0 when no widget id has been saved.
        return PreferenceData.getIntPref(PreferenceData.KEY_WIDGET_ID, context);
    }


    public static boolean getShowlogs(JSONObject jsonObject) {
        try {
            // Compares the value's string form, so both JSON true and the string "TRUE" enable
            // logs; a missing key or a null object gives false.
            if (jsonObject != null && jsonObject.has("showLogs") && jsonObject.get("showLogs").toString().equalsIgnoreCase("true")) {
                return true;
            } else
                return false;
        } catch (Exception e) {

        }
        return false;
    }

    public static int checkWidgetID(JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.has("widgetId")) {
                // getInt also accepts a numeric string; any other value throws, is caught and
                // yields 0, the same as a missing key.
                return jsonObject.getInt("widgetId");
            } else
                return 0;
        } catch (Exception e) {

        }
        return 0;
    }

    public static boolean getFireAD(JSONObject jsonObject) {
        try {
            // Defaults to true: only a "firead" value whose text is "false", in any case, returns
            // false.
            if (jsonObject != null && jsonObject.has("firead") && jsonObject.get("firead").toString().equalsIgnoreCase("false")) {
                return false;
            } else
                return true;

        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Because the dialog cannot be cancelled by the user, code that shows it must close it, for
     * example through removeDialog.
     */
    public static Dialog createDialog(Context mContext) {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_progress);
        dialog.setCancelable(false);
        return dialog;
    }

    public static void removeDialog(Dialog mDialog) {
        try {
            // Dismisses only a showing dialog and ignores null or a dialog that is not shown; any
            // exception from dismiss is swallowed.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
