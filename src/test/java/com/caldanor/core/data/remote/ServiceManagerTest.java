/*
 * Checks how ServiceManager chooses its base URL and what its requests carry. A local HttpServer
 * records each request's path and token header and answers with a fixed JSON body. stopServer
 * stops the server, clears the base URL property and clears SpUtil, so a saved token cannot reach
 * the next test.
 */
package com.caldanor.core.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.caldanor.core.util.SpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    interface PingApi {
        @GET("ping")
        Observable<Map<String, String>> ping();
    }

    private HttpServer server;
    /**
     * volatile because the server handler writes these on its own thread and the test thread reads
     * them.
     */
    private volatile String seenPath;
    private volatile String seenToken;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenPath = exchange.getRequestURI().getPath();
            seenToken = exchange.getRequestHeaders().getFirst("token");
            byte[] body = "{\"answer\":\"pong\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(ServiceManager.BASE_URL_PROPERTY);
        SpUtil.clear();
    }

    @Test
    public void baseUrlComesFromThePropertyElseTheResource() {
        Context context = RuntimeEnvironment.getApplication();
        // Without the property the base URL comes from a resource. A property without a trailing
        // slash gets one added, as the second assertion shows.
        assertEquals("https://www.portal.example/", ServiceManager.baseUrl(context));
        System.setProperty(ServiceManager.BASE_URL_PROPERTY, "http://127.0.0.1:9/api");
        assertEquals("http://127.0.0.1:9/api/", ServiceManager.baseUrl(context));
    }

    @Test
    public void requestsGoToTheSetServerWithTheSavedToken() {
        Context context = RuntimeEnvironment.getApplication();
        System.setProperty(ServiceManager.BASE_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");

        Map<String, String> answer = ServiceManager.getInstance().create(context, PingApi.class)
                .ping().blockingFirst();
        assertEquals("pong", answer.get("answer"));
        // The relative path ping resolves against the /api/ base, giving /api/ping.
        assertEquals("/api/ping", seenPath);
        // With no saved token, the request carries no token header.
        assertNull(seenToken);

        // Saving h_token in SpUtil makes later requests send it as the token header.
        SpUtil.put("h_token", "tok-42");
        ServiceManager.getInstance().create(context, PingApi.class).ping().blockingFirst();
        assertEquals("tok-42", seenToken);
    }
}
