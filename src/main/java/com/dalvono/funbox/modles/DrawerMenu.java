/*
 * Builds navigation drawer entries, each an id, a title and an icon resource, either from a fixed
 * list for organic users or by parsing a JSON array. getDrawerMenuList resets the static
 * FLASH_TYPE and then calls getDrawerMenu for each element. getDrawerMenu sets icons by id, merges
 * keyboard and screen flash ids into one FLASH_FEATURES entry and updates FLASH_TYPE as it goes.
 * The list filter reads FLASH_TYPE after each element, so the result depends on the order of the
 * JSON elements and on this shared static state.
 */
package com.dalvono.funbox.modles;

import android.content.Context;
import android.util.Log;

import com.dalvono.funbox.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawerMenu {
    /**
     * Ids compared with the "ID" values of the JSON entries; FLASH_KEYBOARD (4) and FLASH_SCREEN
     * (5) are rewritten to FLASH_FEATURES (-1) by getDrawerMenu, so no parsed entry keeps 4 or 5.
     */
    public static final int HOME = 0;
    public static final int HOROSCOPE = 1;
    public static final int FREE_WIFI = 2;
    public static final int FLASH_KEYBOARD = 4;
    public static final int FLASH_SCREEN = 5;
    public static final int FLASH_FEATURES = -1;
    public static final int PHOTO_EDITOR = 6;
    public static final int TRANSLATION = 18;
    public static final int WHATSAPP_STICKERS = 19;
    public static final int HOLOGRAM = 20;
    public static final int X_RAY_SCANNER = 22;
    public static final int MOBILE_NUMBER_LOCATION = 23;
    public static final int SCALE = 24;
    /**
     * Used only by getUpgradeDrawerMenu; it is not in the getDrawerMenuList id filter, so a parsed
     * entry with this id is kept only once FLASH_TYPE has become 0.
     */
    public static final int UPGRADE_TO_PREMIUM = 9999999;
    /**
     * Starts at -1, which is none of the three listed states. getOrganicUserMenu and getDrawerMenu
     * overwrite it, and getDrawerMenuList resets it to -1 before each list.
     */
    public static int FLASH_TYPE = FLASH_FEATURES; // 0 = keyboard and screen flash, 4 = FLASH_KEYBOARD only, 5 = FLASH_SCREEN only

    /**
     * Static holder exposed through the accessor pair below; no method in this class fills it.
     */
    public static ArrayList<DrawerMenu> sDrawerMenuList;

    /**
     * @return the sDrawerMenuList
     */
    public static ArrayList<DrawerMenu> getsDrawerMenuList() {
        return sDrawerMenuList;
    }

    /**
     * @param sDrawerMenuList the sDrawerMenuList to set
     */
    public static void setsDrawerMenuList(ArrayList<DrawerMenu> sDrawerMenuList) {
        DrawerMenu.sDrawerMenuList = sDrawerMenuList;
    }

    private int id;
    private String title;
    private int iconResource;

    /**
     * Leaves id at 0, which equals HOME, so a JSON object without a usable "ID" parses as a HOME
     * entry.
     */
    public DrawerMenu() {

    }

    public DrawerMenu(int id) {
        this.id = id;
    }

    public DrawerMenu(int id, String title, int iconResource) {
        this.id = id;
        this.title = title;
        this.iconResource = iconResource;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the iconResource
     */
    public int getIconResource() {
        return iconResource;
    }

    /**
     * @param iconResource the iconResource to set
     */
    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    /**
     * Returns null instead of throwing when the string lookup fails, so callers must check the
     * result.
     */
    public static DrawerMenu getHomeDrawerMenu(Context context) {
        DrawerMenu homeDrawerMenu = null;
        try {
            homeDrawerMenu = new DrawerMenu(HOME, context.getResources().getString(R.string.home), R.drawable.ic_home);
        } catch (Exception e) {
        }

        return homeDrawerMenu;
    }

    /**
     * Same null-on-failure contract as getHomeDrawerMenu.
     */
    public static DrawerMenu getUpgradeDrawerMenu(Context context) {
        DrawerMenu upgradeDrawerMenu = null;
        try {
            upgradeDrawerMenu = new DrawerMenu(UPGRADE_TO_PREMIUM, context.getResources().getString(R.string.upgrade_to_premium), R.drawable.ic_btn_premium);
        } catch (Exception e) {
        }

        return upgradeDrawerMenu;
    }

    public static ArrayList<DrawerMenu> getOrganicUserMenu(Context context) {
        ArrayList<DrawerMenu> drawerMenuArrayList = new ArrayList<DrawerMenu>();

        try {
            // 0 marks both flash kinds as available, so the single Flash entry added next covers
            // keyboard and screen flash; if a later step throws, the caller gets the entries added
            // so far.
            FLASH_TYPE = 0;
            drawerMenuArrayList.add(new DrawerMenu(FLASH_FEATURES, context.getResources().getString(R.string.flash), R.drawable.ic_menu_flash));
            drawerMenuArrayList.add(new DrawerMenu(FREE_WIFI, context.getResources().getString(R.string.wifi), R.drawable.ic_menu_wifi));
            drawerMenuArrayList.add(new DrawerMenu(PHOTO_EDITOR, context.getResources().getString(R.string.photo_editor), R.drawable.ic_menu_photoeditor));
            drawerMenuArrayList.add(new DrawerMenu(TRANSLATION, context.getResources().getString(R.string.translator), R.drawable.ic_menu_transletor));
            drawerMenuArrayList.add(new DrawerMenu(WHATSAPP_STICKERS, context.getResources().getString(R.string.whatsApp_strickers), R.drawable.ic_menu_ws));
            drawerMenuArrayList.add(new DrawerMenu(HOLOGRAM, context.getResources().getString(R.string.hologram), R.drawable.ic_menu_hologram));
        } catch (Exception e) {
        }
        return drawerMenuArrayList;

    }

    /**
     * Never returns null: a failure is logged, and the partly filled object is returned, e.g. id 0
     * and a null title when the argument is null. An id with no branch below keeps icon resource
     * 0.
     */
    public static DrawerMenu getDrawerMenu(JSONObject drawerMenuObject) {
        DrawerMenu drawerMenu = new DrawerMenu();
        try {
            if (drawerMenuObject.has("ID") && !drawerMenuObject.isNull("ID")) {
                drawerMenu.setId(drawerMenuObject.getInt("ID"));
                try {
                    if (drawerMenu.getId() == HOROSCOPE) {
                        drawerMenu.setIconResource(R.drawable.ic_menu_horoscope);
                    } else if (drawerMenu.getId() == FLASH_KEYBOARD) {
                            // Flash ids update FLASH_TYPE as a two-step merge; for elements [4, 5]
                            // after a reset to -1, the first sets it to 4 and the second, seeing
                            // 4, sets it to 0.
                            drawerMenu.setId(FLASH_FEATURES);
                            if (FLASH_TYPE == FLASH_SCREEN) {
                                FLASH_TYPE = 0;
                            } else {
                                FLASH_TYPE = FLASH_KEYBOARD;
                            }

                            drawerMenu.setIconResource(R.drawable.ic_menu_flash);
                        } else if (drawerMenu.getId() == FLASH_SCREEN) {
                            drawerMenu.setId(FLASH_FEATURES);
                            if (FLASH_TYPE == FLASH_KEYBOARD) {
                                FLASH_TYPE = 0;
                            } else {
                                FLASH_TYPE = FLASH_SCREEN;
                            }
                            drawerMenu.setIconResource(R.drawable.ic_menu_flash);
                        } else if (drawerMenu.getId() == PHOTO_EDITOR) {
                            drawerMenu.setIconResource(R.drawable.ic_menu_photoeditor);
                        } else if (drawerMenu.getId() == TRANSLATION) {
                            drawerMenu.setIconResource(R.drawable.ic_menu_transletor);
                        } else if (drawerMenu.getId() == FREE_WIFI) {
                            drawerMenu.setIconResource(R.drawable.ic_menu_wifi);
                        } else if (drawerMenu.getId() == WHATSAPP_STICKERS) {
                            drawerMenu.setIconResource(R.drawable.ic_menu_ws);
                        } else if (drawerMenu.getId() == HOLOGRAM) {
                            drawerMenu.setIconResource(R.drawable.ic_menu_hologram);
                        } else if (drawerMenu.getId() == X_RAY_SCANNER) {
                            drawerMenu.setIconResource(R.drawable.ic_menu_xray);
                        } else if (drawerMenu.getId() == MOBILE_NUMBER_LOCATION) {
                            drawerMenu.setIconResource(R.drawable.ic_menu_ml);
                        } else if (drawerMenu.getId() == SCALE) {
                            drawerMenu.setIconResource(R.drawable.ic_menu_scale);
                        }

                    }
                    catch(Exception e){

                    }

            }
            if (drawerMenuObject.has("Name") && !drawerMenuObject.isNull("Name")) {

                // Both flash entries get the same fixed title, matched case-insensitively, so the
                // merged entry reads "Flash" whichever id came first.
                if(drawerMenuObject.getString("Name").equalsIgnoreCase("FlashKeyboard") || drawerMenuObject.getString("Name").equalsIgnoreCase("FlashScreen")){
                    drawerMenu.setTitle("Flash");
                }else
                    drawerMenu.setTitle(drawerMenuObject.getString("Name"));
            }

        }catch (Exception e){
            // Logged at error level; fields set before the exception stay on the returned object.
            Log.e("getDrawerMenu", "Exception: " + e.toString()); }

        return drawerMenu;
    }

    /**
     * A null or empty array, or any exception while looping, yields the entries collected so far,
     * possibly an empty list, never null.
     */
    public static ArrayList<DrawerMenu> getDrawerMenuList(JSONArray jsonArray) {
        ArrayList<DrawerMenu> drawerMenuArrayList = new ArrayList<DrawerMenu>();

        try {
            // Reset is required because the flag survives between calls; if it were left at 5 and
            // the array held only id 4, getDrawerMenu would set it to 0 and the only Flash entry
            // would be dropped.
            FLASH_TYPE = FLASH_FEATURES;
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DrawerMenu drawerMenu = getDrawerMenu(jsonArray.getJSONObject(i));
                        // While FLASH_TYPE is 0 only flash entries are skipped, and every other id
                        // is kept without the whitelist check. For [4, 5] the first Flash entry
                        // passes the whitelist (type 4) and the second is skipped (type 0),
                        // leaving one entry.
                        if (FLASH_TYPE == 0) {
                            if (drawerMenu.getId() != FLASH_FEATURES)
                                drawerMenuArrayList.add(drawerMenu);
                        } else if (drawerMenu.getId() == FLASH_FEATURES || drawerMenu.getId() == FREE_WIFI || drawerMenu.getId() == WHATSAPP_STICKERS || drawerMenu.getId() == HOLOGRAM || drawerMenu.getId() == HOROSCOPE || drawerMenu.getId() == PHOTO_EDITOR || drawerMenu.getId() == X_RAY_SCANNER
                                || drawerMenu.getId() == MOBILE_NUMBER_LOCATION ||drawerMenu.getId() == SCALE   || drawerMenu.getId() == TRANSLATION )
                            drawerMenuArrayList.add(drawerMenu);
                    }
                }
            }
        } catch (Exception e) {

        }
        // Logs the final count at error level on every call.
        Log.e("getDrawerMenuList", "drawerMenuArrayList: "+drawerMenuArrayList.size());
        return drawerMenuArrayList;
    }

}
