/*
 * Sends real requests through ServiceManager to a local HttpServer to check how ApiSubscriber
 * sorts outcomes. A readable answer reaches onSuccess and a non-2xx status becomes HTTP_ERROR. A
 * body that is not the declared Map type becomes PARSE_ERROR, and a refused connection becomes
 * NETWORK_ERROR. The base URL points at the server through BASE_URL_PROPERTY; tearDown stops the
 * server and clears that property so one test's setup does not leak into the next.
 */
package com.caldanor.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class ApiSubscriberTest {

    interface InfoApi {
        @GET("info")
        Observable<Map<String, String>> info();
    }

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty(ServiceManager.BASE_URL_PROPERTY);
    }

    /** Serves every request with the status and body given. */
    private void serve(int status, String body) throws Exception {
        // Port 0 lets the OS choose a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count, not the character count, so multibyte bodies
            // are framed correctly.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty(ServiceManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Runs the request and returns the failure it ended in (null on success). */
    private ApiException failureOfRequest() {
        // A one-element array lets the anonymous subscriber hand back its result. The tests rely
        // on subscribe finishing the request before it returns, because failure[0] is read right
        // afterwards.
        final ApiException[] failure = new ApiException[1];
        ServiceManager.getInstance().create(RuntimeEnvironment.getApplication(), InfoApi.class)
                .info().subscribe(new ApiSubscriber<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        failure[0] = e;
                    }
                });
        return failure[0];
    }

    @Test
    public void answerGoesToOnSuccess() throws Exception {
        serve(200, "{\"k\":\"v\"}");
        assertNull(failureOfRequest());
    }

    @Test
    public void httpErrorStatusBecomesServerMessage() throws Exception {
        serve(500, "boom");
        ApiException e = failureOfRequest();
        assertEquals(ApiException.HTTP_ERROR, e.code);
        assertEquals("服务器异常，请稍后重试(500)", e.msg);
        // getMessage has to match msg, so code that logs the exception sees the same text.
        assertEquals(e.msg, e.getMessage());
    }

    @Test
    public void unreadableAnswersBecomeParseMessage() throws Exception {
        serve(200, "[1,2]");
        assertEquals("数据解析错误，请稍后重试", failureOfRequest().msg);
        // Stops the first server before serve() overwrites the field, which would otherwise leave
        // it running with no reference.
        server.stop(0);
        serve(200, "<html>oops</html>");
        assertEquals(ApiException.PARSE_ERROR, failureOfRequest().code);
    }

    @Test
    public void lostConnectionBecomesNetworkMessage() throws Exception {
        int closedPort;
        // Opening and then closing a socket on port 0 yields a port that is no longer listening,
        // so the request's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ServiceManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        ApiException e = failureOfRequest();
        assertEquals(ApiException.NETWORK_ERROR, e.code);
        assertEquals("网络连接失败，请检查网络设置", e.msg);
    }
}
