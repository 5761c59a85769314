package com.caldanor.nmg.api;

import com.caldanor.nmg.base.BaseResponse;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.caldanor.nmg.bean.ArticleDetailBean;
import com.caldanor.nmg.bean.AuthBean;
import com.caldanor.nmg.bean.AuthenticationBean;
import com.caldanor.nmg.bean.BaseBean;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.CustomResultBean;
import com.caldanor.nmg.bean.FamilyMemberBean;
import com.caldanor.nmg.bean.FamilyMemberListBean;
import com.caldanor.nmg.bean.FeedBackDetailBean;
import com.caldanor.nmg.bean.FeedBackImageBean;
import com.caldanor.nmg.bean.FeedBackListBean;
import com.caldanor.nmg.bean.FileDataBean;
import com.caldanor.nmg.bean.HealthFileModelsBean;
import com.caldanor.nmg.bean.HealthMallHomeBean;
import com.caldanor.nmg.bean.HealthyInfoListBean;
import com.caldanor.nmg.bean.HomeFragmentData;
import com.caldanor.nmg.bean.HotCitiesBean;
import com.caldanor.nmg.bean.HotSearchBean;
import com.caldanor.nmg.bean.InquryDiagnosis;
import com.caldanor.nmg.bean.LoginBean;
import com.caldanor.nmg.bean.MallMsgBean;
import com.caldanor.nmg.bean.MutualProvinceData;
import com.caldanor.nmg.bean.NationBean;
import com.caldanor.nmg.bean.NationCodePersonList;
import com.caldanor.nmg.bean.NationCodeQr;
import com.caldanor.nmg.bean.NationListBean;
import com.caldanor.nmg.bean.PlagueCityBean;
import com.caldanor.nmg.bean.PlagueInformationBean;
import com.caldanor.nmg.bean.QRCodeBean;
import com.caldanor.nmg.bean.RegisterCardBean;
import com.caldanor.nmg.bean.ResetHealthPwdBean;
import com.caldanor.nmg.bean.ResponseBean;
import com.caldanor.nmg.bean.ScanCodeBean;
import com.caldanor.nmg.bean.SearchDoctorBean;
import com.caldanor.nmg.bean.SearchHospitalBean;
import com.caldanor.nmg.bean.ThrdCodeBean;
import com.caldanor.nmg.bean.UnbindFamilyMemberBean;
import com.caldanor.nmg.bean.UploadPicBean;
import com.caldanor.nmg.bean.UserAuthInfoBean;
import com.caldanor.nmg.bean.UserInfoBean;
import com.caldanor.nmg.bean.UserSigBean;
import com.caldanor.nmg.bean.VersionBean;
import com.caldanor.nmg.bean.VisitorInformationBean;
import com.caldanor.nmg.bean.VisitorInformationResultBean;
import com.caldanor.nmg.bean.WechatBindInfoBean;
import com.caldanor.nmg.bean.YJtCodeBean;
import com.caldanor.nmg.cloud.bean.BaseCloudBean;
import com.caldanor.nmg.cloud.bean.CloudHospitalBean;
import com.caldanor.nmg.cloud.bean.CloudOrderInfo;
import com.caldanor.nmg.cloud.bean.CloudVideoListBean;
import com.caldanor.nmg.cloud.bean.CloudVideoReadyBean;
import com.caldanor.nmg.cloud.bean.CloudVideoSign;
import com.caldanor.nmg.cloud.bean.DepartmentBean;
import com.caldanor.nmg.cloud.bean.DoctorBean;
import com.caldanor.nmg.cloud.bean.DoctorDutyBean;
import com.caldanor.nmg.cloud.bean.IllnessInfoBean;
import com.caldanor.nmg.cloud.bean.LatestVideoBean;
import com.caldanor.nmg.cloud.bean.RecipeBean;
import com.caldanor.nmg.cloud.bean.RegistrationRecordBean;
import com.caldanor.nmg.cloud.bean.SystemTimeBean;
import com.caldanor.nmg.cloud.bean.TabBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * desc：API服务接口定义
 */
