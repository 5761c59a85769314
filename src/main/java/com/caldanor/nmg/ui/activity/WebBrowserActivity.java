/*
 * Hosts a web page in a bridge-enabled WebView and answers the page's named bridge calls with
 * native data and actions: stored user and family details, location, device info, tokens,
 * scanning, sharing, chat screens, health-device binding and measurement, and file downloads.
 * initData copies the launching intent into fields, sets up the title bar, configures the WebView
 * and registers the handlers, then either checks third-party authorization or goes straight to
 * loadPageByType, which builds the URL from linkType and appCode. Results that arrive later come
 * back to the page through a stored CallBackFunction or a JS handler called by name. These results
 * come from scanner and file-chooser activities, device SDK listeners, permission callbacks and
 * event-bus messages. The shared maps responseData, responseDataItems and bleResponseData are
 * cleared and refilled by each reply that uses them.
 */
package com.caldanor.nmg.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.miao.lib.MiaoApplication;
import cn.miao.lib.enums.DataTypeEnum;
import cn.miao.lib.listeners.MiaoBindListener;
import cn.miao.lib.listeners.MiaoCheckBindListener;
import cn.miao.lib.listeners.MiaoConnectBleListener;
import cn.miao.lib.listeners.MiaoScanBleListener;
import cn.miao.lib.listeners.MiaoSetDataSourceListener;
import cn.miao.lib.listeners.MiaoUnBindListener;
import cn.miao.lib.listeners.MiaoUserDeviceListListener;
import cn.miao.lib.model.BindDeviceBean;
import cn.miao.lib.model.BindDeviceListBean;
import cn.miao.lib.model.BloodGlucoseBean;
import cn.miao.lib.model.BloodPressureBean;
import cn.miao.lib.model.DataBean;
import cn.miao.lib.model.FunctionInfoBean;
import cn.miao.lib.model.HeartBean;
import cn.miao.lib.model.TemperatureBean;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.DeviceUtil;
import com.caldanor.core.util.FileOpenUtil;
import com.caldanor.core.util.FileUtil;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.LogUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.baiduface.FaceLivenessExpActivity;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.FamilyMemberBean;
import com.caldanor.nmg.bean.FamilyMemberListBeanWebView;
import com.caldanor.nmg.bean.ThirdAppAuthBean;
import com.caldanor.nmg.bean.ThrdCodeBean;
import com.caldanor.nmg.bean.YJtCodeBean;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.api.OAuthApi;
import com.caldanor.nmg.ui.dialogfragment.SavePicFragment;
import com.caldanor.nmg.ui.fragment.ThirdPartyAuthFragment;
import com.caldanor.nmg.util.AppInstallChecker;
import com.caldanor.nmg.util.CityConfigUtil;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.ShareUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionCallback so that the storage permission requested by the downloadFile
 * handler reports back to onPermissionsGranted, onPermissionsDenied and onShowRationale in this
 * class.
 */
public class WebBrowserActivity extends BaseActivity implements QuickActivity.PermissionCallback {
    public static final String TAG = WebBrowserActivity.class.getSimpleName();
    /** activity 标题 */
    private String title;
    /** activity 是否显示标题主题名称 */
    private String isShowTopTitle;
    /** 标题布局 */
    RelativeLayout titleLayout;
    /** 标题 */
    TextView titleText;
    /** 返回布局 */
    ImageView backButton;
    /** 关闭布局 */
    ImageView closeButton;
    /** 标题栏是否显示 */
    private boolean enableTitle;
    /** 加载进度条 */
    ProgressBar progressBar;
    /** webview */
    BridgeWebView webView;
    /** 用户id */
    private String userId;
    /** url */
    private String url;
    /** 是否需要第三方授权 */
    private boolean needThirdAuth = false;
    /** 连接类型 */
    private String linkType;
    /** 应用编码 */
    private String appCode;
    /** 关系id */
    private String relationId;
    /** 关系类型 */
    private String relationType;
    /** 打开类型 */
    private String openType;
    /** json解析 */
    Gson gson;
    /** 返回集合 */
    Map responseData = new HashMap();
    /**
     * Inner map that is nested under the "data" key of responseData or bleResponseData; several
     * handlers and notify methods share it, so each one clears it before filling it.
     */
    Map responseDataItems = new HashMap();
    /**
     * Outer map for Bluetooth measurement replies, kept apart from responseData so measurement
     * results have their own top-level map while bind and state replies use responseData.
     */
    Map bleResponseData = new HashMap();
    /**
     * Fallback coordinate strings returned by getLongitudeAndLatitude when nothing has been stored
     * under the Latitude and Longitude keys.
     */
    private String defaultLatitude = "36.668998";
    private String defaultLongitude = "117.134627";
    /**
     * Set from the isAddReferer intent extra; it is read only in the last branch of
     * loadPageByType, where it adds a Referer header to the first load.
     */
    private boolean addReferer;

    /** 回调函数 */
    CallBackFunction bindCallback, unbindCallback, deviceStateCallback, bleMeasureCallback;
    /**
     * Holds the list built by the most recent successful getBindList reply; each such reply
     * replaces it with a new object.
     */
    FamilyMemberListBeanWebView familyMemberList;
    /**
     * Single-Uri file callback that is answered and cleared by the 5173 branch of
     * onActivityResult; that branch returns early while it is null.
     */
    private ValueCallback<Uri> uploadValueCallback;
    /**
     * Pending multi-Uri callback from onShowFileChooser; it is held until the chooser activity
     * returns with request code 5174, then answered once and cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Derived in parseIntent from the installed version name and returned to the page by the
     * getAppVersion handler.
     */
    private String versionName;
    /**
     * Overwritten by the message-fetch callbacks in getConversationList and pushConversationList
     * with each message they receive.
     */
    TIMMessage lastMessage = new TIMMessage();

    /** 检查权限设备时，需要保存的下载地址json数据，如果需要就下载下来 */
    private String pendingDownloadParams;

