// Stand-in for Tencent TUIKit 1.x (com.tencent.qcloud.uikit, the chat UI kit over the IM SDK):
// the chat server is a host that is not rebuilt; this plain stand-in lets the code run.
package com.tencent.qcloud.uikit;

/** The kit's settings: here only the app's IM event listener. */
public class BaseUIKitConfigs {

    private IMEventListener imEventListener;

    public static BaseUIKitConfigs getDefaultConfigs() {
        return new BaseUIKitConfigs();
    }

    public BaseUIKitConfigs setIMEventListener(IMEventListener imEventListener) {
        this.imEventListener = imEventListener;
        return this;
    }

    public IMEventListener getIMEventListener() {
        return imEventListener;
    }
}
