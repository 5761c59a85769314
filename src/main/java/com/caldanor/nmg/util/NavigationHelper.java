/*
 * Routes taps on entrance tiles, mall items and health articles to the right screen, web page,
 * dialog or external app. The two entrance handlers share one pipeline: check the city switch and
 * the tile's flags, clear the stored relation id, require login and then real-name auth, and
 * finally branch on the link type (NATIVE, DYNAMIC, NONE) and then on the app code. Web targets go
 * through openWebBrowser and third-party apps through openExternalApp. Password-gated pages go
 * through openHealthAuthenticatedLink, which reads a stored token and expiry from SpUtil. All
 * methods are static and read preference state such as login, auth and password flags at call
 * time.
 */
package com.caldanor.nmg.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.MainActivity;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.caldanor.nmg.bean.HealthMallItemBean;
import com.caldanor.nmg.bean.HealthyInfoListBean;
import com.caldanor.nmg.bean.LinkBean;
import com.caldanor.nmg.ui.activity.CheckAuthenticationActivity;
import com.caldanor.nmg.ui.activity.CheckPasswordActivity;
import com.caldanor.nmg.ui.activity.CloudModelActivity;
import com.caldanor.nmg.ui.activity.CommonListActivity;
import com.caldanor.nmg.ui.activity.ConsultRegisterActivity;
import com.caldanor.nmg.ui.activity.ConsultRoomActivity;
import com.caldanor.nmg.ui.activity.FacePhoneLoginActivity;
import com.caldanor.nmg.ui.activity.HealthCodeManageActivity;
import com.caldanor.nmg.ui.activity.HealthyInfoDetailActivity;
import com.caldanor.nmg.ui.activity.HospitalIntrodutionActivity;
import com.caldanor.nmg.ui.activity.HospitalPortfolioActivity;
import com.caldanor.nmg.ui.activity.KeySpecialitiesActivity;
import com.caldanor.nmg.ui.activity.SelectCloudCityActivity;
import com.caldanor.nmg.ui.activity.SelectModelCityActivity;
import com.caldanor.nmg.ui.activity.SetPasswordActivity;
import com.caldanor.nmg.ui.activity.WebBrowserActivity;
import com.caldanor.nmg.ui.dialogfragment.BottomSelectDialogFragment;
import com.caldanor.nmg.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.nmg.ui.dialogfragment.DownloadMjkDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * A holder of static helpers with no fields, so every decision comes from the arguments and the
 * SpUtil values read during the call.
 */
public class NavigationHelper {

