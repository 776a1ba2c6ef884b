/*
 * Checks how getDrawerMenuList and getDrawerMenu turn the server's widget entries into drawer
 * rows, and how they set the shared DrawerMenu.FLASH_TYPE along the way. AppTest resets FLASH_TYPE
 * to FLASH_FEATURES before each test, so each assertion on it sees only that test's effect.
 */
package com.dalvono.funbox.modles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalvono.funbox.AppTest;
import com.dalvono.funbox.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class DrawerMenuTest extends AppTest {

    private static List<Integer> ids(List<DrawerMenu> menus) {
        List<Integer> ids = new ArrayList<>();
        for (DrawerMenu menu : menus)
            ids.add(menu.getId());
        return ids;
    }

    @Test
    public void screenThenKeyboardMergeIntoOneFlashEntry() throws Exception {
        // FlashScreen (5) and flashkeyboard (4) yield one FLASH_FEATURES row named Flash, in the
        // place of the first of the two. With both present, the type is expected to be 0.
        ArrayList<DrawerMenu> menus = DrawerMenu.getDrawerMenuList(new JSONArray(
                "[{\"ID\":5,\"Name\":\"FlashScreen\"},{\"ID\":4,\"Name\":\"flashkeyboard\"},{\"ID\":1,\"Name\":\"Horoscope\"}]"));
        assertEquals(List.of(DrawerMenu.FLASH_FEATURES, DrawerMenu.HOROSCOPE), ids(menus));
        assertEquals("Flash", menus.get(0).getTitle());
        assertEquals(R.drawable.ic_menu_flash, menus.get(0).getIconResource());
        assertEquals(0, DrawerMenu.FLASH_TYPE);
    }

    @Test
    public void keyboardOnlyKeepsTheTypeAndFiltersUnknownIds() throws Exception {
        // With only the keyboard entry, FLASH_TYPE becomes FLASH_KEYBOARD. Id 99 and the Home
        // entry (0) are dropped, and the name's case does not matter.
        ArrayList<DrawerMenu> menus = DrawerMenu.getDrawerMenuList(new JSONArray(
                "[{\"ID\":4,\"Name\":\"FlashKeyboard\"},{\"ID\":99,\"Name\":\"Other\"},{\"ID\":0,\"Name\":\"Home\"},{\"ID\":20,\"Name\":\"Hologram\"}]"));
        assertEquals(List.of(DrawerMenu.FLASH_FEATURES, DrawerMenu.HOLOGRAM), ids(menus));
        assertEquals(DrawerMenu.FLASH_KEYBOARD, DrawerMenu.FLASH_TYPE);
        assertEquals(R.drawable.ic_menu_hologram, menus.get(1).getIconResource());
    }

    @Test
    public void missingIdOrName() throws Exception {
        // An object without an ID gets the HOME id. Without a Name the title is null, and the icon
        // still follows the id.
        DrawerMenu noId = DrawerMenu.getDrawerMenu(new JSONObject("{\"Name\":\"Scale\"}"));
        assertEquals(DrawerMenu.HOME, noId.getId());
        assertEquals("Scale", noId.getTitle());
        DrawerMenu noName = DrawerMenu.getDrawerMenu(new JSONObject("{\"ID\":22}"));
        assertNull(noName.getTitle());
        assertEquals(R.drawable.ic_menu_xray, noName.getIconResource());
    }
}
