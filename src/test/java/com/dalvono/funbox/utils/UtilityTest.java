/*
 * Pins down how Utility reads three values from a widget answer, including the cases of a missing
 * key and a null object.
 */
package com.dalvono.funbox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvono.funbox.AppTest;

import org.json.JSONObject;
import org.junit.Test;

public class UtilityTest extends AppTest {

    @Test
    public void showLogsOnlyWhenTrueInAnyCase() throws Exception {
        // showLogs is true for a boolean true or for the string TRUE in any case. Any other
        // string, a missing key or null gives false.
        assertTrue(Utility.getShowlogs(new JSONObject("{\"showLogs\":true}")));
        assertTrue(Utility.getShowlogs(new JSONObject("{\"showLogs\":\"TRUE\"}")));
        assertFalse(Utility.getShowlogs(new JSONObject("{\"showLogs\":\"yes\"}")));
        assertFalse(Utility.getShowlogs(new JSONObject("{}")));
        assertFalse(Utility.getShowlogs(null));
    }

    @Test
    public void fireAdUnlessFalseInAnyCase() throws Exception {
        // firead is false only for the string False in any case. The number 0, a missing key and
        // null all read as true.
        assertFalse(Utility.getFireAD(new JSONObject("{\"firead\":\"False\"}")));
        assertTrue(Utility.getFireAD(new JSONObject("{\"firead\":0}")));
        assertTrue(Utility.getFireAD(new JSONObject("{}")));
        assertTrue(Utility.getFireAD(null));
    }

    @Test
    public void widgetIdOrZero() throws Exception {
        // A widgetId string that parses as a number is returned as that int; anything else gives
        // 0.
        assertEquals(19, Utility.checkWidgetID(new JSONObject("{\"widgetId\":\"19\"}")));
        assertEquals(0, Utility.checkWidgetID(new JSONObject("{\"widgetId\":\"flash\"}")));
        assertEquals(0, Utility.checkWidgetID(new JSONObject("{}")));
        assertEquals(0, Utility.checkWidgetID(null));
    }
}