public interface NmgApiService {

    /**
     * 携带 code 请求指定地址
     *
     * @param url
     * @return
     */
    @GET
    Observable<BaseResult<String>> verifyCode(@Url String url, @Query(value = "code") String code);


    /**
     * 获取登录信息
     *
     * @param url
     * @return
     */
    @GET
    Observable<LoginBean> fetchLogin(@Url String url);

    /**
     * 更新用户信息
     *
     * @param body 请求参数
     * @return
     */
    @POST("user_service/api/v2/user/update")
    Observable<UserInfoBean> updateUser(@Body RequestBody body);

    /**
     * 获取版本信息
     *
     * @param versionUrl
     * @param userAgent
     * @return Observable<VersionBean>
     */
    @GET
    Observable<VersionBean> getVersion(@Url String versionUrl,
                                       @Header("User-Agent") String userAgent);


    /**
     * 退出登录
     *
     * @param url
     * @return BaseBean
     */
    @GET
    Observable<BaseBean> logOut(@Url String url);

    /**
     * 提交意见反馈
     *
     * @return
     */
    @Multipart
    @POST("user_service/api/v1/feedback/add")
    Observable<ResponseBean> addFeedback(@Query("content") String content, @Query("edition") String edition, @Query("feedBackType") String[] type,
                                         @Query("number") String number, @Query("userId") String userId, @Part List<MultipartBody.Part> images);

    /**
     * 获取意见反馈列表
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @POST("user_service/api/v1/feedback/list")
    Observable<FeedBackListBean> getFeedbackList(@Query("page") int page, @Query("size") int size, @Query("userId") String userId);

    /**
     * 获取意见反馈详情
     *
     * @param feedBackId
     * @return
     */
    @POST("user_service/api/v1/feedback/detail")
    Observable<FeedBackDetailBean> getFeedbackDetail(@Query("feedBackId") String feedBackId);


    /**
     * 获取系统时间
     *
     * @return
     */
    @POST("api/v2/consult-biz/register/v1/systemTime")
    Observable<BaseCloudBean<SystemTimeBean>> getSystemTime();

    /**
     * 获取科室列表
     *
     * @param requestBody 请求参数
     * @return
     */
    @POST("api/v2/consult-base/consultInfo/v1/deptList")
    Observable<BaseCloudBean<List<DepartmentBean>>> getDepartments(@Body RequestBody requestBody);

    /**
     * 获取机构列表
     *
     * @param requestBody 请求参数
     * @return
     */
    @POST("api/v2/consult-base/consultInfo/v1/orgList")
    Observable<BaseCloudBean<ArrayList<CloudHospitalBean>>> getOrgList(@Body RequestBody requestBody);

    /**
     * 根据科室获取日期列表 /api/v2/consult-biz/schedule/v1/dept/clinicDate
     *
     * @param :请求参数
     * @return
     */
    @POST("api/v2/consult-biz/schedule/v1/dept/clinicDate")
    Observable<BaseCloudBean<List<TabBean>>> getDeptClinicDates(@Body RequestBody body);

    /**
     * 根据机构获取日期列表 /api/v2/consult-biz/schedule/v1/orgId/clinicDate
     *
     * @param :请求参数
     * @return
     */
    @POST("api/v2/consult-biz/schedule/v1/orgId/clinicDate")
    Observable<BaseCloudBean<List<TabBean>>> getOrgClinicDates(@Body RequestBody body);

    /**
     * 根据医生获取日期列表 /api/v2/consult-biz/schedule/v1/employee/clinicDate
     *
     * @param :请求参数
     * @return
     */
    @POST("api/v2/consult-biz/schedule/v1/employee/clinicDate")
    Observable<BaseCloudBean<List<TabBean>>> getEmployeeClinicDates(@Body RequestBody body);

