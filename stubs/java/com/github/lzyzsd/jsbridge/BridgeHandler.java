// Stand-in for JsBridge (com.github.lzyzsd:jsbridge 1.0.4 API): com.github.lzyzsd.jsbridge.BridgeHandler.
// Not served by Maven Central.
package com.github.lzyzsd.jsbridge;

/** Native handler of a message the page sends; answers through the given function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
