// Stand-in for JsBridge (com.github.lzyzsd:jsbridge 1.0.4 API): com.github.lzyzsd.jsbridge.DefaultHandler.
// Not served by Maven Central.
package com.github.lzyzsd.jsbridge;

/** Handler for page messages that name no registered handler: answers a fixed text. */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