    /**
     * 保存用户图片 /api/v2/consult-biz/register/v1/savePic
     *
     * @param :请求参数
     * @return
     */
    @POST("api/v2/consult-biz/register/v1/savePic")
    @Multipart
    Observable<BaseCloudBean<FeedBackImageBean>> uploadRegisterPic(@Part MultipartBody.Part file);

    /**
     * 获取最近的视频问诊
     *
     * @param body
     * @return
     */
    @POST("api/v2/consult-biz/register/v1/LatestVideo")
    Observable<BaseCloudBean<LatestVideoBean>> getLatestVideo(@Body RequestBody body);

    /**
     * 保存预约记录 /api/v2/consult-biz/register/v1/saveRegister
     *
     * @param :请求参数
     * @return
     */
    @POST("api/v2/consult-biz/register/v1/saveRegister")
    Observable<BaseCloudBean<CloudOrderInfo>> saveRegister(@Body RequestBody body);

    /**
     * 获取预约记录 /api/v2/consult-biz/register/v1/registerEntity
     *
     * @param body 请求参数
     * @return
     */
    @POST("api/v2/consult-biz/register/v1/registerEntity")
    Observable<BaseCloudBean<RegistrationRecordBean>> getRegisterEntity(@Body RequestBody body);

    /**
     * 刷新视频问诊状态
     *
     * @param :请求参数:{registerId,DoctorId, status}
     * @return
     */
    @POST("api/v2/consult-heartbeat/user/v1/refresh")
    Observable<BaseCloudBean<CloudVideoReadyBean>> refreshVideoStatus(@Query("registerId") String registerId, @Query("doctorId") String doctorId, @Query("status") String status);

    /**
     * 查询消息数量
     *
     * @param :请求参数
     * @return
     */
    @GET("imall/api/v1/mail/count")
    Observable<MallMsgBean> getMailCount(@Header("imall-token") String token);

    /**
     * H5 支付
     *
     * @param relationId 请求参数
     * @return
     */
    @POST("api/v2/consult-biz/pay/v1/H5Pay")
    Observable<BaseCloudBean<String>> payH5(@Body RequestBody relationId);

    /**
     * saveVisitorInform
     *
     * @param relationId
     * @param body
     * @param cityCode
     * @return
     */
    @POST("api/v2/visitor/pass/inform/save")
    Observable<BaseResult<VisitorInformationResultBean>> saveVisitorInform(@Header("relationId") String relationId, @Body RequestBody body, @Header("cityCode") String cityCode);

    /**
     * getVisitorInform
     *
     * @param relationId
     * @param cityCode
     * @return
     */
    @GET("api/v2/visitor/pass/inform/get")
    Observable<BaseResult<VisitorInformationBean>> getVisitorInform(@Header("relationId") String relationId, @Header("cityCode") String cityCode);

    /**
     * relationId and cityCode travel as request headers, not query parameters, matching
     * getVisitorInform. Retrofit omits a header whose value is null, so a missing id sends the
     * request without that header rather than failing locally.
     */
    @GET("api/v2/rat/inform/get")
    Observable<BaseResult<PlagueInformationBean>> getPlagueInform(@Header("relationId") String relationId, @Header("cityCode") String cityCode);

    /**
     * Same header pair as getPlagueInform, plus a caller-built JSON or form body. The result type
     * is VisitorInformationResultBean, shared with saveVisitorInform, so both save calls are
     * parsed the same way. The order of the Java parameters does not affect the request; only the
     * annotations decide where each value goes.
     */
    @POST("api/v2/rat/inform/save")
    Observable<BaseResult<VisitorInformationResultBean>> savePlagueInform(@Header("relationId") String relationId, @Body RequestBody body, @Header("cityCode") String cityCode);

