package com.caldanor.core.data.remote;

import android.content.Context;

import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the app's Retrofit services (Gson answers, RxJava 2 Observables) on one OkHttp client.
 * Base URL: the system property {@code nmg.base_url} when set, else the string resource
 * {@code base_url}. Every request carries the saved login token (SpUtil {@code h_token}) as the
 * header {@code token}, unless the request names its own token header or no one is logged in.
 */
public final class ServiceManager {

    public static final String BASE_URL_PROPERTY = "nmg.base_url";
    public static final String TOKEN_KEY = "h_token";
    public static final String TOKEN_HEADER = "token";

    private static volatile ServiceManager instance;

    private final OkHttpClient client;
    private Retrofit retrofit;
    private String retrofitBaseUrl;

    private ServiceManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    if (request.header(TOKEN_HEADER) == null) {
                        Object token = SpUtil.get(TOKEN_KEY, "");
                        if (token != null && !token.toString().isEmpty()) {
                            request = request.newBuilder().header(TOKEN_HEADER, token.toString()).build();
                        }
                    }
                    return chain.proceed(request);
                })
                .build();
    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    /** A Retrofit proxy of the service interface against the current base URL. */
    public <T> T create(Context context, Class<T> service) {
        AppUtil.init(context);
        return retrofit(baseUrl(context)).create(service);
    }

    private synchronized Retrofit retrofit(String baseUrl) {
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    /** The base URL now in force, ending in "/". */
    public static String baseUrl(Context context) {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = context.getString(R.string.base_url);
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }
}
