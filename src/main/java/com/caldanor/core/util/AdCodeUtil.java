package com.caldanor.core.util;

/**
 * Administrative division codes (6 digits: province 2, city 2, district 2). The app keys its
 * regional content by city (the "addressCode", e.g. 150100 Hohhot, 150400 Chifeng).
 */
public final class AdCodeUtil {

    private AdCodeUtil() {
    }

    /**
     * The city-level code of a district code: 150402 (Hongshan, Chifeng) gives 150400; a city
     * code stays as it is. A code that is not 6 digits is returned unchanged.
     */
    public static String toAddressCode(String adCode) {
        if (adCode == null || !adCode.matches("\\d{6}")) {
            return adCode;
        }
        return adCode.substring(0, 4) + "00";
    }
}