    /**
     * Layout that supplies the title bar views, the progress bar, the bridge WebView and the
     * container used for the authorization fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_browser;
    }

    /**
     * Order matters: parseIntent must fill title, isShowTopTitle and enableTitle before initViews
     * reads them, and initWebView must run last because its final step loads the page from url,
     * linkType and appCode.
     */
    @Override
    protected void initData(Bundle bundle) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoNavigationBarDarkModeEnable(true).navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // The handlers registered in initWebView serialize their replies with this instance, so it
        // has to exist before any of them can be called.
        gson = new Gson();
        // The loading overlay stays up until onProgressChanged reports 100, or until one of the
        // auth or code requests fails and dismisses it.
        LoadingUtil.show(this);
        /** 解析意图 */
        parseIntent();
        initViews();
        initWebView();
    }

    /**
     * Binds the title-bar views and wires the close and back icons; the visibility rule here is
     * applied again by updateTitleBarView before each page load.
     */
    private void initViews() {
        titleLayout = findViewById(R.id.rl_web);
        titleText = findViewById(R.id.tv_web);
        backButton = findViewById(R.id.iv_web_back);
        closeButton = findViewById(R.id.iv_web_close);
        closeButton.setOnClickListener(v -> onCloseClick(v));
        backButton.setOnClickListener(v -> onBackClick(v));
        progressBar = findViewById(R.id.pbWebView);
        // A missing flag becomes "0", so the bar is shown only for an explicit "1" or when
        // enableTitle is true.
        if (StringUtil.isEmpty(isShowTopTitle)) {
            isShowTopTitle = "0";
        }
        // 初始化，如果传入的isShowTopTitle为“1”或enableTitle为true，就显示
        if ("1".equals(isShowTopTitle) || enableTitle) {
            titleLayout.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(title)) {
                titleText.setText(title);
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the current userId, configures WebView settings, installs the chrome and view clients,
     * registers the named bridge handlers and finally starts loading, either through
     * checkThirdAuth or directly through loadPageByType.
     */
    private void initWebView() {
        userId = SpUtil.get("userid", "").toString();
        // Later code calls url.contains, url.indexOf and url.replace and appends to url, so
        // whenever StringUtil.isEmpty reports it empty it is replaced by an empty string here.
        if (StringUtil.isEmpty(url)) {
            url = "";
        }

        webView = findViewById(R.id.bw_bridgewebview);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 本地存储
        settings.setDomStorageEnabled(true);
        // 设置web是否支持缩放
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置web是否支持内置的缩放控件对于支持缩放的web设置为ture，且会显示default ui的缩放控制条，同时提供手势缩放功能。
        // 对于不支持缩放的web设置为false，不会显示缩放控制条，也不会提供手势缩放功能。
        settings.setSupportZoom(true);
        // 设置web是否支持default ui的缩放控制条
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled through setBuiltInZoomControls, while the on-screen zoom
        // buttons are hidden.
        settings.setDisplayZoomControls(false);
        // Remote debugging of web contents is switched off for release builds only; other builds
        // leave the WebView default in place.
        if (AppUtil.isRelease()) {
            webView.setWebContentsDebuggingEnabled(false);
        }
        // Matches the WebView's layer type to the app's hardware-acceleration setting, using a
        // hardware layer when it is on and a software layer when it is off.
        if (AppUtil.isHardwareAccelerated()) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.requestFocus();
        // The default handler receives bridge messages that the page sends without naming one of
        // the handlers registered below.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {

            // Grants geolocation to every origin that asks; the third argument false means the
            // grant is not retained, so the prompt callback runs again on later requests.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // 设置允许地理定位
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // Drives the progress bar and attaches the crash reporter's JavaScript monitor on
            // every update; reaching 100 is what dismisses the loading overlay shown in initData.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                CrashReport.setJavascriptMonitor(view, true);
                if (newProgress >= 100) {
                    LoadingUtil.dismiss();
                }
            }

            // WebView expects every chooser callback to be answered, so a still-pending one is
            // first answered with null before the new one is stored. If no activity can handle the
            // chooser intent, the stored callback is dropped and false tells WebView the chooser
            // was not shown. The result returns through request code 5174.
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (WebBrowserActivity.this.filePathCallback != null) {
                    WebBrowserActivity.this.filePathCallback.onReceiveValue(null);
                    WebBrowserActivity.this.filePathCallback = null;
                }
                WebBrowserActivity.this.filePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 5174);
                } catch (ActivityNotFoundException e) {
                    WebBrowserActivity.this.filePathCallback = null;
                    return false;
                }
                return true;
            }
        });
        // Allows HTTP resources on HTTPS pages for API 21 and above, where the mixed-content
        // setting exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Long presses on images open the save-picture dialog; see onImageLongClick.
        webView.setOnLongClickListener(v -> onImageLongClick(v));
        // The client extends BridgeWebViewClient and calls super in each override, which keeps the
        // bridge's own page hooks and URL handling working.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Cancelling the handler stops the load whenever the certificate check fails, so the
            // page is not shown over an invalid connection.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            // Hands payment and dial schemes to other apps through intents. For appCode TYRZ,
            // every other navigation is taken as the return from an authorization page: its code
            // is sent back to the caller and the screen closes. Any remaining URL goes to the
            // bridge client. If starting an intent throws, for example because no app handles the
            // scheme, false lets WebView try the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    if (url.startsWith("alipays://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("tel://") || url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else if ("TYRZ".equals(appCode)) {
                        Intent intent = new Intent();
                        String code = extractCode(url);
                        intent.putExtra("code", code);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

        });

        /**
         * 远程视频
         */
        webView.registerHandler("dhccRemoteVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page must send both videoDataRoomAlias and name, since each is read with
                // toString before being passed to PexipActivity in a bundle.
                Map eventMap = gson.fromJson(data, Map.class);
                if (eventMap != null) {
                    String videoDataRoomAlias = eventMap.get("videoDataRoomAlias").toString();
                    String name = eventMap.get("name").toString();

                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("videoDataRoomAlias", videoDataRoomAlias);
                    openActivity(PexipActivity.class, bundle);
                }
            }
        });

        // Returns the ticket, mobile and userId; the ticket comes from tokenForPage, so it is
        // empty unless the page currently shown is on the same host as the url this screen opened.
        webView.registerHandler("getUser", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                /** Token */
                map.put("ticket", tokenForPage());
                /** 电话号码 */
                map.put("mobile", SpUtil.get("userphone", ""));
                /** 用户id */
                map.put("userId", userId);
                function.onCallBack(gson.toJson(map));
                LogUtil.info("getUserInfo", "getUser:" + gson.toJson(map));
            }
        });
        // Returns the current contact's stored details. relationType and relationId from the
        // intent win over the stored values, and SELF or an empty string are the stored fallbacks.
        // The owner fields are filled only when the stored own user id differs from the current
        // user id.
        webView.registerHandler("getUserDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                /** 联系人姓名 */
                map.put("name", SpUtil.get("user_name", ""));
                /** 联系人手机号 */
                map.put("mobile", SpUtil.get("userphone", ""));
                /** 联系人userid */
                map.put("userId", SpUtil.get("userid", ""));
                /** 联系人卡号 */
                map.put("id", SpUtil.get("usercardid", ""));
                /** 联系人就诊卡号 */
                map.put("healthCardId", SpUtil.get("healthid", ""));
                /**联系人关系类型*/
                map.put("relationType", StringUtil.isEmpty(relationType) ? SpUtil.get("usertype", "SELF") : relationType);
                /**联系人关系id*/
                map.put("relationId", StringUtil.isEmpty(relationId) ? SpUtil.get("relationid", "") : relationId);

                //当前用户不是本人时，获取本人用户信息
                if (!SpUtil.get("ownuserid", "").equals(SpUtil.get("userid", ""))) {
                    map.put("ownerName", SpUtil.get("ownusername", ""));          //本人联系人姓名
                    map.put("ownerMobile", SpUtil.get("ownusermobile", ""));      //本人联系人手机号
                    map.put("ownerId", SpUtil.get("ownusercardid", ""));          //本人联系人身份证号
                    map.put("ownerHalthCardId", SpUtil.get("ownhealthid", ""));   //本人就诊卡号
                    map.put("ownerUserId", SpUtil.get("ownuserid", ""));          //本人userId
                } else {
                    // When the current user is the owner, the owner keys are still sent, with null
                    // values, so the page sees the same set of keys either way.
                    map.put("ownerName", null);          //本人联系人姓名
                    map.put("ownerMobile", null);      //本人联系人手机号
                    map.put("ownerId", null);          //本人联系人身份证号
                    map.put("ownerHalthCardId", null);   //本人就诊卡号
                    map.put("ownerUserId", null);          //本人userId
                }

                //Gson序列化时输出Null值
                String response = new GsonBuilder().serializeNulls().create().toJson(map);
                function.onCallBack(response);
                LogUtil.info("getUserInfo", "getUserDetail" + response);
            }
        });
        // Returns the family member list to the page. Nothing is sent back when the isrealauth
        // flag is false, and nothing is sent when the request fails, which only shows a toast.
        webView.registerHandler("getBindList", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                boolean isAuth = (Boolean) SpUtil.get("isrealauth", Boolean.FALSE);
                if (!isAuth) {
                    return;
                }
                String ownuserid = SpUtil.get("ownuserid", "").toString();
                String ownusermobile = SpUtil.get("ownusermobile", "").toString();

                ServiceManager.getInstance().create(WebBrowserActivity.this, NmgApiService.class)
                        .getFamilyMemberList("api/v2/user/person/list/nmg")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseResult<List<FamilyMemberBean>>>() {
                            @Override
                            public void onFailure(ApiException e) {
                                ToastUtil.show(e.getMessage());
                            }

                            @Override
                            public void onSuccess(BaseResult<List<FamilyMemberBean>> responseBean) {
                                // Only a code of 0 with a non-null item list produces a reply; any
                                // other code or a null list leaves the page's call without a
                                // callback.
                                if (responseBean.getCode() == 0) {
                                    ArrayList<FamilyMemberListBeanWebView.FamiliyWebviewItemsBean> familyItems = new ArrayList<>();
                                    if (responseBean.getItem() != null) {
                                        for (FamilyMemberBean member : responseBean.getItem()) {
                                            FamilyMemberListBeanWebView.FamiliyWebviewItemsBean relative = new FamilyMemberListBeanWebView.FamiliyWebviewItemsBean();
                                            relative.setGender(member.getGen());
                                            relative.setHealthCardNo(member.getIdc());

                                            // Only the SELF entry receives the stored own user id
                                            // and mobile and is flagged as current; other members
                                            // keep whatever defaults the bean has for those
                                            // fields.
                                            if ("SELF".equals(member.getRel()))
                                            {
                                                relative.setUserId(ownuserid);
                                                relative.setMobile(ownusermobile);
                                                relative.setCurrented(true);
                                            }

                                            relative.setIdCard(member.getIdc());
                                            relative.setRealName(member.getRen());
                                            // Maps relation codes case-insensitively to display
                                            // labels. Both spellings MATHER and MOTHER map to the
                                            // same label, and so do GRANTFATHER and GRANDFATHER,
                                            // and GRANTMATHER and GRANDMOTHER. A code not listed
                                            // leaves relationType unset.
                                            if ("SELF".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("自己");
                                            } else if ("HUSBAND".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("丈夫");
                                            } else if ("WIFE".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("妻子");
                                            } else if ("FATHER".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("父亲");
                                            } else if ("MATHER".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("母亲");
                                            } else if ("MOTHER".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("母亲");
                                            } else if ("SON".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("儿子");
                                            } else if ("DAUGHTER".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("女儿");
                                            } else if ("GRANTFATHER".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("爷爷");
                                            } else if ("GRANTMATHER".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("奶奶");
                                            } else if ("GRANDFATHER".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("爷爷");
                                            } else if ("GRANDMOTHER".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("奶奶");
                                            } else if ("BROTHER".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("兄弟");
                                            } else if ("SISTER".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("姐妹");
                                            } else if ("OTHER".equalsIgnoreCase(member.getRel())) {
                                                relative.setRelationType("其他");
                                            }
                                            familyItems.add(relative);
                                        }

                                        familyMemberList = new FamilyMemberListBeanWebView();

                                        familyMemberList.setItems(familyItems);
                                        // serializeNulls keeps unset bean fields, such as userId
                                        // for non-SELF members, as explicit null keys in the JSON
                                        // sent to the page.
                                        String response = new GsonBuilder().serializeNulls().create().toJson(familyMemberList);
                                        function.onCallBack(response);
                                        LogUtil.info("getUserInfo", "getBindList"+ response);
                                    }
                                }
                            }
                        });

            }
        });
        // Every value falls back to a built-in default when nothing is stored, so the reply always
        // carries all five keys, each as a string.
        webView.registerHandler("getLongitudeAndLatitude", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                LogUtil.debug(TAG, "Latitude===>" + SpUtil.get("Latitude", defaultLatitude));
                LogUtil.debug(TAG, "Longitude===>" + SpUtil.get("Longitude", defaultLongitude));
                map.put("latitude", SpUtil.get("Latitude", defaultLatitude).toString());
                map.put("longitude", SpUtil.get("Longitude", defaultLongitude).toString());
                map.put("cityName", SpUtil.get("cityName", "赤峰").toString());
                map.put("cityCode", SpUtil.get("cityCode", "0471").toString());
                map.put("addressCode", SpUtil.get("selectedAdressCode", "150400").toString());
                function.onCallBack(gson.toJson(map));
            }
        });
        // Collects identifiers and versions through DeviceUtil and returns them as one flat JSON
        // object with a fixed "Android" platform value.
        webView.registerHandler("getDeviceInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                String imsi = DeviceUtil.getImsi(context);
                String platformVersion = DeviceUtil.getOsVersion();
                String appVersion = DeviceUtil.getAppVersion(context);
                String deviceId = DeviceUtil.getDeviceId(context);
                String deviceType = DeviceUtil.getDeviceModel();
                map.put("deviceId", deviceId);
                map.put("platform", "Android");
                map.put("IMSI", imsi);
                map.put("platformVersion", platformVersion);
                map.put("appVersion", appVersion);
                map.put("deviceType", deviceType);
                function.onCallBack(gson.toJson(map));
            }
        });
        // Constant reply that lets the page detect it is running inside this app:
        // {"isHealth":true}.
        webView.registerHandler("isHealthApp", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                map.put("isHealth", true);
                function.onCallBack(gson.toJson(map));
            }
        });
        //获取APPid 和unique
        webView.registerHandler("getAppId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                map.put("APPID", "HET_APP");
                map.put("unique", SpUtil.get("unique", ""));
                map.put("hash_code", SpUtil.get("useridHashcode",""));
                function.onCallBack(gson.toJson(map));
            }
        });
        //获取app版本号
        webView.registerHandler("getAppVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                responseDataItems.clear();
                responseData.clear();
                responseDataItems.put("version", versionName);
                responseData.put("data", responseDataItems);
                function.onCallBack(gson.toJson(responseData));
            }
        });

        /**
         * 极速问诊receiver
         */
        webView.registerHandler("sendMessage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The body is parsed as a map of strings, and each of doctorId, doctorName,
                // doctorPosition and comment is read with toString, so the page must send all of
                // them.
                HashMap mapJson = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
                String doctorId = mapJson.get("doctorId").toString().replace("doctor", "");
                String doctorInfo = mapJson.get("doctorName").toString() + "  " + mapJson.get("doctorPosition").toString();
                sendTextMessage(doctorId, mapJson.get("comment").toString());  //发送文本消息
            }
        });
        // Opens the patient-side chat screen for the doctor named in the call, passing the
        // consultation status, patient id, topic id and topic along as extras.
        webView.registerHandler("patientInquiring", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                HashMap mapJson = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
                String doctorId = mapJson.get("doctorId").toString().replace("doctor", "");
                String doctorInfo = mapJson.get("doctorName").toString() + "  " + mapJson.get("doctorPosition").toString();
                String status = mapJson.get("status").toString();
                String patientId = mapJson.get("patientId").toString();
                String topicId = mapJson.get("topicId").toString();
                String topic = mapJson.get("topic").toString();
                Intent intent = new Intent(WebBrowserActivity.this, PersonalChatActivity.class);
                intent.putExtra("userId", doctorId);
                intent.putExtra("userName", mapJson.get("doctorName").toString());
                intent.putExtra("userTitle", mapJson.get("doctorPosition").toString());
                intent.putExtra("patientId", patientId);
                intent.putExtra("topicId", topicId);
                intent.putExtra("status", status);
                intent.putExtra("myType", topic);
                startActivity(intent);
            }
        });

        /**
         * 极速问诊sender
         */
        webView.registerHandler("invokeIM", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                HashMap mapJson = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
                String chatTitle = mapJson.get("patName").toString() + " " + mapJson.get("patGender").toString() + " " + mapJson.get("patAge").toString();
                String doctorId = mapJson.get("doctorId").toString();
                String topicId = mapJson.get("topicId").toString();
                String patientId = mapJson.get("patientId").toString();
                Intent intent = new Intent(WebBrowserActivity.this, DocChatActivity.class);
                intent.putExtra("chatId", mapJson.get("patientId").toString());
                intent.putExtra("patName", mapJson.get("patName").toString());
                intent.putExtra("title", chatTitle);
                intent.putExtra("doctorId", doctorId);
                intent.putExtra("patientId", patientId);
                intent.putExtra("topicId", topicId);
                startActivity(intent);
            }
        });

        /**
         * 跳转到聊天界面获取数据
         */
        webView.registerHandler("getTopticInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                map.put("docPicUrl", "");
                map.put("docName", getIntent().getExtras().getString("docName"));
                map.put("docTitle", getIntent().getExtras().getString("docTitle"));
                map.put("comment", "");
                map.put("method", false);
                map.put("patientId", getIntent().getExtras().getString("patId"));
                map.put("patName", getIntent().getExtras().getString("patName"));
                map.put("id", getIntent().getExtras().getInt("id"));
                map.put("doctorId", "doctor" + getIntent().getExtras().getString("docId"));
                function.onCallBack(gson.toJson(map));
            }
        });
        // Returns the page's raw data to the calling screen under the "data" extra with result
        // code 0, then closes this screen.
        webView.registerHandler("setCommontInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(WebBrowserActivity.this, PersonalChatActivity.class);
                intent.putExtra("data", data);
                setResult(0, intent);
                finish();
            }
        });

        //关闭当前界面
        webView.registerHandler("closeActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();

                Map map = gson.fromJson(data, Map.class);
                // String.valueOf turns a missing key into "null", which fails the "YES"
                // comparison, so no code screen is opened in that case.
                if (map != null && "YES".equals(String.valueOf(map.get("isApplySuccess")))) {
                    if ("1".equals(openType)) {
                        ShowCodeActivity.start(context, true, ShowCodeActivity.OPEN_TYPE_NORMAL);
                    } else {
                        ShowCodeActivity.start(context, true, ShowCodeActivity.OPEN_TYPE_OTHER);
                    }
                }
            }
        });
        // The page's data string is used directly as the phone number, and the dialer opens with
        // it without placing the call.
        webView.registerHandler("callApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + data));
                startActivity(intent);
            }
        });
        // Opens another instance of this activity for the given title and url. String.valueOf
        // turns a missing isShowTopTitle into "null", which is not "1", so the new screen hides
        // its title bar unless it is told otherwise. A missing title or url, or a closeNowPage
        // that is not a string, throws before startActivity and is only logged.
        webView.registerHandler("openWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Map mapJson = gson.fromJson(data, Map.class);
                    String closeNowPage = (String) mapJson.get("closeNowPage");
                    Intent intent = new Intent(WebBrowserActivity.this, WebBrowserActivity.class);
                    intent.putExtra("title", mapJson.get("title").toString());
                    intent.putExtra("url", mapJson.get("url").toString());
                    intent.putExtra("isShowTopTitle", String.valueOf(mapJson.get("isShowTopTitle")));
                    startActivity(intent);
                    // closed only once the new page has opened
                    if (!(StringUtil.isEmpty(closeNowPage)) && "1".equals(closeNowPage)) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //获取Token
        webView.registerHandler("getToken", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                map.put("token", tokenForPage());
                function.onCallBack(gson.toJson(map));
            }
        });

        //扫一扫
        webView.registerHandler("scan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(WebBrowserActivity.this, ScanCameraActivity.class);
                if (StringUtil.isEmpty(data)) {
                    startActivityForResult(intent, 1009);
                    return;
                }
                try {
                    Map mapJson = gson.fromJson(data, Map.class);
                    Object scanType = mapJson.get("scanCodeType");
                    if (scanType instanceof String && !StringUtil.isEmpty(((String) scanType))) {
                        String codeType = (String) scanType;
                        if (codeType.equals("tjk")) {
                            startActivityForResult(intent, 1010);
                        } else {
                            ToastUtil.show("请升级新版蒙健康");
                        }
                    } else {
                        startActivityForResult(intent, 1009);
                    }
                } catch (Exception e) {
                    LogUtil.debug(TAG, "识别异常");
                }
            }
        });

        //登陆
        webView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 0);
                openActivity(FacePhoneLoginActivity.class, bundle);
            }
        });

        //实名认证
        webView.registerHandler("auth", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                openActivity(CheckAuthenticationActivity.class);
            }
        });

        //清除用户数据
        webView.registerHandler("refreshAccountInfo", (data, function) -> refreshAccountInfo(data, function));

        // Starts the face liveness screen with resource "1"; no result is routed back to the page
        // from here.
        webView.registerHandler("face", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Bundle bundle = new Bundle();
                bundle.putString("resource", "1");
                openActivity(FaceLivenessExpActivity.class, bundle);
            }
        });


        // Reply is {"data":{"state":1,"loginStatic":<stored isrealogin flag>}}, built from the
        // shared maps and sent from the UI thread.
        webView.registerHandler("getLoginStatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        responseDataItems.clear();
                        responseData.clear();
                        responseDataItems.put("state", 1);
                        responseDataItems.put("loginStatic", SpUtil.get("isrealogin", false));

                        responseData.put("data", responseDataItems);
                        function.onCallBack(gson.toJson(responseData));
                    }
                });
            }
        });

        // Same shape as getLoginStatus, except that the inner key is AuthStatic and it carries the
        // stored isrealauth flag.
        webView.registerHandler("getAuthStatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        responseDataItems.clear();
                        responseData.clear();
                        responseDataItems.put("state", 1);
                        responseDataItems.put("AuthStatic", SpUtil.get("isrealauth", false));

                        responseData.put("data", responseDataItems);
                        function.onCallBack(gson.toJson(responseData));
                    }
                });
            }

        });

        // Each of shareUrl, title, content and coverUrl is read with toString, so the page has to
        // send all four before the share sheet is built.
        webView.registerHandler("getShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map mapShare = gson.fromJson(data, Map.class);
                String shareUrl = mapShare.get("shareUrl").toString();
                String title = mapShare.get("title").toString();
                String content = mapShare.get("content").toString();
                String coverUrl = mapShare.get("coverUrl").toString();

                ShareUtil.ShareBuilder builder = ShareUtil.with(WebBrowserActivity.this, 1);
                builder.setTitle(title); // 标题
                builder.setContent(content); // 内容
                builder.setUrl(shareUrl);
                builder.setImageUrl(coverUrl);
                builder.build().share();
            }
        });

        // Lets the page show the same loading overlay that initData shows; it is dismissed by
        // closeLoading or by page progress reaching 100.
        webView.registerHandler("showLoading", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LoadingUtil.show(WebBrowserActivity.this);
            }
        });

        webView.registerHandler("closeLoading", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LoadingUtil.dismiss();
            }
        });

        // Exchanges the stored h_token for a code for the appCode the page supplies, and replies
        // {"code": ...}. A failed request, or a finished activity, leaves the call without a
        // reply.
        webView.registerHandler("getThredCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map mapJson = gson.fromJson(data, Map.class);
                String appCode = mapJson.get("appCode").toString();
                String token = SpUtil.get("h_token", "").toString();

                ServiceManager.getInstance().create(WebBrowserActivity.this, NmgApiService.class)
                        .exchangeThirdCode("sso_login/api/v1/token/exchange/code", appCode, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ThrdCodeBean>() {
                            @Override
                            public void onFailure(ApiException e) {
                                if (isFinishing()) {
                                    return;
                                }
                            }
                            @Override
                            public void onSuccess(ThrdCodeBean responseBean) {
                                if (isFinishing()) {
                                    return;
                                }
                                LogUtil.debug(TAG,"code===>"+gson.toJson(responseBean));
                                if (responseBean != null) {
                                    String codeId = responseBean.getItem();
                                    Map map = new HashMap();
                                    map.put("code", codeId);
                                    function.onCallBack(gson.toJson(map));
                                }
                            }
                        });
            }
        });

        /**
         * 健康设备接口
         */
        webView.registerHandler("getDeviceList4Health", new DeviceListHandler(this));
        // The device-list handlers are separate classes constructed with this activity, so they
        // can use its context.
        webView.registerHandler("getMyDeviceList4Health", new MyDeviceListHandler(this));
        // Disconnects every connected health device through the SDK manager; the page's call gets
        // no reply.
        webView.registerHandler("disconnect4Health", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MiaoApplication.getMiaoHealthManager().disConnectAll();
            }
        });

        // Builds the JSON array by hand, with one object for each conversation that has unread
        // messages. For example two such conversations give "[{…},{…}]" and none gives "[]". The
        // getMessage call is asynchronous, so its result does not feed into the reply being built
        // here.
        webView.registerHandler("getConversationList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("[");
                List<TIMConversation> convs = TIMManager.getInstance().getConversationList();
                for (TIMConversation conv : convs) {
                    long unreadCount = conv.getUnreadMessageNum();

                    conv.getMessage(0, conv.getLastMsg(), new TIMValueCallBack<List<TIMMessage>>() {
                        @Override
                        public void onError(int code, String desc) {
                            //错误码code和错误描述desc，可用于定位请求失败原因
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> msgs) {
                            for (TIMMessage msg : msgs) {
                                lastMessage = msg;

                            }
                        }
                    });

                    if (unreadCount != 0) {
                        Map map = new HashMap();
                        map.put("convId", conv.getPeer());
                        map.put("unRead", unreadCount);
                        map.put("subTitle", "新消息");
                        map.put("time", "刚刚");

                        stringBuffer.append(gson.toJson(map));
                        stringBuffer.append(",");
                    }
                }
                // A length above 1 means at least one object was appended, so the last character
                // is a trailing comma that has to be removed before the closing bracket.
                if (stringBuffer.length() > 1) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                stringBuffer.append("]");
                function.onCallBack(stringBuffer.toString());
            }
        });

        // Stores the page's callback in bindCallback, so whichever later step ends the flow can
        // answer through it; link type "1" starts a Bluetooth scan and "2" opens the scanner with
        // request code 1008.
        webView.registerHandler("bindDevice4Health", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = gson.fromJson(data, Map.class);
                String device_id = map.get("device_id").toString();
                String device_sn = map.get("device_sn").toString();
                String link_type = map.get("link_type").toString();
                // Gson reads JSON numbers as Double, so a numeric link_type of 1 arrives as "1.0";
                // keeping only the first character turns it into "1" for the switch below.
                link_type = link_type.substring(0,1);

                bindCallback = function;
                switch (link_type) {
                    case "1"://蓝牙绑定
                        scanBleDevice(device_id, device_sn);
                        break;
                    case "2"://扫描二维码绑定
                        Bundle bundle = new Bundle();
                        bundle.putString("device_sn", device_sn);
                        // The scanner result is handled in onActivityResult case 1008, which reads
                        // device_sn back from the result intent rather than from this bundle.
                        startActivityForResultWithBundle(ScanCameraActivity.class, 1008, bundle);
                        break;
                    case "3"://输入设备号绑定
                        break;
                    case "4"://输入二维码绑定
                        break;
                    default:
                        break;
                }
            }
        });

        // Switches a bound device's data source; success is reported only when the SDK returns 1,
        // and errors or any other result reply with state false through deviceStateCallback.
        webView.registerHandler("setDeviceState4Health", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                deviceStateCallback = function;
                Map map = gson.fromJson(data, Map.class);
                String device_sn = map.get("device_sn").toString();
                String device_no = map.get("device_no").toString();
                String data_source = map.get("data_source").toString();
                String function_type = map.get("functionType").toString();

                // functionType is parsed as a double and used as a 1-based index into
                // DataTypeEnum; for example "2.0" becomes 2, which selects values()[1].
                DataTypeEnum dataTypeEnum = DataTypeEnum.values()[(int) Double.parseDouble(function_type) - 1];
                MiaoApplication.getMiaoHealthManager().setDeviceDataSource(device_sn, device_no, dataTypeEnum, (int) Double.parseDouble(data_source), new MiaoSetDataSourceListener() {
                    @Override
                    public void onError(int errorCode, String error) {
                        notifyDeviceStateResult(false);
                    }

                    @Override
                    public void onSetDataSourceResult(int result) {
                        if (result == 1) {//设置成功
                            notifyDeviceStateResult(true);
                        } else {
                            notifyDeviceStateResult(false);
                        }
                    }
                });
            }
        });

        // Unbinds the device given by device_sn and device_no; the SDK status 1 maps to state
        // true, and any other status or error maps to false, both delivered through
        // unbindCallback.
        webView.registerHandler("unbindDevice4Health", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = gson.fromJson(data, Map.class);
                LogUtil.debug(TAG, "unbinde+++>" + map.toString());

                unbindCallback = function;
                MiaoApplication.getMiaoHealthManager().unbindDevice(map.get("device_sn").toString(), map.get("device_no").toString(), new MiaoUnBindListener() {
                    @Override
                    public void onError(int errorCode, String error) {
                        notifyUnbindResult(false);
                    }

                    @Override
                    public void onUnBindResponse(int status) {
                        LogUtil.debug(TAG, "unbindstatus===>" + status);
                        if (status == 1) {
                            notifyUnbindResult(true);
                        } else {
                            notifyUnbindResult(false);
                        }

                    }
                });
            }
        });

        // Fetches the user's bound devices for the requested data type and opens a Bluetooth
        // connection for each device whose link type is 1 and which has a function with data
        // source 1. Blood pressure and glucose results answer the stored bleMeasureCallback. Heart
        // and temperature readings are pushed through the page's continuousCallback handler on
        // each reading.
        webView.registerHandler("connectBLE4Health", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                bleMeasureCallback = function;
                Map map = gson.fromJson(data, Map.class);
                // deviceType uses the same 1-based numbering as functionType in
                // setDeviceState4Health; for example 3.0 selects values()[2].
                DataTypeEnum dataTypeEnum = DataTypeEnum.values()[(int) Double.parseDouble(map.get("deviceType").toString()) - 1];
                MiaoApplication.getMiaoHealthManager().fetchUserDeviceList(dataTypeEnum, 1, new MiaoUserDeviceListListener() {
                    @Override
                    public void onUserDeviceListResponse(BindDeviceListBean bindDeviceListBean) {
                        LogUtil.debug(TAG, "设备测量的数据=》" + gson.toJson(bindDeviceListBean));
                        if (bindDeviceListBean != null) {
                            List<BindDeviceBean> deviceList = bindDeviceListBean.getData();
                            for (BindDeviceBean device : deviceList) {
                                List<FunctionInfoBean> functionInfoBeans = device.getFunction_info();
                                for (FunctionInfoBean functionInfoBean : functionInfoBeans) {
                                    // The connection is started once for each matching function
                                    // entry, so a device that lists two such functions is
                                    // connected twice.
                                    if (functionInfoBean.getData_source() == 1 && device.getLink_type() == 1) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MiaoApplication.getMiaoHealthManager().fetchBLEConnect(device.getDevcieId(), device.getDevice_sn(), device.getDevice_no(), null, 0, null, null, new MiaoConnectBleListener() {
                                                    @Override
                                                    public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T t) {
                                                        LogUtil.debug(TAG, "dataTypeEnum====>" + dataTypeEnum);
                                                        // Blood pressure and glucose readings answer the
                                                        // page's original connectBLE4Health call through
                                                        // notifyMeasureResult, with state 1 and the bean, or
                                                        // state 0 when the bean is null.
                                                        if (dataTypeEnum == DataTypeEnum.DATA_BLOOD_PRESSURE) {
                                                            BloodPressureBean bloodPressureBean = (BloodPressureBean) t;
                                                            if (bloodPressureBean != null) {
                                                                notifyMeasureResult(bloodPressureBean, 1);
                                                            } else {
                                                                notifyMeasureResult(null, 0);
                                                            }
                                                        }
                                                        if (dataTypeEnum == DataTypeEnum.DATA_BLOOD_GLUCOSE) {
                                                            BloodGlucoseBean bloodGlucoseBean = (BloodGlucoseBean) t;
                                                            if (bloodGlucoseBean != null) {
                                                                notifyMeasureResult(bloodGlucoseBean, 1);
                                                            } else {
                                                                notifyMeasureResult(null, 0);
                                                            }
                                                        }
                                                        if (dataTypeEnum == DataTypeEnum.DATA_HEART) {
                                                            HeartBean heartBean = (HeartBean) t;
                                                            LogUtil.debug(TAG,"heartBean=====>"+heartBean);
                                                            if (heartBean != null) {
                                                                // Heart readings are streamed rather than returned:
                                                                // each one fills the shared maps and calls the
                                                                // page's continuousCallback handler, so the page can
                                                                // receive many results from a single connect call.
                                                                responseDataItems.clear();
                                                                bleResponseData.clear();
                                                                responseDataItems.put("result", heartBean);
                                                                responseDataItems.put("state", 1);
                                                                bleResponseData.put("data", responseDataItems);
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        webView.callHandler("continuousCallback", gson.toJson(bleResponseData), new CallBackFunction() {
                                                                            @Override
                                                                            public void onCallBack(String data) {
                                                                                LogUtil.debug(TAG, "data=====>" + data);
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }else {
                                                                notifyMeasureResult(null, 0);
                                                            }
                                                        }
                                                        if (dataTypeEnum == DataTypeEnum.DATA_TEMPERATURE) {
                                                            TemperatureBean temperatureBean = (TemperatureBean) t;
                                                            if (temperatureBean != null) {
                                                                // Temperature follows the same streaming path as
                                                                // heart rate; a null bean instead answers the
                                                                // original call with state 0.
                                                                responseDataItems.clear();
                                                                bleResponseData.clear();
                                                                responseDataItems.put("result", temperatureBean);
                                                                responseDataItems.put("state", 1);
                                                                bleResponseData.put("data", responseDataItems);
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        webView.callHandler("continuousCallback", gson.toJson(bleResponseData), new CallBackFunction() {
                                                                            @Override
                                                                            public void onCallBack(String data) {
                                                                                LogUtil.debug(TAG, "data=====>" + data);
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }else {
                                                                notifyMeasureResult(null, 0);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onBleDeviceMsg(int i, Object o) {
                                                        LogUtil.debug(TAG,""+o);
                                                    }

                                                    @Override
                                                    public void onBleStatusChange(int i, String s) {

                                                        LogUtil.debug(TAG,s);
                                                    }

                                                    @Override
                                                    public void onError(int errorCode, String error) {
                                                        LogUtil.debug(TAG, "获取蓝牙数据失败");
                                                        // Any Bluetooth connection error answers the
                                                        // original connect call with state 0 and a null
                                                        // result.
                                                        notifyMeasureResult(null, 0);
                                                    }
                                                });
                                            }
                                        });
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        // A failure to fetch the device list also answers the page with state 0,
                        // so the page's call gets a reply even if no connection was tried.
                        notifyMeasureResult(null, 0);
                    }
                });
            }
        });

        /**
         * 文件/图片下载
         */
        webView.registerHandler("downloadFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The parameters are stored before the permission check because the download
                // itself runs later, in onPermissionsGranted, using request code 1.
                pendingDownloadParams = data;
                //检测权限
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                checkPermissions(1, 2000, perms, WebBrowserActivity.this);
            }
        });

        // With third-party auth required, loading waits for checkThirdAuth, which either calls
        // loadPageByType or shows the authorization fragment; otherwise the page loads at once.
        if (needThirdAuth) {
            checkThirdAuth(appCode);
        } else {
            loadPageByType();
        }
    }

    /**
     * Closes this screen directly, whatever navigation history the WebView holds.
     */
    private void onCloseClick(View view) {
        finish();
    }

    /**
     * 返回按钮
     */
    private void onBackClick(View view) {
        if ("SCGGCSDJM".equals(appCode)) {
            finish();
        }
        // Steps back through the WebView's history first and closes the screen only when there is
        // no earlier page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Reacts only to presses on image hit types, and an empty image URL just shows a toast. The
     * method returns false on every path, so the long press is never marked as consumed.
     */
    private boolean onImageLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                || result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            final String imgUrl = result.getExtra();
            //判断该链接地址不为空
            if (StringUtil.isEmpty(imgUrl)) {
                ToastUtil.show("识别失败", false);
                return false;
            }
            SavePicFragment.Builder builder = SavePicFragment.builder(1);
            builder.setUrl(imgUrl);
            builder.build().showIn(this);
        }
        return false;
    }

    /**
     * 清除用户数据
     */
    private void refreshAccountInfo(String data, CallBackFunction function) {
        clearUserInfo();
    }

    /**
     * Plain load with no extra headers and no query-string changes, used by the branches of
     * loadPageByType that need nothing added.
     */
    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Exchanges the stored h_token for a service code and puts it in place of the literal "xxx" in
     * the url. For example "…?code=xxx" with code "ab12" loads "…?code=ab12". An empty code simply
     * removes the placeholder.
     */
    private void loadUrlWithThirdCode(String service, String url, String title, String appCode) {
        String token = SpUtil.get("h_token", "").toString();
        ServiceManager.getInstance().create(WebBrowserActivity.this, NmgApiService.class)
                .exchangeThirdCode("sso_login/api/v1/token/exchange/code", service, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ThrdCodeBean>() {
                    @Override
                    public void onFailure(ApiException e) {
                        // A failed exchange dismisses the loading overlay, because no page load
                        // will follow to dismiss it.
                        LoadingUtil.dismiss();
                        ToastUtil.show("获取code失败");
                    }

                    @Override
                    public void onSuccess(ThrdCodeBean responseBean) {
                        if (isFinishing()) {
                            return;
                        }
                        if (responseBean != null) {
                            String thirdcode = responseBean.getItem();
                            if (StringUtil.isEmpty(thirdcode)) {
                                thirdcode = "";
                            }
                            String mUrl = url.replace("xxx", thirdcode);
                            webView.loadUrl(mUrl);
                        }
                    }
                });
    }

    /**
     * Posts a JSON body built from the label and the stored user name and phone, then appends the
     * returned code as a query parameter before loading.
     */
    private void loadYjtUrl(String label, String url, String title, String appCode) {
        ServiceManager.getInstance().create(WebBrowserActivity.this, NmgApiService.class)
                .postYJtRecord("sdyjt_service/api/v1/code/fetch", buildRequestBody(label))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<YJtCodeBean>() {
                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        ToastUtil.show("获取code失败");
                    }

                    @Override
                    public void onSuccess(YJtCodeBean responseBean) {
                        if (isFinishing()) {
                            return;
                        }
                        if (responseBean != null && responseBean.getCode() == 0) {
                            // The separator depends on whether a query string already exists:
                            // "…/a" becomes "…/a?code=X" and "…/a?b=1" becomes "…/a?b=1&code=X".
                            String yjtUrl = url + (url.contains("?") ? "&" : "?") + "code=" + responseBean.getItem();
                            webView.loadUrl(yjtUrl);
                        } else {
                            LoadingUtil.dismiss();
                            ToastUtil.show("获取code失败");
                        }
                    }
                });
    }

    /**
     * Chooses how to load the url. CODE_JOINT with appCode yjj, hjjk, zyy or zys fetches a code
     * under a module label; any other CODE_JOINT appCode uses the auth-code path. CODE_REPLACE
     * with yygh substitutes an exchanged code. USER_ID with jkpg appends the user id. Any other
     * linkType loads directly, optionally with a Referer. With no linkType, an appCode selects the
     * auth-code path and an empty one loads directly.
     */
    public void loadPageByType() {
        // The title bar is re-applied here, so a page loaded after the authorization fragment
        // still follows isShowTopTitle and enableTitle.
        updateTitleBarView();
        if (!StringUtil.isEmpty(linkType)) {
            if (linkType.equals("CODE_JOINT")) {
                if ("yjj".equals(appCode)) {
                    loadYjtUrl("aid", url, title, appCode);
                } else if ("hjjk".equals(appCode)) {
                    loadYjtUrl("huanjing", url, title, appCode);
                } else if ("zyy".equals(appCode)) {
                    loadYjtUrl("hospital", url, title, appCode);
                } else if ("zys".equals(appCode)) {
                    loadYjtUrl("doctor", url, title, appCode);
                } else {
                    loadThirdAuthUrl(appCode);
                }
            } else if (linkType.equals("CODE_REPLACE")) {
                if ("yygh".equals(appCode)) {
                    loadUrlWithThirdCode("yygh", url, title, appCode);
                } else {
                    loadUrl(url);
                }
            } else if (linkType.equals("USER_ID")) {
                // The userId is appended to the end of the url field itself; for example a url
                // ending in "uid=" with userId "42" loads "…uid=42".
                if ("jkpg".equals(appCode)) {    //健康评估
                    url += userId;
                    loadUrl(url);
                } else {
                    loadUrl(url);
                }
            } else {
                // Only this fallback branch honors addReferer; the other branches ignore it.
                if (addReferer) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "https://www.health-portal.example/");
                    webView.loadUrl(url, extraHeaders);
                } else {
                    webView.loadUrl(url);
                }
            }
        } else if (StringUtil.isEmpty(appCode)) {
            loadUrl(url);
        } else {
            loadThirdAuthUrl(appCode);
        }
    }

    /**
     * 清除用户信息并发送通知
     */
    private void clearUserInfo() {
        SpUtil.put("ownusercardid", "");
        SpUtil.put("ownusername", "");
        SpUtil.put("user_name", "");
        SpUtil.put("usercardid", "");
        SpUtil.put("isrealauth", false);
        SpUtil.put("isHealthPwd", false);
        EventBus.getDefault().post(new EventMessage<>(16));
    }

    /**
     * 绑定回调通用方法
     */
    private void notifyBindState(int state) {
        // States sent here: 0 for scan, scan-result or check failure, 1 for a bind error, 2 for a
        // bind success and 3 when the device belongs to another user. The callback runs on the UI
        // thread because it executes JavaScript in the WebView.
        responseDataItems.clear();
        responseData.clear();
        responseDataItems.put("state", state);
        responseData.put("data", responseDataItems);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindCallback.onCallBack(gson.toJson(responseData));
                LogUtil.debug(TAG, "bindUi====>" + gson.toJson(responseData));
            }
        });
    }

    /**
     * 解绑回调
     */
    private void notifyUnbindResult(Boolean state) {
        // Reply shape is {"data":{"state":true|false}}; it is delivered through the callback
        // stored by the most recent unbindDevice4Health call.
        responseDataItems.clear();
        responseData.clear();
        responseDataItems.put("state", state);
        responseData.put("data", responseDataItems);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unbindCallback.onCallBack(gson.toJson(responseData));
            }
        });
    }

    /**
     * 蓝牙扫描
     */
    private void scanBleDevice(String device_id, String device_sn) {
        // Scans for the given device with the SDK; the first result's "mac" value is checked with
        // checkDeviceBind, and an error or an empty result answers the bind call with state 0.
        MiaoApplication.getMiaoHealthManager().scanBLEDevice(device_id, device_sn, 10000L, new MiaoScanBleListener() {
            @Override
            public void onError(int errorCode, String error) {
                notifyBindState(0);
            }

            @Override
            public void onScanbleResponse(ArrayList<HashMap<String, String>> deviceInfoList) {
                if (deviceInfoList.size() > 0) {//扫描到设备

                    // 获取设备的mac
                    String scanBleSN = deviceInfoList.get(0).get("mac");
                    checkDeviceBind(device_sn, scanBleSN);
                } else {//未扫描到设备

                    notifyBindState(0);
                }
            }
        });
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String doctorId, String message) {

        // 获取单聊会话
        TIMConversation c2cConversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C, //会话类型：单聊消息
                doctorId);//会话对方用户帐号
        // 构造一条消息
        TIMMessage msg = new TIMMessage();

        //添加文本内容
        TIMTextElem elem = new TIMTextElem();
        // The comment text from the page becomes the only element of a new C2C message addressed
        // to the doctor's peer id.
        elem.setText(message);

        // 将elem添加到消息
        if (msg.addElement(elem) != 0) {
            // Any non-zero result from addElement ends the method before sending, with nothing
            // logged and nothing returned to the page.
            return;
        }

        // The outcome of the send is only logged; the page's sendMessage call never receives a
        // callback.
        c2cConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                LogUtil.debug(TAG, "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                LogUtil.info(TAG, "SendMsg ok");
            }
        });
    }

    /**
     * 获取三方授权参数，拼接到url后加载
     */
    private void loadThirdAuthUrl(String serviceId) {
        // Requests an authorization query string for the service and appends it to the url field,
        // then loads the result. Because the url field itself is changed, tokenForPage keeps
        // comparing against the same host. Any failure or non-zero code shows a toast and closes
        // the screen.
        ServiceManager.getInstance().create(this, OAuthApi.class)
                .getAuthCode(serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<String>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if (isFinishing()) {
                            return;
                        } else {
                            ToastUtil.show("获取三方授权信息失败", false);
                            finish();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<String> responseBean) {
                        if (isFinishing()) {
                            return;
                        }
                        if (responseBean != null && responseBean.getCode() == 0) {
                            // For example a url "…/app" with item "code=ab" becomes
                            // "…/app?code=ab", while "…/app?x=1" becomes "…/app?x=1&code=ab".
                            if (url.indexOf("?") == -1) {
                                url = url + "?" + responseBean.getItem();
                            } else {
                                url = url + "&" + responseBean.getItem();
                            }
                            webView.loadUrl(url);
                            LogUtil.debug("weburl", url);
                        } else {
                            ToastUtil.show("获取三方授权信息失败", false);
                            finish();
                        }
                    }
                });

    }

    /**
     * 绑定设备
     */
    private void bindDevice(String deviceSN, String macSN) {
        // The SDK's success result maps to bind state 2 and any error maps to state 1, both
        // reported through notifyBindState.
        MiaoApplication.getMiaoHealthManager().bindDevice(deviceSN, macSN, new MiaoBindListener() {
            @Override
            public void onBindDeviceSuccess(String s) {
                notifyBindState(2);
            }

            @Override
            public void onError(int errorCode, String error) {
                notifyBindState(1);
            }
        });
    }


    /**
     * 通过接口获取授权信息，已授权则直接加载页面，否则显示授权界面
     */
    private void checkThirdAuth(String serviceId) {
        // Asks the server whether the user has already granted the service. If so the page loads;
        // if not, ThirdPartyAuthFragment is added into R.id.container with the returned bean.
        // Request failures and non-zero codes close the screen after a toast.
        ServiceManager.getInstance().create(WebBrowserActivity.this, OAuthApi.class)
                .getAuthInfo(serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<ThirdAppAuthBean>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if (isFinishing()) {
                            return;
                        } else {
                            LoadingUtil.dismiss();
                            ToastUtil.show("获取三方授权信息失败", false);
                            finish();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<ThirdAppAuthBean> responseBean) {
                        // The overlay is dismissed before the finishing check, so it never stays
                        // on screen after this response, whichever branch follows.
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        if (responseBean != null && responseBean.getCode() == 0) {
                            ThirdAppAuthBean bean = responseBean.getItem();
                            if (bean.isGranted()) {
                                loadPageByType();
                            } else {
                                AppUtil.addFragment(R.id.container, getSupportFragmentManager(), ThirdPartyAuthFragment.newInstance(bean), true);
                            }
                        } else {
                            ToastUtil.show("获取三方授权信息失败", false);
                            finish();
                        }
                    }
                });

    }

    /**
     *检查设备绑定状态
     */
    private void checkDeviceBind(String deviceSN, String macSN) {
        // Maps the SDK's bind status: 1 and 2 both go on to bindDevice, 3 answers the page with
        // state 3, and 0 or any unknown status sends no reply.
        MiaoApplication.getMiaoHealthManager().checkDevice(deviceSN, macSN, new MiaoCheckBindListener() {
            @Override
            public void onCheckBindRespone(int status) {
                switch (status) {
                    case 0://设备解绑
                        break;
                    case 1://不存在的设备，可直接进行绑定操作
                        bindDevice(deviceSN, macSN);
                        break;
                    case 2://设备存在，属于本人，不需要进行绑定操作
                        bindDevice(deviceSN, macSN);
                        break;
                    case 3://设备存在，属于他人，需要先解绑再绑定
                        notifyBindState(3);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                notifyBindState(0);
            }
        });
    }

    /**
     * 下载文件，文件已存在时直接打开
     */
    private void startDownload(String data) {
        // Expects JSON with url, type and title, plus an optional token, and each required key is
        // read with toString. An existing file with the resulting name is opened, not downloaded
        // again; otherwise the request is queued with the system DownloadManager.
        Map mapJson = gson.fromJson(data, Map.class);
        String url = mapJson.get("url").toString();
        Uri uri = Uri.parse(url);
        String type = mapJson.get("type").toString();
        String title = mapJson.get("title").toString();
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            uri = Uri.parse("http://" + url);
        }
        if (TextUtils.isEmpty(type)) {
            type = "*/*";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType(type);
        //下载token (the saved login token goes only to the app's own server)
        String token = "";
        // A token sent by the page is used as it is. Otherwise the stored h_token is sent only
        // when the download host equals the host of ServiceManager's base URL, and every other
        // host gets an empty token header.
        if (mapJson.containsKey("token")) {
            token = mapJson.get("token").toString();
        } else if (String.valueOf(uri.getHost()).equals(Uri.parse(ServiceManager.baseUrl(this)).getHost())) {
            token = SpUtil.get("h_token", "").toString();
        }
        request.addRequestHeader("token", token);
        request.setDescription("下载文件中...");
        //首先获取文件类型的后缀名
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(url);
        }
        File destFile;
        //设置文件存放的位置
        if (!title.contains(".")) {
            title = title + "." + extension;
            request.setTitle(title);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            //获取文件对象
            destFile = FileUtil.getDownloadFile(title);
        } else {
            request.setTitle(title);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            //获取文件对象
            destFile = FileUtil.getDownloadFile(title);
        }
        // Existence is judged by name alone, so any earlier file with the same title is opened
        // instead of fetching the new content.
        if (destFile.exists()) {
            //文件存在，打开文件
            Uri fileUri = FileOpenUtil.getFileUri(this, destFile);
            LogUtil.debug(TAG, "UriForDownloadedFile:" + fileUri);

            if (fileUri != null) {
                FileOpenUtil.openFile(this, fileUri, type);
            }
        } else {
            //文件不存在时检查网络是否可用
            if (!CaldanorNetUtil.isNetworkConnected(this)) {
                ToastUtil.show(R.string.network_error);
                return;
            }
            // Parent folders are created before the destination is set, so DownloadManager has a
            // directory to write into.
            destFile.getParentFile().mkdirs();
            request.setDestinationUri(Uri.fromFile(destFile));
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);
            Toast.makeText(getApplicationContext(), "正在下载文件",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The saved login token goes only to a page on the host that this screen was opened at, not to
     * the sites that page links to.
     */
    private String tokenForPage() {
        // Returns the stored h_token only when the page currently shown is on the same host as the
        // url this screen opened with; otherwise it returns an empty string. For example, after
        // following a link to another site, getUser and getToken receive an empty token.
        String page = webView.getUrl();
        String host = page == null ? null : Uri.parse(page).getHost();
        return host != null && host.equals(Uri.parse(String.valueOf(url)).getHost()) ? SpUtil.get("h_token", "").toString() : "";
    }

    /**
     * Copies every launch extra into fields; boolean extras default to false and the string extras
     * stay null when absent. The version name is derived even when there is no intent.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            appCode = intent.getStringExtra("appCode");
            title = intent.getStringExtra("title");
            isShowTopTitle = intent.getStringExtra("isShowTopTitle");
            enableTitle = intent.getBooleanExtra("enableTitle", false);
            linkType = intent.getStringExtra("linkType");
            relationId = intent.getStringExtra("relationId");
            relationType = intent.getStringExtra("relationType");
            openType = intent.getStringExtra("openType");
            needThirdAuth = intent.getBooleanExtra("isNeedThirdAuth", false);
            addReferer = intent.getBooleanExtra("isAddReferer", false);
        }
        // Keeps the text before the first space and removes the letter "V", so a name like
        // "V<number> <suffix>" yields "<number>".
        versionName = AppInstallChecker.getVersionName(this).split(" ")[0].replace("V", "");
        LogUtil.debug(TAG, "VERSION_NAME==" + versionName);
    }

    /**
     * Builds the JSON body for the code fetch in loadYjtUrl: module is the label chosen in
     * loadPageByType and idCard is always sent as an empty string.
     */
    private RequestBody buildRequestBody(String label) {
        String userName = SpUtil.get("user_name", "").toString();
        String userMobile = SpUtil.get("userphone", "").toString();
        //创建一个jsonoject
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", label);
            jsonObject.put("idCard", "");
            jsonObject.put("name", userName);
            jsonObject.put("phone", userMobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    /**
     * Pushes one entry for every conversation, whether or not it has unread messages, to the
     * page's conversationListCallback handler; it does nothing once onDestroy has cleared webView.
     */
    public void pushConversationList() {
        if (webView == null) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        List<TIMConversation> convs = TIMManager.getInstance().getConversationList();
        for (TIMConversation conv : convs) {
            long unreadCount = conv.getUnreadMessageNum();

            conv.getMessage(0, conv.getLastMsg(), new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    //错误码code和错误描述desc，可用于定位请求失败原因
                }

                @Override
                public void onSuccess(List<TIMMessage> msgs) {
                    for (TIMMessage msg : msgs) {
                        lastMessage = msg;

                    }
                }
            });

            Map map = new HashMap();
            map.put("convId", conv.getPeer());
            map.put("unRead", unreadCount);
            map.put("subTitle", "新消息");
            map.put("time", "刚刚");

            stringBuffer.append(gson.toJson(map));
            stringBuffer.append(",");

        }
        // Removes the last character whatever it is. With no conversations the buffer "[" becomes
        // empty and then "]", which the check below recognises and does not send.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1).append("]");

        // Only a non-empty list reaches the page; the reply from the page's handler is ignored.
        if (!"]".equals(stringBuffer.toString())) {
            webView.callHandler("conversationListCallback", stringBuffer.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
        LogUtil.debug("mashuo", stringBuffer.toString());

    }

    /**
     * Wraps startActivityForResult so a non-null bundle is attached as extras; the bind-by-scan
     * flow uses it with request code 1008.
     */
    protected void startActivityForResultWithBundle(Class<?> cls, int type, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, type);
    }

    /**
     * Same visibility rule as initViews, applied again before each loadPageByType.
     */
    public void updateTitleBarView() {
        if ("1".equals(isShowTopTitle) || enableTitle) {
            titleLayout.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(title)) {
                titleText.setText(title);
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 蓝牙测量回调
     */
    void notifyMeasureResult(Object object, int state) {
        // State 1 carries the measured bean and state 0 carries a null result. The reply is
        // {"data":{"result":…,"state":…}} through bleMeasureCallback, sent on the UI thread.
        responseDataItems.clear();
        bleResponseData.clear();
        responseDataItems.put("result", object);
        responseDataItems.put("state", state);
        bleResponseData.put("data", responseDataItems);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LogUtil.debug(TAG, "celiang++++++=>" + gson.toJson(bleResponseData));
                bleMeasureCallback.onCallBack(gson.toJson(bleResponseData));
            }
        });
    }

    /**
     * 切换数据源回调函数
     */

    void notifyDeviceStateResult(Boolean result) {
        // Answers the stored setDeviceState4Health callback with {"data":{"state":true|false}} on
        // the UI thread.
        responseDataItems.clear();
        responseData.clear();
        responseDataItems.put("state", result);
        responseData.put("data", responseDataItems);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceStateCallback.onCallBack(gson.toJson(responseData));
            }
        });
    }


    @Override
    public void onPermissionsDenied(List<String> perms, List<String> permsOk, Boolean applyCur) {
        // applyCur chooses which toast is shown: one asking the user to enable storage permission
        // manually, or one saying the permission is disabled.
        if (applyCur) {
            ToastUtil.show("请手动开启存储权限，否则将不能下载文件");
        } else {
            ToastUtil.show("存储权限被禁用");
        }
    }


    @Override
    public void onShowRationale(int requestCode, EasyPermissions.PermissionRequest permissionSet) {
        // Request code 1 is the one used by downloadFile; for it the rationale step is skipped and
        // the permission request goes ahead at once.
        if (requestCode == 1 && permissionSet != null) {
            permissionSet.proceed();
        }
    }

    @Override
    public void onPermissionsGranted(List<String> list) {
        // Runs the stored download request. The parameters are not cleared afterwards, so the
        // field keeps the most recent request.
        if (!StringUtil.isEmpty(pendingDownloadParams)) {
            startDownload(pendingDownloadParams);
        }
    }


    /**
     * Routes results by request code: 1008 bind by scan, 1009 general scan, 1010 health-check card
     * scan, and 5173 and 5174 for the file choosers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1008://绑定卡
                if (resultCode == RESULT_OK && data != null) { // 处理扫描结果
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {//扫描失败
                        notifyBindState(0);
                        return;
                    }
                    // result_type 1 carries the scanned value used as the MAC for checkDeviceBind,
                    // and 2 reports a failed scan with state 0; any other value sends nothing.
                    if (bundle.getInt("result_type") == 1) {//扫码成功
                        String macSN = bundle.getString("result_string");
                        String deviceSn = data.getStringExtra("device_sn");
                        checkDeviceBind(deviceSn, macSN);
                    } else if (bundle.getInt("result_type") == 2) {//扫码失败
                        notifyBindState(0);
                    }
                }
                break;
            //普通扫描
            case 1009:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {//扫描失败
                        return;
                    }
                    // The doctorId sent with the scanned code is the stored owner id, with the
                    // current userId as the fallback when the owner id is empty.
                    String docId = (String) SpUtil.get("ownuserid", "");
                    Map map = new HashMap();
                    LogUtil.debug(TAG, "code====>" + bundle.getString("result_string"));
                    map.put("code", bundle.getString("result_string"));
                    if (!StringUtil.isEmpty(docId)) {
                        map.put("doctorId", docId);
                    } else {
                        map.put("doctorId", userId);
                    }
                    webView.callHandler("ScanCallBack", gson.toJson(map), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {      //选择就诊人扫码数组

                            if (!CityConfigUtil.isEmpty(data)) {
                                Map mapJson = gson.fromJson(data, Map.class);
                                LogUtil.debug(TAG, "codeurl===>" + mapJson.toString());
                                String ifLegal = mapJson.get("ifLegal").toString();   //判断是否合法
                                // Both "1" and "1.0" count as legal, because Gson reads a numeric
                                // 1 from the page as the Double 1.0 and toString gives "1.0".
                                if (ifLegal.equals("1") || ifLegal.equals("1.0")) {
                                    Intent intent = new Intent(WebBrowserActivity.this, WaitPatSelectActivity.class);
                                    intent.putExtra("title", mapJson.get("title").toString());
                                    intent.putExtra("url", mapJson.get("url").toString());
                                    intent.putExtra("isShowTopTitle", mapJson.get("isShowTopTitle").toString());
                                    startActivity(intent);
                                } else {
                                    ToastUtil.show("扫码不合法");
                                }
                            }
                        }
                    });
                }
                break;
            //体检卡扫描
            case 1010:
                // The scanned code is sent to the page's ScanCallBack handler with scanCodeType
                // "tjk", so the page can tell it apart from a general scan.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {//扫描失败
                        return;
                    }

                    Map map = new HashMap();
                    map.put("code", bundle.getString("result_string"));
                    map.put("scanCodeType", "tjk");
                    webView.callHandler("ScanCallBack", gson.toJson(map), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                    LogUtil.debug(TAG, "code====>" + bundle.getString("result_string"));
                }
                break;
            case 5173://打开文件选择
                // A null callback returns early, so no file choice is delivered for this request
                // code.
                if (uploadValueCallback == null) {
                    return;
                }
                Uri result = null;
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                uploadValueCallback.onReceiveValue(result);
                uploadValueCallback = null;
                break;
            case 5174:
                if (filePathCallback == null) {
                    return;
                }
                // parseResult turns the chooser's result intent into a Uri array, or null when the
                // user cancelled; the callback is cleared afterwards so onShowFileChooser starts
                // fresh next time.
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                filePathCallback = null;
                break;
            default://其他
                break;
        }
    }

    /**
     * Takes everything from the first "code=" and returns the value of the first "&"-separated
     * part containing "code=". For example "…?code=ab12&state=1" gives "ab12". With no "code="
     * present indexOf returns -1 and substring throws, which the caller's try block catches.
     */
    public String extractCode(String url) {
        String codeString = url.substring(url.indexOf("code="));
        // 以&为分隔符，截取参数
        String[] params = codeString.split("&");
        for (String s : params) {
            if (s.contains("code=")) {
                return s.substring(5); // 跳过"code="
            }
        }

        return "";
    }

    @Override
    public void onBackPressed() {
        if ("SCGGCSDJM".equals(appCode)) {
            finish();
        }
        // 判断webview是否能后退
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // 如果不能后退了，则关闭此页面
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        try{
            // Destroying the WebView and then clearing the field lets pushConversationList see
            // null and return if it is reached after this point.
            if (webView != null) { // 增加空指针判断
                webView.destroy();
                webView = null;
            }
        } catch (Exception e){

        }


        super.onDestroy();
    }

    /**
     * 处理问诊状态、登录刷新及会话更新事件
     */
    @Override
    protected void onEventComing(EventMessage eventBean) {
        // Event id 8 with one of the listed codes forwards topicId and status to the page's
        // updateStatesCallBack. For other event ids, code 1 refreshes userId and reloads with the
        // overlay shown, and code 21 pushes the conversation list.
        if (eventBean != null) {
            if (eventBean.getEventId() == 8) {
                switch (eventBean.getCode()) {
                    case 207://医生已结束关注
                    case 200://问诊结束
                    case 400://问诊结束
                    case 205://患者已结束关注
                    case 209://服务已结束
                        Map map = new HashMap();
                        map.put("topicId", eventBean.getData());
                        map.put("status", eventBean.getCode());

                        LogUtil.info(TAG, "gsonTojson" + gson.toJson(map));
                        webView.callHandler("updateStatesCallBack", gson.toJson(map), new CallBackFunction() {
                            @Override
                            public void onCallBack(String response) {
                            }
                        });
                }

            } else if (eventBean.getCode() == 1) {
                userId = SpUtil.get("userid", "").toString();
                LoadingUtil.show(this); // 切换就诊人后要展示loading
                webView.reload();
            } else if (eventBean.getCode() == 21) {
                //收到消息针对会话Cell界面，新消息字段通知web更新
                pushConversationList();
            }
        }
    }

    @Override
    protected void onPause() {
        try {
            // Pausing the WebView with the activity suspends its page processing; the try block
            // keeps an exception here from preventing super.onPause.
            webView.onPause();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On every resume the page gets the current conversation list, then the WebView is
            // resumed and the page's addResumeListener handler is told "onResume"; any exception
            // in these steps is swallowed.
            pushConversationList();
            webView.onResume();

            webView.callHandler("addResumeListener", "onResume", new CallBackFunction() {
                @Override
                public void onCallBack(String s) {

                }
            });
        } catch (Exception e) {
        }
    }
}
