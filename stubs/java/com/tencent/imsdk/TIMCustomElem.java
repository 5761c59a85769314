// Stand-in for the Tencent IM SDK 4.x (classic "TIM" API, com.tencent.imsdk): the chat server is a
// host that is not rebuilt; this plain stand-in lets the code run without network.
package com.tencent.imsdk;

/** Custom element: app-defined bytes plus a description shown as its summary. */
public class TIMCustomElem extends TIMElem {

    private byte[] data;
    private String desc;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