    /**
     * The leading slash makes Retrofit resolve this path from the root of the base URL's host. Any
     * path segments in the base URL are dropped, unlike the relative "api/v2/rat/inform/get"
     * above. Removing or adding the slash changes which URL is hit whenever the base URL has a
     * path. The Java parameter is named type but goes on the wire as "typ". A null type drops the
     * parameter rather than sending an empty value.
     */
    @GET("/api/v2/rat/mark/area/group")
    Observable<BaseResult<List<PlagueCityBean>>> getPlagueCityGroup(@Query("typ") String type);

    /**
     * 获取疾病图片
     *
     * @param requestBody
     * @return
     */
    @POST("api/v2/consult-biz/illness/v1/getPic")
    Observable<BaseCloudBean<List<String>>> getIllnessPics(@Body RequestBody requestBody);

    /**
     * 提交认证信息
     *
     * @param body
     * @return
     */
    @POST
    Observable<AuthenticationBean> postAuthentication(@Url String url, @Body RequestBody body);


    /**
     * 删除图片
     *
     * @param registerId 请求参数 {fileId, registerId}
     * @return
     */
    @POST("api/v2/consult-biz/register/v1/deletePic")
    Observable<BaseCloudBean> deletePic(@Query("registerId") String registerId, @Query("fileId") String fileId);


    /**
     * getIllnessList
     *
     * @param body
     * @return
     */
    @POST("api/v2/consult-biz/illness/v1/dateListIll")
    Observable<BaseCloudBean<IllnessInfoBean>> getIllnessList(@Body RequestBody body);

    /**
     * 根据科室和日期查询医生
     *
     * @param requestBody 请求参数
     * @return
     */
    @POST("api/v2/consult-biz/schedule/v1/dateListByDeptAndDate")
    Observable<BaseCloudBean<List<DoctorBean>>> getDoctorsByDeptDate(@Body RequestBody requestBody);

    /**
     * 根据机构和日期查询医生
     *
     * @param requestBody 请求参数
     * @return
     */
    @POST("api/v2/consult-biz/schedule/v1/dateListByOrgAndDate")
    Observable<BaseCloudBean<List<DoctorBean>>> getDoctorsByOrgDate(@Body RequestBody requestBody);

    /**
     * 添加常用医生 /api/v2/consult-biz/pEmploy/v1/saveDoctor
     *
     * @param requestBody
     * @return
     */
    @POST("api/v2/consult-biz/pEmploy/v1/saveDoctor")
    Observable<BaseCloudBean> saveDoctor(@Body RequestBody requestBody);

    /**
     * 删除常用医生
     *
     * @param requestBody
     * @return
     */
    @POST("api/v2/consult-biz/pEmploy/v1/deleteDoctor")
    Observable<BaseCloudBean> deleteDoctor(@Body RequestBody requestBody);

    /**
     * /api/v2/consult-base/consultInfo/v1/employeeDetail
     *
     * @param employeeId
     * @param date
     * @return
     */
    @GET("api/v2/consult-base/consultInfo/v1/employeeDetail")
    Observable<BaseCloudBean<DoctorBean>> getEmployeeDetail(@Query("consultEmployeeId") String employeeId, @Query("schedueDateId") String date);

    /**
     * 获取医生出诊信息 /api/v2/consult-biz/schedule/v1/doctorClinic
     *
     * @param :请求参数
     * @return
     */
    @POST("api/v2/consult-biz/schedule/v1/doctorClinic")
    Observable<BaseCloudBean<DoctorDutyBean>> getDoctorClinic(@Body RequestBody body);

    /**
     * 保存病情信息
     *
     * @param requestBody
     * @return
     */
    @POST("api/v2/consult-biz/register/v1/saveIllness")
    Observable<BaseCloudBean> saveIllness(@Body RequestBody requestBody);

