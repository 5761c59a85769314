// Stand-in for the Tencent IM SDK 4.x (classic "TIM" API, com.tencent.imsdk): the chat server is a
// host that is not rebuilt; this plain stand-in lets the code run without network.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
