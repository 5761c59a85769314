package com.caldanor.nmg.api;

import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.ThirdAppAuthBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 第三方云授权相关接口
 */
public interface OAuthApi {

    /**
     * 确认授权请求
     */
    @POST("api/v2/user/oauth2/ack")
    Observable<BaseResult<Boolean>> acknowledge(@Body RequestBody body);

    /**
     * 取消第三方云授权
     *
     * @param appId 应用标识
     */
    @GET("api/v2/user/oauth2/cancel")
    Observable<BaseResult<Boolean>> cancelAuth(@Query("appId") String appId);

    /**
     * 获取授权码code值
     *
     * @param clientId 应用标识
     */
    @GET("api/v2/user/oauth2/token2code")
    Observable<BaseResult<String>> getAuthCode(@Query("appId") String clientId);

    /**
     * 查询应用的授权信息
     *
     * @param appId 应用标识
     */
    @GET("api/v2/user/oauth2/have")
    Observable<BaseResult<ThirdAppAuthBean>> getAuthInfo(@Query("appId") String appId);

    /**
     * 查询授权列表
     */
    @GET("api/v2/user/oauth2/list")
    Observable<BaseResult<List<ThirdAppAuthBean>>> listAuths();
}