    /**
     * 查询用户下所有的预约
     *
     * @param body
     * @return
     */
    @POST("api/v2/consult-biz/register/v1/dateListUser")
    Observable<BaseCloudBean<ArrayList<RegistrationRecordBean>>> getUserRegistrations(@Body RequestBody body);


    /**
     * 上传认证文件
     *
     * @param url
     * @param userId
     * @param file
     * @return
     */
    @Multipart
    @POST
    Observable<BaseResult<AuthBean>> uploadAuth(@Url String url, @Query("userId") String userId, @Part MultipartBody.Part file);

    /**
     * POST 返回布尔结果
     *
     * @param url
     * @param cdt
     * @return
     */
    @POST
    Observable<BaseResult<Boolean>> postUpdateResult(@Url String url, @Body RequestBody cdt);

    /**
     * 查询APP内入口地址
     *
     * @param url
     * @param code
     * @return
     */
    @GET
    Observable<BaseResult<List<AppEntranceBean>>> getAppEntrances(@Url String url, @Query("code") String code, @Query("title") String title, @Query("type") String type);

    /**
     * POST 返回布尔结果
     *
     * @param url
     * @param relationId
     * @return
     */
    @POST
    Observable<BaseResult<Boolean>> postCheckResult(@Url String url, @Body RequestBody relationId);


    /**
     * 获取二维码
     *
     * @param url
     * @param relationId
     * @return
     */
    @POST
    Observable<BaseResult<QRCodeBean>> postQrCode(@Url String url, @Header("relationId") String relationId);

    /**
     * POST 返回布尔结果
     *
     * @param url
     * @param relationId
     * @return
     */
    @POST
    Observable<BaseResult<Boolean>> postBooleanWithUrl(@Url String url, @Body RequestBody relationId);

    /**
     * 获取数量
     *
     * @param url
     * @return
     */
    @GET
    Observable<BaseResult<Integer>> fetchCount(@Url String url);

    /**
     * 重置健康密码
     *
     * @param url
     * @return
     */
    @POST
    Observable<BaseResult<ResetHealthPwdBean>> postResetHealthPwd(@Url String url, @Body RequestBody resetBody);

    /**
     * /api/v2/consult-biz/register/v1/cancel
     *
     * @param cancelRegistration
     * @return
     */
    @POST("api/v2/consult-biz/register/v1/cancel")
    Observable<BaseCloudBean<RegistrationRecordBean>> cancelRegistration(@Body RequestBody cancelRegistration);

    /**
     * 健康档案
     *
     * @param url
     * @return
     */
    @GET
    Observable<BaseResult<HealthFileModelsBean>> getHealthFile(@Url String url);

    /**
     * POST 返回布尔结果
     *
     * @param url
     * @return
     */
    @POST
    Observable<BaseResult<Boolean>> postBooleanWithBody(@Url String url, @Body RequestBody body);

    /**
     * 携带 token 请求头的 POST
     *
     * @param url
     * @param body
     * @return
     */
    @POST
    Observable<BaseResult<Boolean>> postWithToken(@Url String url, @Header("token") String token, @Body RequestBody body);

    /**
     * 注销短信 token
     */
    @POST("api/v2/user/sms/token/cancel")
    Observable<BaseResult<String>> cancelSmsToken();

    /**
     * GET 获取字符串结果
     *
     * @param url
     * @return
     */
    @GET
    Observable<BaseResult<String>> fetchString(@Url String url);

    /**
     * 查询 mot 状态
     *
     * @param url
     * @param cityCode
     * @return
     */
    @GET
    Observable<BaseResult<Boolean>> queryMotStatus(@Url String url, @Query("mot") String cityCode);

    /**
     * 查询状态
     *
     * @param url
     */
    @GET
    Observable<BaseResult<Boolean>> checkStatus(@Url String url);

    /**
     * POST 返回布尔结果
     */
    @POST
    Observable<BaseResult<Boolean>> postFlagWithBody(@Url String url, @Body RequestBody body);

