/*
 * Answers the web page's request for the user's bound devices. It parses the JSON arguments, asks
 * the Miao health manager for one page of bound devices, and replies through the JS bridge
 * callback from whichever listener method fires.
 */
package com.caldanor.nmg.ui.activity;

import cn.miao.lib.MiaoApplication;
import cn.miao.lib.enums.DataTypeEnum;
import cn.miao.lib.listeners.MiaoUserDeviceListListener;
import cn.miao.lib.model.BindDeviceListBean;

import com.caldanor.core.util.LogUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Map;

/**
 * 健康设备接口：获取当前用户已绑定的设备列表（getMyDeviceList4Health）
 * <p>
 * 网页传入 {"deviceType":数据类型,"page":页码}，deviceType 与 connectBLE4Health 相同
 * （DataTypeEnum 序号+1，省略时为全部类型），page 默认 1。
 * 回复 {"data":{"result":[已绑定设备...],"state":1}}，失败时 {"data":{"state":0}}。
 */
public class MyDeviceListHandler extends DeviceListHandler {
    private static final String TAG = MyDeviceListHandler.class.getSimpleName();

    public MyDeviceListHandler(WebBrowserActivity activity) {
        super(activity);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // A null payload leaves map null, and readInt is then handed the defaults 0 and 1.
        Map map = data == null ? null : gson.fromJson(data, Map.class);
        int deviceType = readInt(map, "deviceType", 0);
        int page = readInt(map, "page", 1);
        // deviceType is one-based: 1 picks values()[0] and 2 picks values()[1], while 0 or below
        // passes null.
        DataTypeEnum dataTypeEnum = deviceType > 0 ? DataTypeEnum.values()[deviceType - 1] : null;
        MiaoApplication.getMiaoHealthManager().fetchUserDeviceList(dataTypeEnum, page, new MiaoUserDeviceListListener() {
            @Override
            public void onUserDeviceListResponse(BindDeviceListBean bindDeviceListBean) {
                // A null bean is answered as a failure (state 0), the same way onError answers.
                if (bindDeviceListBean == null) {
                    reply(function, null, 0);
                } else {
                    reply(function, bindDeviceListBean.getData(), 1);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.debug(TAG, "获取已绑定设备失败：" + code + " " + msg);
                reply(function, null, 0);
            }
        });
    }
}
