package com.caldanor.core.network.retrofit.exeception;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * A failed request, with a message fit to show the user in {@link #msg} (also {@link #getMessage()}).
 * {@link #from(Throwable)} sorts a failure into a lost connection, an HTTP error or an answer that
 * could not be read.
 */
public class ApiException extends Exception {

    /** No connection, the host could not be reached, or the connection broke. */
    public static final int NETWORK_ERROR = 1001;
    /** The connection timed out. */
    public static final int TIMEOUT_ERROR = 1002;
    /** The server answered with an HTTP error status. */
    public static final int HTTP_ERROR = 1003;
    /** The answer could not be parsed. */
    public static final int PARSE_ERROR = 1004;
    /** Anything else. */
    public static final int UNKNOWN_ERROR = 1000;

    /** What kind of failure this is (one of the constants above). */
    public final int code;
    /** The message shown to the user. */
    public final String msg;

    public ApiException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    /** Wraps any failure of a request into an ApiException with a user-facing message. */
    public static ApiException from(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            int status = ((HttpException) e).code();
            return new ApiException(HTTP_ERROR, "服务器异常，请稍后重试(" + status + ")", e);
        }
        // MalformedJsonException is an IOException, so parse errors are sorted out first. Gson's
        // adapters, called by the converter without Gson.fromJson's wrapping, report a value of
        // the wrong shape as IllegalStateException.
        if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof IllegalStateException
                || e instanceof JSONException || e instanceof ParseException
                || e instanceof android.net.ParseException) {
            return new ApiException(PARSE_ERROR, "数据解析错误，请稍后重试", e);
        }
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return new ApiException(TIMEOUT_ERROR, "网络连接超时，请检查网络后重试", e);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof IOException) {
            return new ApiException(NETWORK_ERROR, "网络连接失败，请检查网络设置", e);
        }
        return new ApiException(UNKNOWN_ERROR, "请求失败，请稍后重试", e);
    }
}