    /**
     * 健康资讯点击量
     */
    @GET("api/v2/article/click")
    Observable<BaseResult<String>> clickArticle(@Query("id") String id);

    @GET
    Observable<LoginBean> fetchLoginByUrl(@Url String url);

    /**
     * 获取第三方编码
     *
     * @param url
     * @param appId
     * @param exchangeToken
     * @return
     */
    @GET
    Observable<ThrdCodeBean> exchangeThirdCode(@Url String url, @Query("appId") String appId, @Query("exchangeToken") String exchangeToken);


    /**
     * 解绑家庭成员
     *
     * @param url
     * @param relationId
     * @return
     */
    @GET
    Observable<UnbindFamilyMemberBean> unbindFamilyMember(@Url String url, @Query("rid") String relationId);

    /**
     * 获取 Nation 数据
     *
     * @param url
     * @return
     */
    @GET
    Observable<NationBean> getNation(@Url String url);

    /**
     * Like getNation this takes a full or relative address, but it parses the response as
     * NationListBean with no BaseResult wrapper. A response shaped like BaseResult will not map
     * onto it.
     */
    @GET
    Observable<NationListBean> getNationList(@Url String url);

    /****************************************公共健康中心接口************************************************/

    /**
     * 医院分页查询
     *
     * @param url
     * @param body
     * @return
     */
    @POST
    Observable<SearchHospitalBean> searchHospital(@Url String url, @Body RequestBody body);


    /**
     * 医生分页查询
     *
     * @param url
     * @param body
     * @return
     */
    @POST
    Observable<SearchDoctorBean> searchDoctor(@Url String url, @Body RequestBody body);

    /****************************************公共健康中心接口************************************************/
    @GET
    Observable<BaseResult<List<HotSearchBean>>> getHotSearch(@Url String keyword);

    /**
     * 检查城市
     *
     * @param url
     * @return
     */
    @GET
    Observable<BaseResult<Boolean>> checkCity(@Url String url, @Query("citycode") String cityCode);

    @GET("https://www.cityportal.example/api/v2/channel/cities?businessType=CHANNEL")
    Observable<BaseResult<HotCitiesBean>> getHotCities();


    /**
     * 获取开通卡信息
     *
     * @param cardCityUrl
     * @param relationId
     * @param citycode
     * @param appid
     * @param type openType
     * @return
     */
    @POST
    Observable<BaseResult<RegisterCardBean>> postRegisterCard(@Url String cardCityUrl, @Header("relationId") String relationId,
                                                              @Header("cityCode") String citycode, @Header("APPID") String appid, @Header("openType") int type);

    /**
     * 获取第三方 token 信息
     *
     * @param sqr
     * @return
     */
    @GET("api/v2/user/token/third/info")
    Observable<ScanCodeBean> getThirdInfo(@Query("thc") String sqr);


    /**
     * confirm
     *
     * @param sqr
     * @return
     */
    @GET("api/v2/user/token/third/confirm")
    Observable<ScanCodeBean> confirmThirdToken(@Query("thc") String sqr);

    /**
     * 获取 YJt 编码信息
     *
     * @param patientId
     * @param id
     * @param type
     * @return
     */
    @GET
    Observable<YJtCodeBean> getYJtCode(@Url String yjtUrl, @Query("patId") String patientId, @Query("id") int id, @Query("type") int type);

    /**
     * POST 获取 YJt 编码信息
     *
     * @param yjRec
     * @param data
     * @return
     */
    @POST
    Observable<YJtCodeBean> postYJtQr(@Url String yjRec, @Body RequestBody data);

    /**
     * POST 获取 YJt 编码信息
     *
     * @param yjRec
     * @param data
     * @return
     */
    @POST
    Observable<YJtCodeBean> postYJtRecord(@Url String yjRec, @Body RequestBody data);

