/*
 * Reads the raw city configuration once into a cached JSONObject and answers feature switches and
 * per-key configuration text from it. loadConfig is the single loader, synchronized and keeping
 * the first successful parse. The class also carries plain string emptiness and mainland mobile
 * number checks.
 */
package com.caldanor.nmg.util;

import android.content.Context;

import com.caldanor.core.util.AppUtil;
import com.caldanor.nmg.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 城市配置（res/raw/city_config.json）：功能开关 enabled[] 和各入口的卡片配置 {"cardList":[...]}；
 * 另有字符串判空、手机号校验
 */
public class CityConfigUtil {

    /**
     * Matches exactly eleven digits with 1 first and 3 to 9 second, so "13900000000" passes and
     * "12900000000" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Stays null until a load succeeds, so a failed read is retried on the next call.
     */
    private static JSONObject config;

    /**
     * 功能开关，index超出配置或读不到配置时为关
     */
    public static boolean isEnabled(int index) {
        // Uses the application context from AppUtil, so it works without a caller's context.
        JSONObject json = loadConfig(AppUtil.getContext());
        if (json == null) {
            return false;
        }
        JSONArray switches = json.optJSONArray("enabled");
        // optBoolean returns false for an index outside the array or a value that cannot be read
        // as a boolean.
        return switches != null && switches.optBoolean(index, false);
    }

    /**
     * key对应的配置（JSON文本），没有该配置时返回空串
     */
    public static String getConfig(String key, Context context) {
        JSONObject json = loadConfig(context);
        if (json == null || key == null) {
            return "";
        }
        // toString gives JSON text for an object or array, such as {"cardList":[...]}, and the
        // plain text for a string value.
        Object value = json.opt(key);
        return value == null ? "" : value.toString();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 大陆手机号：1开头，第二位3-9，共11位数字
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * 同isMobileNumber，去掉首尾空格后校验
     */
    public static boolean isPhoneNumber(String phone) {
        // " 13900000000 " passes here after trimming but fails isMobileNumber as given.
        return phone != null && isMobileNumber(phone.trim());
    }

    /**
     * Synchronized so concurrent first calls read and parse the resource only once; with no cached
     * config and a null context it returns null.
     */
    private static synchronized JSONObject loadConfig(Context context) {
        if (config == null && context != null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.city_config)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // The whole resource is buffered and decoded as UTF-8 before parsing.
                config = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }
}
