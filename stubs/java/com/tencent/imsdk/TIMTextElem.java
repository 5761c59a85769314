// Stand-in for the Tencent IM SDK 4.x (classic "TIM" API, com.tencent.imsdk): the chat server is a
// host that is not rebuilt; this plain stand-in lets the code run without network.
package com.tencent.imsdk;

/** Text element. */
public class TIMTextElem extends TIMElem {

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