    /**
     * 上传文件，返回登录信息
     *
     * @param url
     * @param file
     * @return
     */
    @Multipart
    @POST
    Observable<LoginBean> uploadLoginFile(@Url String url, @Part MultipartBody.Part file);

    /**
     * 查询人员列表
     *
     * @param rid
     * @return
     */
    @GET("/api/v2/visitor/gjykt/search")
    Observable<NationCodePersonList> searchNationCodePerson(@Query("rid") String rid);

    /**
     * 获取二维码
     *
     * @param rid
     * @return
     */
    @GET("/api/v2/visitor/gjykt/qr")
    Observable<NationCodeQr> getNationCodeQr(@Query("rid") String rid);


    /**
     * POST 获取自定义结果
     *
     * @param body
     * @return
     */
    @POST
    Observable<CustomResultBean> postCustomResult(@Url String url, @Body RequestBody body);

    /**
     * 获取微信账号的绑定信息
     */
    @GET("api/v2/user/wx/info")
    Observable<BaseResult<WechatBindInfoBean>> getWechatInfo();

    /**
     * 解绑微信账号
     */
    @GET("api/v2/user/wx/unbind")
    Observable<BaseResult> unbindWechat();

    /**
     * 获取家庭成员列表
     */
    @GET
    Observable<BaseResult<List<FamilyMemberBean>>> getFamilyMemberList(@Url String url);

    /**
     * healthmall/token
     *
     * @return
     */
    @GET("api/v2/user/healthmall/token")
    Observable<BaseResult<String>> getHealthMallToken();

    /**
     * 查询档案记录
     *
     * @param city
     * @param phone
     * @return
     */
    @GET("oss_service/api/v1/record/entirety")
    Observable<FileDataBean> getRecordEntirety(@Query("cityCode") String city, @Query("phone") String phone);

    /**
     * 首页全部功能
     *
     * @param url
     * @param city
     * @param phone
     * @return
     */
    @GET
    Observable<HomeFragmentData> getAllAppsData(@Url String url, @Query("cityCode") String city, @Query("phone") String phone);

    /**
     * 获取问诊单诊断
     *
     * @param inquiryOrderId
     * @return
     */
    @GET("inquiry_service/patient/api/v1/getDiagnosis")
    Observable<InquryDiagnosis> getInquiryDiagnosis(@Query("inquiryOrderId") int inquiryOrderId);


    /**
     * 家庭成员
     *
     * @param url
     * @return
     */
    @GET
    Observable<FamilyMemberListBean> getFamilyMembers(@Url String url);

    /**
     * code and codeToken are sent under their own names.
     * Both go in the query string of a GET, URL-encoded by Retrofit. A null value drops that key
     * from the request.
     */
    @GET("api/v2/user/user/cancel")
    Observable<BaseResult<Boolean>> cancelUser(@Query("code") String code, @Query("codeToken") String codeToken);

    /**
     * /api/v2/user/token/auth
     *
     * @return
     */
    @POST("api/v2/user/token/auth")
    Observable<LoginBean> authToken();

    /**
     * Takes no parameters, so nothing in this request names the user. The server's answer is read
     * as BaseResult<Boolean>.
     */
    @GET("api/v2/user/real/user/off")
    Observable<BaseResult<Boolean>> turnOffRealUser();

    /**
     * /real/info
     *
     * @return
     */
    @POST("api/v2/user/real/info")
    Observable<BaseResult<UserAuthInfoBean>> getRealUserInfo();

    /**
     * /auth/token/{token}
     *
     * @return
     */
    @GET("sso_authenticate/api/v1/auth/token/{token}")
    Observable<LoginBean> authByToken(@Path("token") String token);

    /**
     * /article/list
     *
     * @param page
     * @param cityCode
     * @return
     */
    @GET("api/v2/article/list")
    Observable<BaseResult<HealthyInfoListBean>> getArticleList(@Query("APPID") String appId, @Query("page") int page, @Query("size") int size, @Query("cityCode") String cityCode);

