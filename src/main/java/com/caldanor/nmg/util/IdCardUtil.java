/*
 * Validates an 18-character resident ID number in a fixed order: emptiness, length, character
 * pattern, a strict birth date from characters 6 to 13, then a weighted mod-11 check character.
 * The message of the first failed step is returned, or VALID when all steps pass.
 */
package com.caldanor.nmg.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18位居民身份证号校验
 */
public class IdCardUtil {

    /**
     * 校验通过时的返回值
     */
    public static final String VALID = "1";

    /**
     * Weight for each of the first 17 digits; digit i is multiplied by WEIGHTS[i].
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11 to give the expected 18th character, so a remainder of 2 expects 'X'.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验身份证号：格式（17位数字+数字或X）、出生日期、校验位。
     *
     * @return 合法时返回"1"，否则返回不合法的原因
     */
    public static String checkIdCard(String idCard) {
        if (idCard == null || idCard.trim().length() == 0) {
            return "身份证号不能为空";
        }
        // Upper-casing lets a lowercase x pass the pattern and match 'X' in CHECK_CODES.
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.length() != 18) {
            return "身份证号应为18位";
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return "身份证号前17位应为数字，最后一位应为数字或X";
        }
        //出生日期
        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates such as 19900230 instead of rolling them into March.
        format.setLenient(false);
        Date birthDate;
        try {
            birthDate = format.parse(birth);
        } catch (ParseException e) {
            return "身份证号中的出生日期无效";
        }
        int year = Integer.parseInt(birth.substring(0, 4));
        // Dates that parse are still refused when the year is before 1900 or the date is later
        // than now.
        if (year < 1900 || birthDate.after(new Date())) {
            return "身份证号中的出生日期无效";
        }
        //校验位
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern check above guarantees these are digits, so subtracting '0' gives 0 to
            // 9.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES[sum % 11] != id.charAt(17)) {
            return "身份证号校验位错误";
        }
        return VALID;
    }
}
