/*
 * Wraps one shared Gson instance for bean-to-JSON conversion, and builds JSON request bodies from
 * alternating names and values.
 */
package com.caldanor.nmg.util;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类与JSON互转
 */
public class BeanSerializer {

    /**
     * One Gson instance is reused for every call; Gson instances are thread-safe.
     */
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

    /**
     * 请求的JSON body，参数依次为名称、值
     */
    public static RequestBody jsonBody(Object... namesAndValues) {
        // jsonBody("account", "x", "code", 1) gives {"account":"x","code":1}; an odd argument
        // count throws ArrayIndexOutOfBoundsException, a later duplicate name overwrites the
        // earlier value, and a null value leaves the name out.
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                body.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the body is built from the pairs put before it.
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }
}