    /**
     * /article/detail
     *
     * @param id
     * @return
     */
    @GET("api/v2/article/detail")
    Observable<BaseResult<ArticleDetailBean>> getArticleDetail(@Query("id") String id);

    /**
     * /wx/client/bind
     *
     * @param cd
     * @return
     */
    @GET("api/v2/user/wx/client/bind")
    Observable<BaseResult> bindWechatClient(@Query("cd") String cd);

    /**
     * The Java parameter lon is sent as "lng". Both coordinates are plain Strings passed through
     * unchanged, so the caller fixes their format and precision. For example, "40.84" goes out as
     * lat=40.84. A null coordinate leaves that key out.
     */
    @GET("imall/search/homepage")
    Observable<BaseResult<HealthMallHomeBean>> getHealthMallHome(@Query("lat") String lat, @Query("lng") String lon);

    /**
     * Retrofit adds this fixed Domain-Name header to every call of this method, and never to any
     * other method. Retrofit does not read the header itself: the relative path
     * "im_service/api/v1/sign/generate" is still resolved against the configured base URL. The
     * query key is sent exactly as written, "identifer", so changing its spelling changes the
     * parameter name the server receives. A null identifer leaves the parameter out of the
     * request.
     */
    @GET("im_service/api/v1/sign/generate")
    @Headers("Domain-Name:https://im.cityportal.example/")
    Observable<UserSigBean> generateImSign(@Query("identifer") String identifer);

    /**
     * 通用 POST
     */
    @POST
    Observable<BaseResponse> postRaw(@Url String url, @Body RequestBody body);

    /**
     * 获取签名
     *
     * @param registerId
     * @return
     */
    @POST("api/v2/consult-base/sign/genSign")
    Observable<BaseCloudBean<CloudVideoSign>> getSign(@Query("registerId") String registerId);

    /**
     * 根据 relationId 获取 token
     *
     * @param relationId id
     * @return token
     */
    @POST("api/v2/consult-biz/client/v1/getToken")
    Observable<BaseCloudBean<String>> getClientToken(@Query("relationId") String relationId);

    /**
     * rawString
     *
     * @param url
     * @return
     */
    @POST
    Observable<BaseResult<String>> postRawString(@Url String url, @Body RequestBody body);

    /**
     * GET 获取返回数据
     *
     * @param url
     * @return
     */
    @GET
    Observable<BaseResult> fetchResult(@Url String url);

    /**
     * POST 返回布尔结果
     *
     * @param url
     * @return
     */
    @POST
    Observable<BaseResult<Boolean>> postBooleanResult(@Url String url);


    /****************************************常用电子处方************************************************/
    /**
     * 常用电子处方列表
     *
     * @param body
     * @return
     */
    @POST("api/v2/consult-biz/register/v1/preList")
    Observable<BaseCloudBean<List<RecipeBean>>> getPreList(@Body RequestBody body);

    /**
     * POST 返回字符串结果
     *
     * @param url
     * @return
     */
    @POST
    Observable<BaseResult<String>> postStringResult(@Url String url, @Body RequestBody body);

    /**
     * getMutualProvinces
     *
     * @return
     */
    @GET("/api/v2/visitor/mutual/list")
    Observable<MutualProvinceData> getMutualProvinces();

    /**
     * 获取视频列表
     *
     * @param requestBody
     * @return
     */
    @POST("api/v2/consult-biz/register/v1/videoList")
    Observable<BaseCloudBean<List<CloudVideoListBean>>> getVideoList(@Body RequestBody requestBody);

    /**
     * 文件上传需要单独的domain
     *
     * @param url
     * @param file
     * @return
     */
    @Headers("Domain-Name:FILE")
    @Multipart
    @POST
    Observable<UploadPicBean> uploadPic(@Url String url, @Part MultipartBody.Part file);
}
