// Stand-in for JsBridge (com.github.lzyzsd:jsbridge 1.0.4 API): com.github.lzyzsd.jsbridge.CallBackFunction.
// Not served by Maven Central.
package com.github.lzyzsd.jsbridge;

/** Receives a reply: the native reply to the page, or the page's reply to a native call. */
public interface CallBackFunction {
    void onCallBack(String data);
}
