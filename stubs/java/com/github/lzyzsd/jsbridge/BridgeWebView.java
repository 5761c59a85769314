// Stand-in for JsBridge (com.github.lzyzsd:jsbridge 1.0.4 API): com.github.lzyzsd.jsbridge.BridgeWebView.
// Not served by Maven Central.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a message bridge to its page's script (window.WebViewJavascriptBridge, injected
 * when a page finishes loading).
 * <ul>
 * <li>Page to native: a message naming a handler reaches the handler registered under that name
 * (no name: the default handler); the handler's reply goes back to the page as a response
 * message. The page's script delivers its queued messages through "yy://" URLs caught by
 * {@link BridgeWebViewClient}; {@link #handlePageMessage} delivers one message the same way.</li>
 * <li>Native to page: {@link #callHandler} sends a message naming a page handler; the page's reply
 * reaches the given callback ({@link #handlePageResponse} delivers such a reply).</li>
 * </ul>
 * Every message sent to the page (a JSON object with handlerName/data/callbackId or
 * responseId/responseData) is kept, in order, in {@link #getMessagesSentToPage()}, and loaded
 * into the page as {@code javascript:WebViewJavascriptBridge._handleMessageFromNative('...')}.
 */
public class BridgeWebView extends WebView {

    static final String YY_OVERRIDE_SCHEMA = "yy://";
    static final String YY_RETURN_DATA = "yy://return/";
    static final String YY_FETCH_QUEUE = "yy://return/_fetchQueue/";
    static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";

    /** The page side of the bridge. */
    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var q=[],h={},cbs={},uid=1,dh,recv=[],f=document.createElement('iframe');"
            + "f.style.display='none';document.documentElement.appendChild(f);"
            + "function doSend(m,cb){if(cb){var id='cb_'+(uid++)+'_'+Date.now();cbs[id]=cb;m.callbackId=id;}"
            + "q.push(m);f.src='yy://__QUEUE_MESSAGE__/';}"
            + "function dispatch(s){var m=JSON.parse(s),cb;"
            + "if(m.responseId){cb=cbs[m.responseId];if(cb){cb(m.responseData);delete cbs[m.responseId];}return;}"
            + "if(m.callbackId){var id=m.callbackId;cb=function(d){doSend({responseId:id,responseData:d});};}"
            + "var fn=m.handlerName?h[m.handlerName]:dh;if(fn){fn(m.data,cb||function(){});}}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(d){if(dh){return;}dh=d;var r=recv;recv=null;for(var i=0;i<r.length;i++){dispatch(r[i]);}},"
            + "send:function(d,cb){doSend({data:d},cb);},"
            + "registerHandler:function(n,fn){h[n]=fn;},"
            + "callHandler:function(n,d,cb){doSend({handlerName:n,data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];f.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(s){if(recv){recv.push(s);}else{dispatch(s);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final List<String> messagesSentToPage = new ArrayList<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** Messages waiting for the first page to finish loading; null once it has. */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Handles page messages that name the given handler. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Handles page messages that name no handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Calls the page's handler handlerName with data; the page's reply goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
            if (!TextUtils.isEmpty(handlerName)) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(message.toString());
    }

    /**
     * Delivers one message from the page, as the page's script does: the handler registered under
     * handlerName (the default handler when it is empty) gets data, and its reply is sent back to
     * the page as a response message and also handed to replyToPage (may be null).
     */
    public void handlePageMessage(String handlerName, String data, CallBackFunction replyToPage) {
        String callbackId = "cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
        dispatchPageMessage(handlerName, data, callbackId, replyToPage);
    }

    /** Delivers the page's reply to an earlier {@link #callHandler} (callbackId from its message). */
    public void handlePageResponse(String callbackId, String responseData) {
        CallBackFunction function = responseCallbacks.remove(callbackId);
        if (function != null) {
            function.onCallBack(responseData);
        }
    }

    /** Every message sent to the page so far, oldest first, each a JSON object string. */
    public List<String> getMessagesSentToPage() {
        synchronized (messagesSentToPage) {
            return new ArrayList<>(messagesSentToPage);
        }
    }

    // ---------------------------------------------------------------- bridge internals

    private void dispatchPageMessage(String handlerName, String data, final String callbackId,
                                     final CallBackFunction replyToPage) {
        CallBackFunction responseFunction = responseData -> {
            if (!TextUtils.isEmpty(callbackId)) {
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    if (responseData != null) {
                        response.put("responseData", responseData);
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                queueMessage(response.toString());
            }
            if (replyToPage != null) {
                replyToPage.onCallBack(responseData);
            }
        };
        BridgeHandler handler = TextUtils.isEmpty(handlerName) ? defaultHandler : messageHandlers.get(handlerName);
        if (handler != null) {
            handler.handler(data, responseFunction);
        }
    }

    private void queueMessage(String messageJson) {
        synchronized (messagesSentToPage) {
            messagesSentToPage.add(messageJson);
        }
        if (startupMessages != null) {
            startupMessages.add(messageJson);
        } else {
            dispatchMessage(messageJson);
        }
    }

    private void dispatchMessage(String messageJson) {
        String escaped = messageJson.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        final String javascriptCommand = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, escaped);
        runOnMain(() -> loadUrl(javascriptCommand));
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            post(action);
        }
    }

    /** The page has a queue of messages for native: ask the script for it. */
    void flushMessageQueue() {
        runOnMain(() -> loadUrl(JS_FETCH_QUEUE_FROM_JAVA));
    }

    /** The script answered with data: "yy://return/_fetchQueue/[messages]". */
    void handlerReturnData(String url) {
        if (!url.startsWith(YY_FETCH_QUEUE)) {
            return;
        }
        String data = url.substring(YY_FETCH_QUEUE.length());
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONArray messages = new JSONArray(data);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                String responseId = m.optString("responseId", null);
                if (!TextUtils.isEmpty(responseId)) {
                    handlePageResponse(responseId, m.optString("responseData", null));
                } else {
                    dispatchPageMessage(m.optString("handlerName", null), m.optString("data", null),
                            m.optString("callbackId", null), null);
                }
            }
        } catch (JSONException e) {
            // not a message list: ignored
        }
    }

    /** A page finished loading: put the script in place and send what was waiting for it. */
    void onBridgePageFinished() {
        loadUrl(BRIDGE_JS);
        List<String> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (String message : waiting) {
                dispatchMessage(message);
            }
        }
    }
}
