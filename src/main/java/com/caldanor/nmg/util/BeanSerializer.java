package com.caldanor.nmg.util;

import com.google.gson.Gson;

/**
 * 实体类与JSON互转
 */
public class BeanSerializer {

    private static final Gson GSON = new Gson();

    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * JSON格式不对时抛出JsonSyntaxException
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