    //链接服务
    public static void handleEntranceClick(Context context, AppEntranceBean appEntranceBean, String type) {
        // The guards run in a fixed order: city switch, null tile, disabled tile, null link. Any
        // failure returns silently, with no feedback to the user.
        if (!CityConfigUtil.isEnabled(0)) {
            return;
        }
        if (appEntranceBean == null) {
            return;
        }

        if (!appEntranceBean.isUse()) {
            return;
        }

        LinkBean link = appEntranceBean.getLink();

        if (link == null) {
            return;
        }

        // The relation id is cleared before the login and auth checks, so it is reset even when
        // the tap ends at the login screen or an auth dialog.
        SpUtil.put("relationid", "");
        if (link.isNeedLogin()) {
            // A missing isrealogin flag defaults to false, so a user who is not logged in and taps
            // a login-required link always lands on the login screen and nothing else runs.
            if (!((boolean) SpUtil.get("isrealogin", false))) {
                //跳转登录页面
                startActivityWithBundle(context, FacePhoneLoginActivity.class, null);
                return;
            }
        }
        if (link.isNeedAuth()) {
            // checkRealNameAuth returns true when it has shown its prompt dialog; returning here
            // stops the navigation so the user only sees that dialog.
            if (checkRealNameAuth(context)) {
                return;
            }
        }

        // A NATIVE code with no branch below does nothing. So does a non-NATIVE link whose code is
        // not YZSGL and whose type is neither DYNAMIC nor NONE.
        if ("NATIVE".equals(link.getType())) {
            // An analytics event named after the app code is logged for every NATIVE tap before
            // the code is matched, including codes that have no branch below.
            MobclickAgent.onEvent(context, link.getAppCode());
            if ("YZSGH".equals(link.getAppCode())) {
                ConsultRegisterActivity.start(context, type);
            } else if ("CZZX".equals(link.getAppCode())) {
                // These five codes all open CloudModelActivity; only the mode string passed first
                // differs, and the tile title is passed along with the caller's type.
                CloudModelActivity.start(context, "first", type, appEntranceBean.getTitle());
            } else if ("FRZX".equals(link.getAppCode())) {
                CloudModelActivity.start(context, "fever", type, appEntranceBean.getTitle());
            } else if ("MBYY".equals(link.getAppCode())) {
                CloudModelActivity.start(context, "slow", type, appEntranceBean.getTitle());
            } else if ("CYZFZ".equals(link.getAppCode())) {
                CloudModelActivity.start(context, "leaveHospital", type, appEntranceBean.getTitle());
            } else if ("MZJYHFZ".equals(link.getAppCode())) {
                CloudModelActivity.start(context, "outpatient", type, appEntranceBean.getTitle());
            } else if ("YSRK".equals(link.getAppCode())) {
                // Both options only show a coming-soon toast. The third callback is required by
                // the listener interface, but this dialog sets no third option.
                BottomSelectDialogFragment.BottomSelectBuilder selectBuilder = BottomSelectDialogFragment.builder();
                selectBuilder.setFirstOption("注册登记");
                selectBuilder.setSecondOption("初诊签到");
                selectBuilder.setOnSelectListener(new BottomSelectDialogFragment.BottomSelectListener() {
                    @Override
                    public void onFirstOptionClick() {
                        ToastUtil.show("即将开放，敬请期待！");
                    }

                    @Override
                    public void onThirdOptionClick() {
                    }

                    @Override
                    public void onSecondOptionClick() {
                        ToastUtil.show("即将开放，敬请期待！");
                    }
                });
                // The cast requires the context to be a BaseActivity; any other Context type
                // throws ClassCastException here. The same holds for every bottom-select dialog
                // shown this way below.
                selectBuilder.build().showDialog(((BaseActivity) context).getSupportFragmentManager());
            } else if ("JYFW".equals(link.getAppCode())) {
                //就医服务
                CommonListActivity.start(context, link.getAppCode(), appEntranceBean.getTitle());
            } else if ("JHMY".equals(link.getAppCode())) {
                CommonListActivity.start(context, link.getAppCode(), appEntranceBean.getTitle());
            } else if ("XGFY".equals(link.getAppCode())) {
                if (link.isNeedAuth()) {
                    if (checkRealNameAuth(context)) {
                        return;
                    }
                }
                String url = "https://www.portal.example/pass-v2/index.html#/code/show?from=ihealth&openType=1&type=NM_SHOW_ACCESS_CARD";
                // Seven arguments resolve to the Context overload of openWebBrowser, so the page
                // starts with plain startActivity and no result comes back.
                NavigationHelper.openWebBrowser(context, url, "", "xgzs", false, "", "1");
            } else if ("SYFK".equals(link.getAppCode())) {
                if (link.isNeedAuth()) {
                    if (checkRealNameAuth(context)) {
                        return;
                    }
                }
                // Three choices: the first opens the declaration page, the second depends on the
                // stored ifplague flag, and the third only shows a toast.
                BottomSelectDialogFragment.BottomSelectBuilder selectBuilder = BottomSelectDialogFragment.builder();
                selectBuilder.setFirstOption("申报健康信息");
                selectBuilder.setSecondOption("出示健康码");
                selectBuilder.setThirdOption("自毙动物/发热病人上报");
                selectBuilder.setOnSelectListener(new BottomSelectDialogFragment.BottomSelectListener() {
                    @Override
                    public void onFirstOptionClick() {
                        String url = "https://www.portal.example/pass-v2/#/plagueApply?from=ihealth";
                        NavigationHelper.openWebBrowser(context, url, "", "shuyisb", false, "NONE", "2");
                    }

                    @Override
                    public void onThirdOptionClick() {
                        ToastUtil.show("此功能未开放", false);
                    }

                    @Override
                    public void onSecondOptionClick() {
                        // ifplague defaults to false, so until that flag has been stored the user
                        // gets the notice dialog instead of the code page.
                        if ((boolean) SpUtil.get("ifplague", false)) {
                            String url = "https://www.portal.example/pass-v2/index.html#/code/healthCode?from=ihealth&openType=2&type=NM_SHOW_ACCESS_CARD";
                            NavigationHelper.openWebBrowser(context, url, "", "syzs", false, "", "2");
                        } else {
                            CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
                            builder.setTitle("提示");
                            builder.setContent("您未申报鼠疫防控健康信息，请先申报健康信息。");
                            builder.setConfirmText("确定");
                            builder.setConfirmColor(R.color.color_FB942D);
                            builder.setSingleButton(true);
                            // Confirming the notice sends the user to the same declaration page as
                            // the first option, with identical arguments.
                            builder.setConfirmListener(() -> {
                                String url = "https://www.portal.example/pass-v2/#/plagueApply?from=ihealth";
                                NavigationHelper.openWebBrowser(context, url, "", "shuyisb", false, "NONE", "2");
                            });
                            CommonDialogFragment dialog = builder.build();
                            dialog.show(context);
                        }
                    }
                });
                selectBuilder.build().showDialog(((BaseActivity) context).getSupportFragmentManager());
            } else if ("YZSGL".equals(link.getAppCode())) {
                // selectedAdressCode falls back to 150100 when no code has been stored; the tile
                // title and the app code are passed along with it.
                ConsultRoomActivity.start(context, SpUtil.get("selectedAdressCode", "150100").toString(), appEntranceBean.getTitle(), link.getAppCode());
            } else if ("SYSJKM".equals(link.getAppCode()) || "SYSDJM".equals(link.getAppCode())) {
                String[] scanPermissions = {Manifest.permission.CAMERA};
                // The camera permission request runs only when the tap comes from a
                // ConsultRoomActivity, which also serves as the callback. From any other screen
                // these two codes do nothing.
                if (context instanceof ConsultRoomActivity) {
                    ((ConsultRoomActivity) context).checkPermissions(1, 2000, scanPermissions, (ConsultRoomActivity) context);
                }
            }
        } else if ("YZSGL".equals(link.getAppCode())) {
            // This branch matches any non-NATIVE link whose app code is YZSGL, so for that code it
            // is checked before the DYNAMIC and NONE branches.
            ConsultRoomActivity.start(context, SpUtil.get("selectedAdressCode", "150100").toString(), appEntranceBean.getTitle(), link.getAppCode());
        } else if ("DYNAMIC".equals(link.getType())) {
            //根据appcode进行跳转
            if ("cszm".equals(link.getAppCode())
                    || "ymjz".equals(link.getAppCode())) {
                // These two codes go through the health password flow rather than a plain web
                // page; the boolean result of openHealthAuthenticatedLink is not used here.
                openHealthAuthenticatedLink(appEntranceBean, context);
            } else if (!"FEVER_CONSULTING".equals(link.getAppCode())) {
                // FEVER_CONSULTING is excluded and does nothing. Every other DYNAMIC code opens
                // its forward content with the link's own title, show-title flag and link type,
                // and an empty openType.
                openWebBrowser(context, link.getForwardContent(), link.getTitle(), link.getAppCode(), link.isShowTitle(), link.getLinkType(), "");
            }
        } else if ("NONE".equals(link.getType())) {
            ToastUtil.show("即将开放，敬请期待！");
        }
    }

