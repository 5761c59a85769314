/*
 * Checks that toAddressCode turns a six-digit code into the same code ending in 00, so 150402
 * gives 150400, and that a code already ending in 00 stays as it is. Empty, four-digit or null
 * input comes back unchanged.
 */
package com.caldanor.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AdCodeUtilTest {

    @Test
    public void districtCodesMapToTheirCity() {
        assertEquals("150400", AdCodeUtil.toAddressCode("150402"));
        assertEquals("150100", AdCodeUtil.toAddressCode("150105"));
        assertEquals("152500", AdCodeUtil.toAddressCode("152502"));
        assertEquals("150100", AdCodeUtil.toAddressCode("150100"));
    }

    @Test
    public void malformedCodesStayAsGiven() {
        assertEquals("", AdCodeUtil.toAddressCode(""));
        assertEquals("1504", AdCodeUtil.toAddressCode("1504"));
        assertNull(AdCodeUtil.toAddressCode(null));
    }
}
