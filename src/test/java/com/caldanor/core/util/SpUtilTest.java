/*
 * Stores a String, int, boolean, long and float through SpUtil.put, and checks that SpUtil.get
 * returns each with its own type. A key that was never stored returns the given default. Putting
 * null makes the key read back as the default, and clear removes every key, so even a null default
 * comes back.
 */
package com.caldanor.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    @Test
    public void valuesComeBackWithTheirTypeAndClearRemovesThem() {
        SpUtil.put("name", "张三");
        SpUtil.put("count", 7);
        SpUtil.put("isrealogin", true);
        SpUtil.put("stamp", 1234567890123L);
        SpUtil.put("ratio", 0.5f);

        assertEquals("张三", SpUtil.get("name", ""));
        assertEquals(7, SpUtil.get("count", 0));
        assertEquals(Boolean.TRUE, SpUtil.get("isrealogin", false));
        assertEquals(1234567890123L, SpUtil.get("stamp", 0L));
        assertEquals(0.5f, SpUtil.get("ratio", 0f));
        assertEquals("150100", SpUtil.get("selectedAdressCode", "150100"));

        SpUtil.put("name", null);
        assertEquals("无", SpUtil.get("name", "无"));

        SpUtil.clear();
        assertEquals(0, SpUtil.get("count", 0));
        assertEquals(Boolean.FALSE, SpUtil.get("isrealogin", false));
        assertNull(SpUtil.get("stamp", null));
    }
}