    //跳转H5界面
    public static void openWebBrowser(BaseActivity context, String url, String title, String appCode, boolean isShowTitle, String linkType, String openType, boolean isAddReferer) {
        // This overload is for callers that need a result: it launches with request code 100,
        // which the activity's onActivityResult can match, and it is the only one that sends
        // isAddReferer. CLEAR_TOP means that if WebBrowserActivity already runs in the task, the
        // screens above it are closed rather than a new instance being stacked.
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("appCode", appCode);
        intent.putExtra("enableTitle", isShowTitle);
        intent.putExtra("linkType", linkType);
        intent.putExtra("openType", openType);
        intent.putExtra("isAddReferer", isAddReferer);
        context.startActivityForResult(intent, 100);
    }

    /**
     * This variant accepts any Context and expects no result. It never puts isAddReferer, so that
     * extra is absent from the intent it builds.
     */
    public static void openWebBrowser(Context context, String url, String title, String appCode, boolean isShowTitle, String linkType, String openType) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("appCode", appCode);
        intent.putExtra("enableTitle", isShowTitle);
        intent.putExtra("linkType", linkType);
        intent.putExtra("openType", openType);
        context.startActivity(intent);
    }


    //跳转健康商城页面
    public static void openHealthMallItem(Context context, HealthMallItemBean healthMallItemBean) {
        // Returns silently when the city switch is off, the item is null, or its link is empty.
        if (!CityConfigUtil.isEnabled(0)) {
            return;
        }
        if (healthMallItemBean == null) {
            return;
        }
        if (StringUtil.isEmpty(healthMallItemBean.getLnk())) {
            return;
        }
        if (healthMallItemBean.isLocal()) {
            // A local item holds a relative path that is appended to the portal base, so a link
            // like a/b.html opens the base followed by a/b.html. Other items hold a full URL that
            // is used as it is.
            NavigationHelper.openWebBrowser(context, "https://www.portal.example/" + healthMallItemBean.getLnk(), "", "", false, "", "");
        } else {
            NavigationHelper.openWebBrowser(context, healthMallItemBean.getLnk(), "", "", false, "", "");
        }
    }

    //跳转到健康咨询详情页面
    public static void openHealthyInfo(Context context, HealthyInfoListBean.ItemBean healthyInfo) {
        // Here the null check comes before the city switch, unlike in the entrance handlers; both
        // still return silently.
        if (healthyInfo == null) {
            return;
        }
        if (!CityConfigUtil.isEnabled(0)) {
            return;
        }
        String bid = healthyInfo.getId();
        String sou = healthyInfo.getSou();
        // A CONTENT article opens in mode 1 with its id passed as both the id and the content. A
        // URL article opens in mode 2 with getCou as the content. Any other or null source does
        // nothing.
        if ("CONTENT".equals(sou)) {
            HealthyInfoDetailActivity.start(context, bid, 1, bid, healthyInfo.getUpt());
        } else if ("URL".equals(sou)) {
            HealthyInfoDetailActivity.start(context, bid, 2, healthyInfo.getCou(), healthyInfo.getUpt());
        }
    }

    //跳转对应的链接或者应用
    public static void handleEntranceWithFlag(Context context, AppEntranceBean appEntranceBean, boolean isOpenNative) {
        // These are the same gates as in handleEntranceClick, except that isOpenNative skips the
        // isUse check, so a disabled tile still opens when the caller asks for it.
        if (!CityConfigUtil.isEnabled(0)) {
            return;
        }
        if (appEntranceBean == null) {
            return;
        }

        if (!isOpenNative) {
            if (!appEntranceBean.isUse()) {
                return;
            }
        }

        LinkBean link = appEntranceBean.getLink();

        if (link == null) {
            return;
        }

        SpUtil.put("relationid", "");
        if (link.isNeedLogin()) {
            if (!((boolean) SpUtil.get("isrealogin", false))) {
                //跳转登录页面
                startActivityWithBundle(context, FacePhoneLoginActivity.class, null);
                return;
            }
        }
        if (link.isNeedAuth()) {
            // An unauthenticated user is not sent to real-name auth here. JKMSL goes to city
            // selection, and every other code gets a dialog whose confirm does nothing. Both paths
            // return, so nothing below runs for an auth-required link unless authStatus is TRUE.
            if (!"TRUE".equals(SpUtil.get("authStatus", "").toString())) {
                if ("JKMSL".equals(link.getAppCode())) {
                    SelectModelCityActivity.start(context, link.getAppCode(), link);
                } else {
                    CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
                    builder.setTitle("提示");
                    builder.setContent("您还未申领健康码，请先申领健康码。");
                    builder.setConfirmText("确定");
                    builder.setConfirmColor(R.color.color_FB942D);
                    builder.setSingleButton(true);
                    builder.setConfirmListener(() -> {
                    });
                    CommonDialogFragment dialog = builder.build();
                    dialog.show(context);
                }
                return;
            }
        }

        if ("NATIVE".equals(link.getType())) {
            MobclickAgent.onEvent(context, link.getAppCode());
            if ("WDJKM".equals(link.getAppCode())) {
                if (link.isNeedAuth()) {
                    if (checkRealNameAuth(context)) {
                        return;
                    }
                }
                String url = "https://www.portal.example/pass-v2/index.html#/code/healthCode?from=ihealth&openType=1&type=NM_ACCESS_CARD&showBlack=true";
                // Opens the health code page with linkType NONE and an empty title and app code,
                // through the Context overload.
                NavigationHelper.openWebBrowser(context, url, "", "", false, "NONE", "");
            } else if ("zdzk".equals(link.getAppCode())) {
                startActivityWithBundle(context, KeySpecialitiesActivity.class, null);
            } else if ("jkda".equals(link.getAppCode())) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 2);
                // jkda passes index 2 and jksc index 3 as an int extra when reopening
                // MainActivity.
                startActivityWithBundle(context, MainActivity.class, bundle);
            } else if ("jksc".equals(link.getAppCode())) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 3);
                startActivityWithBundle(context, MainActivity.class, bundle);
            } else if ("dzsbk".equals(link.getAppCode())) {
                openSocialSecurityCard(context);
            } else if ("JKMGL".equals(link.getAppCode())) {
                startActivityWithBundle(context, HealthCodeManageActivity.class, null);
            } else if ("LXKF".equals(link.getAppCode())) {
                BottomSelectDialogFragment.BottomSelectBuilder selectBuilder = BottomSelectDialogFragment.builder();
                selectBuilder.setFirstOption("留言");
                selectBuilder.setSecondOption("客服电话：400-555-0100");
                selectBuilder.setOnSelectListener(new BottomSelectDialogFragment.BottomSelectListener() {
                    @Override
                    public void onFirstOptionClick() {
                        ToastUtil.show("此功能即将开放，敬请期待");
                    }

                    @Override
                    public void onThirdOptionClick() {

                    }

                    @Override
                    public void onSecondOptionClick() {
                        // The second option opens the dialer prefilled with the number shown in
                        // the option text. ACTION_DIAL needs no call permission because the user
                        // still has to press call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "400-555-0100");
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                });
                selectBuilder.build().showDialog(((BaseActivity) context).getSupportFragmentManager());
            } else if ("JKMSL".equals(link.getAppCode())) {
                // JKMSL and YYGH both go to city selection with the full link, the same target
                // JKMSL reaches in the unauthenticated branch above.
                SelectModelCityActivity.start(context, link.getAppCode(), link);
            } else if ("YYGH".equals(link.getAppCode())) {
                //预约挂号
                SelectModelCityActivity.start(context, link.getAppCode(), link);
            } else if ("HOSPITAL_INFORMATION".equals(link.getAppCode())) {
                // Each option opens one of the two hospital screens; the third callback is left
                // empty because no third option is set.
                BottomSelectDialogFragment.BottomSelectBuilder selectBuilder = BottomSelectDialogFragment.builder();
                selectBuilder.setFirstOption("医院简介");
                selectBuilder.setSecondOption("医院业务量");
                selectBuilder.setOnSelectListener(new BottomSelectDialogFragment.BottomSelectListener() {
                    @Override
                    public void onFirstOptionClick() {
                        startActivityWithBundle(context, HospitalIntrodutionActivity.class, null);
                    }

                    @Override
                    public void onThirdOptionClick() {
                    }

                    @Override
                    public void onSecondOptionClick() {
                        startActivityWithBundle(context, HospitalPortfolioActivity.class, null);
                    }
                });
                selectBuilder.build().showDialog(((BaseActivity) context).getSupportFragmentManager());
            } else if ("ONLINE_CLINIC".equals(link.getAppCode())) {
                // ONLINE_CLINIC goes to the cloud city selection screen instead of the model city
                // one, again with the full link.
                SelectCloudCityActivity.start(context, link.getAppCode(), link);
            } else if ("CXFWJL".equals(link.getAppCode())) {
                // CXFWJL, YQFK and JCJYCX open the consult room the same way YZSGL does, with the
                // stored or default city code.
                ConsultRoomActivity.start(context, SpUtil.get("selectedAdressCode", "150100").toString(), appEntranceBean.getTitle(), link.getAppCode());
            } else if ("YQFK".equals(link.getAppCode())) {
                ConsultRoomActivity.start(context, SpUtil.get("selectedAdressCode", "150100").toString(), appEntranceBean.getTitle(), link.getAppCode());
            } else if ("JCJYCX".equals(link.getAppCode())) {
                //检查检验记录
                ConsultRoomActivity.start(context, SpUtil.get("selectedAdressCode", "150100").toString(), appEntranceBean.getTitle(), link.getAppCode());
            } else if ("jkbt".equals(link.getAppCode()) ||
                    "jkqc".equals(link.getAppCode()) ||
                    "jkcf".equals(link.getAppCode()) ||
                    "jkwh".equals(link.getAppCode()) ||
                    "jkhlbr".equals(link.getAppCode()) ||
                    "jkxa".equals(link.getAppCode()) ||
                    "jktl".equals(link.getAppCode()) ||
                    "jkxlgl".equals(link.getAppCode()) ||
                    "jkwlcb".equals(link.getAppCode()) ||
                    "jkerds".equals(link.getAppCode()) ||
                    "jkbynr".equals(link.getAppCode()) ||
                    "jkals".equals(link.getAppCode())) {
                //第三方应用
                openExternalApp(context, link.getPkg(), link.getClz(), link.getForwardContent());
            } else if ("mjk".equals(link.getAppCode())) {
                // mjk shows the download dialog by passing the Context straight to showDialog,
                // without the BaseActivity cast used for the bottom-select dialogs.
                DownloadMjkDialogFragment.builder().build().showDialog(context);
            }
        } else if ("DYNAMIC".equals(link.getType())) {
            //根据appcode进行跳转
            if ("cszm".equals(link.getAppCode())
                    || "ymjz".equals(link.getAppCode())) {
                // When the type is DYNAMIC, JCJYCX also goes through the password-gated page here,
                // while a NATIVE JCJYCX opens the consult room above.
                openHealthAuthenticatedLink(appEntranceBean, context);
            } else if ("JCJYCX".equals(link.getAppCode())) {
                openHealthAuthenticatedLink(appEntranceBean, context);
            } else {
                // FEVER_CONSULTING is not excluded in this handler, so it opens as an ordinary web
                // page.
                openWebBrowser(context, link.getForwardContent(), link.getTitle(), link.getAppCode(), link.isShowTitle(), link.getLinkType(), "");
            }
        } else if ("NONE".equals(link.getType())) {
            ToastUtil.show("即将开放，敬请期待！");
        }
    }

    //跳转指定页面
    private static void startActivityWithBundle(Context context, Class<?> toActivity, Bundle bundle) {
        // Extras are added only when a bundle is given, and no intent flags are set.
        Intent intent = new Intent(context, toActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转电子社保卡
     */
    private static void openSocialSecurityCard(Context context) {
        // The install check decides between handing off to the installed app through its custom
        // scheme and opening a download page in the browser.
        if (AppInstallChecker.isInstalled(context, "com.caldanor.icity.icityapp")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "app");
                jsonObject.put("id", "3315");
                jsonObject.put("isShare", "0");
                jsonObject.put("title", "电子社保卡");
                jsonObject.put("level", "2");
                jsonObject.put("isSupportShortcut", "0");
                jsonObject.put("isShowTopTitle", "1");
                jsonObject.put("url", "https://new.service-hub.example/apps/areas/jinan/social-security-cards/index.html");
                jsonObject.put("code", "370100");
                // The JSON payload is URL-encoded as UTF-8, so its quotes, braces and non-ASCII
                // title survive as the data query parameter of the custom-scheme URI.
                String openWithContent = "icity://openwith?data=" + URLEncoder.encode(jsonObject.toString(), "utf-8");

                // The intent carries only the data URI and no action, so it resolves through the
                // target app's filter for that scheme. Any failure, including no matching
                // activity, is only printed.
                Intent intent = new Intent();
                intent.setData(Uri.parse(openWithContent));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any failure to start the download page, such as no activity handling the URI, is
            // reported with the no-browser toast.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://app.download-hub.example/h5.html");
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show("未安装浏览器");
            }
        }
    }

    //已安装则打开应用，否则用浏览器打开下载链接
    private static void openExternalApp(Context context, String pkg, String clz, String url) {
        // pkg names the app to check and launch, clz the activity inside it, and url the download
        // page, which is used only when the app is absent.
        if (AppInstallChecker.isInstalled(context, pkg)) {
            try {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName(pkg, clz);
                intent.setComponent(cn);
                // NEW_TASK starts the other app in its own task. A missing or non-exported
                // activity throws, and the exception is only printed, with no message to the user.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // An empty download link ends with a toast before any URI is parsed.
                if (StringUtil.isEmpty(url)) {
                    ToastUtil.show("下载链接不能为空", false);
                    return;
                }
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show("未安装浏览器");
            }
        }
    }

    //未实名认证时弹窗提示并返回true
    private static boolean checkRealNameAuth(Context context) {
        // authStatus must be exactly the string TRUE; a missing value reads as empty and counts as
        // unauthenticated. The method returns true when it has shown the prompt, telling callers
        // to stop; false lets them continue.
        if (!"TRUE".equals(SpUtil.get("authStatus", "").toString())) {
            CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
            builder.setTitle("提示");
            builder.setContent("您还未进行实名认证,是否前去实名认证");
            builder.setConfirmText("确定");
            builder.setConfirmColor(R.color.color_FB942D);
            builder.setSingleButton(true);
            // Confirming opens CheckAuthenticationActivity; the caller's original navigation is
            // not resumed afterwards.
            builder.setConfirmListener(() -> startActivityWithBundle(context, CheckAuthenticationActivity.class, null));
            CommonDialogFragment dialog = builder.build();
            dialog.show(context);
            return true;
        }
        return false;
    }

    //设置安全口令的dialog
    private static void showSetPasswordDialog(Context context) {
        // Unlike the other dialogs here, this one has two buttons, and only confirm acts. It is
        // shown only from openHealthAuthenticatedLink, when no health password is set.
        CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
        builder.setTitle("设置安全口令？");
        builder.setContent("为保证数据安全，请先验证账号并设置安全口令（用于今后查看隐私数据）。");
        builder.setCancelText("取消");
        builder.setConfirmText("确定");
        //去设置安全口令
        builder.setConfirmListener(() -> context.startActivity(new Intent(context, SetPasswordActivity.class)));
        CommonDialogFragment dialog = builder.build();
        dialog.show(context);
    }

    //已设置健康口令且未失效时跳转H5页面，失效时先校验口令，未设置时提示设置口令
    public static boolean openHealthAuthenticatedLink(AppEntranceBean appEntranceBean, Context context) {
        // Token and expiry default to empty strings when not stored, so the URL then carries empty
        // validTime and authCode values.
        String token = SpUtil.get("healthAuthenticationToken", "").toString();
        String expiredTime = SpUtil.get("authenticationTokenValide", "").toString();
        // Parameters are appended with a leading &, so the forward content is expected to already
        // hold a query string. getLink() must be non-null, which both entrance handlers check
        // before calling. The one-argument URLEncoder.encode turns a time part like 10:30 into
        // 10%3A30 and the space before it into +.
        String url = appEntranceBean.getLink().getForwardContent() +
                "&relationId=" +
                "&relationType=SELF&validTime=" +
                URLEncoder.encode(expiredTime) + "&authCode=" + URLEncoder.encode(token);

        // There are three outcomes: no password set shows the set-password dialog; a set but
        // expired password opens CheckPasswordActivity; a set and valid password opens the page.
        // Only the last returns true.
        if ((boolean) SpUtil.get("isHealthPwd", false)) {
            //校验token是否失效
            if (isHealthPasswordExpired()) {
                Bundle bundle = new Bundle();
                // The URL built above is not used on this path; CheckPasswordActivity receives the
                // entrance bean as JSON under the key bean instead.
                bundle.putString("bean", BeanSerializer.toJson(appEntranceBean));
                Intent checkIntent = new Intent(context, CheckPasswordActivity.class);
                checkIntent.putExtras(bundle);
                context.startActivity(checkIntent);
                return false;
            } else {
                openWebBrowser(context, url, appEntranceBean.getLink().getTitle(), appEntranceBean.getLink().getAppCode(), appEntranceBean.getLink().isShowTitle(), appEntranceBean.getLink().getLinkType(), "");
                return true;
            }
        } else {
            showSetPasswordDialog(context);
            return false;
        }
    }

    //校验健康口令是否失效
    private static Boolean isHealthPasswordExpired() {
        // The password counts as expired unless the stored time parses and now is not after it, so
        // an empty value, an unparseable value and a past time all return true. Parsing keeps only
        // minutes, so the stored time becomes the start of its minute; during that minute now is
        // already after it, and the password is treated as expired.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String expiredTime = SpUtil.get("authenticationTokenValide", "").toString();
        if (!StringUtil.isEmpty(expiredTime)) {
            try {
                if (date.after(dateFormat.parse(expiredTime))) {
                    return true;
                } else {
                    return false;
                }
            } catch (ParseException e) {
                // A parse failure is only printed and then falls through to the final return, so
                // an unreadable expiry is treated as expired.
                e.printStackTrace();
            }
        }
        return true;
    }

}
