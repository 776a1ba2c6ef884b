/*
 * Turns a JSON array of content entries into FunBox items that hold only a title. Because toString
 * returns that title, any list adapter that renders items by toString shows it as the row text.
 */
package com.dalvono.funbox.modles;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One content item of the portal, a game or a video.
 */
public class FunBox {
    private String title;

    public String getTitle() {
        return title;
    }

    /**
     * Reads the items of a "Content" array; entries that are not objects are skipped.
     */
    public static ArrayList<FunBox> getGigaPlayArray(JSONArray contentArray) {
        ArrayList<FunBox> items = new ArrayList<>();
        // The null check is part of the loop condition, so a null array gives an empty list
        // instead of an exception.
        for (int i = 0; contentArray != null && i < contentArray.length(); i++) {
            JSONObject itemObject = contentArray.optJSONObject(i);
            if (itemObject != null) {
                FunBox item = new FunBox();
                item.title = itemObject.optString("Title");
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public String toString() {
        return title;
    }
}
