/*
 * Answers the web page's device-list request through the bridge. handler reads deviceType and page
 * from the page's JSON and asks the Miao health manager for that page of devices. Both the
 * listener's success path and its error path end in reply, which wraps the result and a state flag
 * as JSON and calls back on the UI thread.
 */
package com.caldanor.nmg.ui.activity;

import cn.miao.lib.MiaoApplication;
import cn.miao.lib.listeners.MiaoDeviceListListener;
import cn.miao.lib.model.DeviceListBean;

import com.caldanor.core.util.LogUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 健康设备接口：获取妙健康SDK支持的设备列表（getDeviceList4Health）
 * <p>
 * 网页传入 {"deviceType":设备类型id,"page":页码}（均可省略，默认 1），
 * 回复 {"data":{"result":[设备...],"state":1}}，失败时 {"data":{"state":0}}。
 */
public class DeviceListHandler implements BridgeHandler {
    private static final String TAG = DeviceListHandler.class.getSimpleName();

    private final WebBrowserActivity activity;
    final Gson gson = new Gson();

    public DeviceListHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Malformed JSON makes Gson throw here. Null data leaves map null, so both values fall
        // back to 1.
        Map map = data == null ? null : gson.fromJson(data, Map.class);
        long typeId = readInt(map, "deviceType", 1);
        int page = readInt(map, "page", 1);
        MiaoApplication.getMiaoHealthManager().fetchDeviceList(typeId, page, new MiaoDeviceListListener() {
            @Override
            public void onDeviceLisResponse(DeviceListBean deviceListBean) {
                if (deviceListBean == null) {
                    reply(function, null, 0);
                } else {
                    reply(function, deviceListBean.getData(), 1);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.debug(TAG, "获取设备列表失败：" + code + " " + msg);
                reply(function, null, 0);
            }
        });
    }

    /**
     * Gson leaves out null values by default, so a failure serializes as {"data":{"state":0}}.
     * runOnUiThread runs the callback at once when already on the UI thread, and posts it
     * otherwise.
     */
    void reply(CallBackFunction function, Object result, int state) {
        Map items = new HashMap();
        items.put("result", result);
        items.put("state", state);
        Map response = new HashMap();
        response.put("data", items);
        String json = gson.toJson(response);
        activity.runOnUiThread(() -> function.onCallBack(json));
    }

    /**
     * 网页传入的数字经Gson解析后为Double，字符串也兼容
     */
    static int readInt(Map map, String key, int def) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            // Gson turns a JSON 2 into 2.0, and intValue truncates, so 2.7 would become 2.
            return ((Number) value).intValue();
        }
        // A string such as " 3 " is trimmed and parsed, giving 3. A non-numeric string makes
        // parseDouble throw NumberFormatException. Blank strings fall through to the default.
        if (value != null && !value.toString().trim().isEmpty()) {
            return (int) Double.parseDouble(value.toString().trim());
        }
        return def;
    }
}
