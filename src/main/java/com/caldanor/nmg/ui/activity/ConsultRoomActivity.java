/*
 * Shows a three-column grid of service entrances chosen by city and app code, plus fixed buttons
 * for registration codes, records and a scan-to-register flow. start puts cityCode, title and
 * appCode into the launch intent. readExtras reads them back and prepares one reusable link
 * entrance, then initData picks a config key from appCode, parses the card list from city config
 * and wires the grid. Grid items and fixed buttons all route through
 * NavigationHelper.handleEntranceClick. Permission callbacks open ScanCameraActivity under request
 * code 1000 or 1001, chosen by the requestCode field, and each onResume sends two register-card
 * requests that store status flags in SpUtil.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.util.LogUtil;
import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.FragmentHomeFunctionAdapter;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.LinkBean;
import com.caldanor.nmg.bean.RegisterCardBean;
import com.caldanor.nmg.bean.RoomCardBean;
import com.caldanor.nmg.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.BeanSerializer;
import com.caldanor.nmg.util.NavigationHelper;
import com.caldanor.nmg.util.CityConfigUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊 列表容器
 */
public class ConsultRoomActivity extends BaseActivity implements QuickActivity.PermissionCallback {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @BindView(R.id.ib_back)
    public ImageButton ibBack;
    @BindView(R.id.rl_trip_info_registration)
    RelativeLayout rlTripInfoRegistration;
    @BindView(R.id.tv_scan_tips)
    TextView tvScanTips;

    /**
     * Read from the launch extras and passed to every NavigationHelper.handleEntranceClick call.
     */
    private String cityCode;
    /**
     * Used as the city parameter in the three scan-result web addresses, in place of cityCode.
     */
    private String defaultCityCode="150000";
    private String appCode;
    private String title;
    private FragmentHomeFunctionAdapter functionAdapter;
    private List<AppEntranceBean> entranceList;
    /**
     * Decides which scan flow onPermissionsGranted opens: 1000 checks a health code, 1001 handles
     * a register code. startNativeScan sets 1001, and a grid click on an SYSJKM link sets it back
     * to 1000.
     */
    private int requestCode = 1000;
    /**
     * A single entrance built in readExtras. handleCodeType, showVisitorCode and startNativeScan
     * overwrite its link fields before each navigation, so any field a call does not set keeps its
     * value from the previous use.
     */
    private AppEntranceBean linkEntrance = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consult_room;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initData reads appCode and title, so readExtras must already have filled them; a
        // missing "appCode" extra makes the equals calls below throw NullPointerException.
        setTitle(title);
        entranceList = new ArrayList<>();
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (appCode.equals("YQFK")){
            rlTripInfoRegistration.setVisibility(View.VISIBLE);
        }
        // appCode maps to a city-config key, for example "YQFK" maps to "disasterControl" and also
        // shows the registration row above. Any other appCode leaves the key empty.
        String configKey="";
        if (appCode.equals("YQFK")) {
            configKey = "disasterControl";
        } else if (appCode.equals("CXFWJL")){
            configKey = "CXFWJL";
        } else if (appCode.equals("ONLINE_CLINIC")){
            configKey = "ONLINE_CLINIC";
        } else if (appCode.equals("YZSGL")){
            configKey = "YZSGL";
        } else if (appCode.equals("JCJYCX")){
            configKey = "JCJYCX";
        }
        // A parse failure is only printed, so entranceList stays the empty list from above and the
        // grid shows no cards.
        try {
            if (mContext == null){
                // Returning here skips the layout manager and adapter setup, so the grid stays
                // unbound.
                return;
            }
            String citiesStr = CityConfigUtil.getConfig(configKey, mContext);
            LogUtil.debug("citiesStr", citiesStr);
            if (!StringUtil.isEmpty(citiesStr)){
                RoomCardBean roomCard = BeanSerializer.fromJson(citiesStr, RoomCardBean.class);
                LogUtil.debug("citiesStr", roomCard);
                // The parsed list replaces the empty one, so the adapter and the click handler
                // below share this same list instance.
                entranceList = roomCard.cardList;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Three columns, which matches the span count of 3 given to the adapter.
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        functionAdapter = new FragmentHomeFunctionAdapter(R.layout.nmg_card_model_item, DensityUtil.dp2px(4.8f), 3, entranceList,3);
        functionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //判断是不是点击的 健码m
                AppEntranceBean bean = entranceList.get(position);
                if (bean!=null) {
                    LinkBean linkBean = bean.getLink();
                    // Only an SYSJKM link resets the flow to 1000. A later permission grant then
                    // opens the health-code scan, even if startNativeScan had set 1001 earlier.
                    if (linkBean != null && "SYSJKM".equals(linkBean.getAppCode())) {
                        requestCode = 1000;
                    }
                }
                // Navigation runs for every tapped item; the check above only adjusts requestCode.
                NavigationHelper.handleEntranceClick(mContext, entranceList.get(position), cityCode);
            }
        });
        rvList.setAdapter(functionAdapter);
    }

    /**
     * 打开相机
     */
    public void openScanCamera(){
        Intent intent=new Intent(mContext, ScanCameraActivity.class);
        Context context=mContext;
        // The result is requested only when mContext is this activity; otherwise the method does
        // nothing.
        if(context instanceof ConsultRoomActivity){
            ((ConsultRoomActivity)context).startActivityForResult(intent, 1000);
        }
    }

    /**
     * 打开相机
     */
    public void openScanCameraForRegister(){
        Intent intent=new Intent(mContext, ScanCameraActivity.class);
        // Request code 1001 sends the scan result to the register-code branch of onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onPermissionsDenied(List<String> denied, List<String> allGranted, Boolean isShow) {
        // isShow selects the message wording. Camera is checked before storage, so when both are
        // denied only the camera toast appears.
        if (isShow){
            if (denied.contains("android.permission.CAMERA")){
                ToastUtil.show("摄像头权限未开启，请前往系统设置中开启摄像头权限", false);
            } else if (denied.contains("android.permission.WRITE_EXTERNAL_STORAGE")){
                ToastUtil.show("存储权限未开启，请前往系统设置中开启存储权限", false);
            }
        }else {
            if (denied.contains("android.permission.CAMERA")){
                ToastUtil.show("摄像头权限 被禁用", false);
            } else if (denied.contains("android.permission.WRITE_EXTERNAL_STORAGE")){
                ToastUtil.show("存储权限 被禁用", false);
            }
        }
    }

    @Override
    public void onShowRationale(int requestCode, EasyPermissions.PermissionRequest callback) {
        // Only permission request 1 is told to proceed; any other code is neither proceeded nor
        // cancelled here.
        if (requestCode == 1 && callback != null) {
            callback.proceed();
        }
    }

    @Override
    public void onPermissionsGranted(List<String> perms) {
        // This reads the requestCode field, not a parameter, so it reflects the last scan flow
        // that was chosen.
        if (requestCode == 1001) {
            openScanCameraForRegister();
        } else {
            openScanCamera();
        }
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        cityCode = extras.getString("cityCode");
        appCode = extras.getString("appCode");
        title = extras.getString("title");
        // Template entrance with auth, login and title display on and link type NONE. Title, app
        // code, type and forward content are filled in per click.
        linkEntrance = new AppEntranceBean();
        LinkBean link = new LinkBean();
        link.setNeedAuth(true);
        link.setNeedLogin(true);
        link.setLinkType("NONE");
        link.setShowTitle(true);
        linkEntrance.setLink(link);
    }

    /**
     * Launch ConsultRoomActivity as an activity
     */
    public static void start(Context context, String cityCode, String title, String appCode) {
        // The extra keys must match the ones readExtras reads.
        Intent intent = new Intent(context, ConsultRoomActivity.class);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("title", title);
        intent.putExtra("appCode", appCode);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the requestCode field, so branching uses the code the camera was
        // started with.
        if (requestCode == 1000) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras == null) {
                    ToastUtil.show("解析二维码失败");
                    return;
                }
                // Only result_type 1 is handled. Other types, or a null data intent, end with no
                // message.
                int resultType = extras.getInt("result_type");
                if (1 == resultType) {
                    String result = extras.getString("result_string","");
                    // The text must contain ':' and the part before the first ':' must be exactly
                    // 64 characters. For example, "abc:1" has a first part of length 3 and is
                    // rejected with a toast.
                    if (!result.contains(":")) {
                        ToastUtil.show("请扫描正确的健康码");
                        return;
                    }
                    if (result.split(":")[0].length() != 64) {
                        ToastUtil.show("请扫描正确的健康码");
                        return;
                    }
                    // The whole scanned string, including everything after the first ':', is
                    // passed on.
                    EpidemicPreventionInfoCodeActivity.start(mContext, result);
                    return;
                }
            }
        } else if (requestCode == 1001){
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras == null) {
                    ToastUtil.show("解析二维码失败", false);
                    return;
                }
                int resultType = extras.getInt("result_type");
                if (1 == resultType) {
                    String result = extras.getString("result_string","");
                    // The prefix "register_qrcode:" is 16 characters long, so the later
                    // code.substring(16) calls yield the id after it.
                    if (result.startsWith("register_qrcode:")){
                        registerCodeFromScan(result);
                        return;
                    }
                    ToastUtil.show("暂不支持识别此二维码",false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including a return from the scanner or web pages, so the stored
        // flags follow the latest server reply.
        super.onResume();
        //刷新疫情防控 code状态
        refreshEpidemicStatus(ShowCodeActivity.OPEN_TYPE_NORMAL);
        refreshEpidemicStatus(ShowCodeActivity.OPEN_TYPE_OTHER);
    }

    @OnClick({R.id.ll_public_code, R.id.ll_regulator_code, R.id.ll_public_record, R.id.ll_scan_code, R.id.ll_scan_record})
    public void onClick(View view) {
        // The regulator-code button only shows a toast; the other four buttons navigate or start
        // the scan dialog.
        switch (view.getId()) {
            case R.id.ll_public_code:
                handleCodeType(1);
                break;
            case R.id.ll_public_record:
                handleCodeType(2);
                break;
            case R.id.ll_regulator_code:
                ToastUtil.show("即将开放，敬请期待！");
                break;
            case R.id.ll_scan_code:
                // Scanning starts only when the user confirms the explanatory dialog.
                CommonDialogFragment.Builder builder=CommonDialogFragment.newBuilder();
                builder.setTitle("提示");
                builder.setContent("      扫一扫登记码：申领国家电子健康码的居民，通过“扫一扫登记码”功能，进行扫码登记。\n" +
                        "      居民扫码记录：居民可通过“居民扫码记录”查询本人扫码记录。");
                builder.setPadding(20, 0);
                builder.setCancelable(true);
                builder.setConfirmText("我已了解");
                builder.setConfirmListener(() ->{
                    startNativeScan();
                });
                builder.build().show(this);



                break;
            case R.id.ll_scan_record:
                handleCodeType(4);
                break;
        }
    }

    private void handleCodeType(int codeType) {
        // Codes 1, 2 and 4 are handled; any other value does nothing.
        switch (codeType) {
            case 1:
                showVisitorCode();
                break;
            case 2:
                // Overwrites the shared link's title, app code, type and forward content before
                // navigating as a DYNAMIC link.
                linkEntrance.getLink().setTitle("查看扫码登记记录");
                linkEntrance.getLink().setAppCode("CXDJJL");
                linkEntrance.getLink().setType("DYNAMIC");
                linkEntrance.getLink().setForwardContent("https://www.pass-portal.example/nmg-pass-v2/index.html" +
                        "#/orgRecord?from=ihealth");
                NavigationHelper.handleEntranceClick(this, linkEntrance, cityCode);
                break;
            case 4:
                linkEntrance.getLink().setTitle("本人扫码记录");
                linkEntrance.getLink().setAppCode("JMSMJL");
                linkEntrance.getLink().setType("DYNAMIC");
                linkEntrance.getLink().setForwardContent("https://www.pass-portal.example/nmg-pass-v2/index.html#/userRecord?from=ihealth");
                NavigationHelper.handleEntranceClick(this, linkEntrance, cityCode);
                break;
            default:
                break;
        }
    }

    private void showVisitorCode(){
        linkEntrance.getLink().setTitle("场所到访人信息登记码");
        linkEntrance.getLink().setAppCode("SCGGCSDJM");
        linkEntrance.getLink().setType("DYNAMIC");
        linkEntrance.getLink().setForwardContent("https://www.pass-portal.example/nmg-pass-v2/index.html" +
                "#/applyInfo?from=ihealth");
        NavigationHelper.handleEntranceClick(this, linkEntrance, cityCode);
    }
    //扫一扫登记码，授权后打开扫码
    private void startNativeScan(){
        // Set before navigation, so the permission grant that follows opens the register scan with
        // request code 1001.
        requestCode = 1001;
        linkEntrance.getLink().setAppCode("SYSDJM");
        // Only app code and type change here, so title and forward content keep whatever an
        // earlier button left.
        linkEntrance.getLink().setType("NATIVE");
        NavigationHelper.handleEntranceClick(this, linkEntrance, cityCode);
    }

    private void registerCodeFromScan(String code){
        // Falls back to "150100" when no address code is saved. The cast expects the stored value
        // to be a String.
        String addressCode = (String) SpUtil.get("selectedAdressCode", "150100");
        // Both callbacks dismiss the loading view before their isFinishing check, so it is closed
        // even when the activity is finishing.
        LoadingUtil.show(this);
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .postRegisterCard("api/v2/card/register","", addressCode, "HET_APP", ShowCodeActivity.OPEN_TYPE_NORMAL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<RegisterCardBean>>() {
                    @Override
                    public void onFailure(ApiException ex) {
                        LoadingUtil.dismiss();

                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(ex.msg,false);
                    }

                    @Override
                    public void onSuccess(BaseResult<RegisterCardBean> result) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            ToastUtil.show("识别失败");
                            return;
                        }
                        // Only code 0 with a non-null item continues; every other reply shows the
                        // same failure toast.
                        if (result.getCode() == 0) {
                            RegisterCardBean information = result.getItem();
                            if (information != null) {
                                // An empty e-health code shows a prompt whose confirm listener
                                // does nothing further.
                                if (StringUtil.isEmpty(information.getEHealthCode())) {
                                    CommonDialogFragment.Builder builder=CommonDialogFragment.newBuilder();
                                    builder.setTitle("提示");
                                    builder.setContent("您还未申领健康码，请先申领健康码。");
                                    builder.setConfirmText("确定");
                                    builder.setConfirmColor(R.color.color_FB942D);
                                    builder.setCancelable(true);
                                    builder.setConfirmListener(new CommonDialogFragment.ConfirmListener() {
                                        @Override
                                        public void confirm() {
                                        }
                                    });
                                    builder.build().show(ConsultRoomActivity.this);

                                } else {
                                    // colrTag selects the page: "black" opens the apply page,
                                    // "gray" opens the reapply page, and any other value,
                                    // including null, opens the health-code page.
                                    if ("black".equals(information.getColrTag())) {
                                        CommonDialogFragment.Builder builder=CommonDialogFragment.newBuilder();
                                        builder.setContent("您未申领过健康信息");
                                        builder.setGravity(Gravity.CENTER);
                                        builder.setConfirmText("确定");
                                        builder.setConfirmColor(R.color.color_20C37E);
                                        builder.setCancelText("取消");
                                        builder.setConfirmListener(() -> {
                                            openApplyPage(code);
                                        });
                                        builder.build().show(ConsultRoomActivity.this);
                                    } else if ("gray".equals(information.getColrTag())) {
                                        CommonDialogFragment.Builder builder=CommonDialogFragment.newBuilder();
                                        builder.setContent("您申报的健康信息已过期，请重新申报。");
                                        builder.setGravity(Gravity.CENTER);
                                        builder.setConfirmText("确定");
                                        builder.setConfirmColor(R.color.color_20C37E);
                                        builder.setCancelText("取消");
                                        builder.setConfirmListener(() -> {
                                            openReapplyPage(code);
                                        });
                                        builder.build().show(ConsultRoomActivity.this);
                                    } else {
                                        showHealthCodeWebPage(code);
                                    }
                                }

                            } else {
                                ToastUtil.show("识别失败", false);
                            }
                        } else {
                            ToastUtil.show("识别失败", false);
                        }
                    }

                    //打开申办页面
                    private void openApplyPage(String code){
                        // For example, a code of "register_qrcode:ABC" gives operationid=ABC and
                        // city=150000.
                        String valueSuffix="&operation=register_qrcode&operationid="+code.substring(16)+"&city="+defaultCityCode;
                        NavigationHelper.openWebBrowser(mContext,"https://www.pass-portal.example/nmg-pass" +
                                "-v2/index.html#/code/apply?from=ihealth"+valueSuffix,"","xgzs",false,
                                "NONE","1");
                    }
                    //重新申领
                    private void openReapplyPage(String code){
                        // Builds the same address as openApplyPage.
                        String valueSuffix="&operation=register_qrcode&operationid="+code.substring(16)+"&city="+defaultCityCode;
                        NavigationHelper.openWebBrowser(mContext,"https://www.pass-portal.example/nmg-pass" +
                                "-v2/index.html#/code/apply?from=ihealth"+valueSuffix,"","xgzs",false,
                                "NONE","1");
                    }
                });
    }

    private void showHealthCodeWebPage(String code){
        // Unlike the apply pages, this opens the health-code view with openType 1 and is tagged
        // SYSDJM.
        String valueSuffix="&operation=register_qrcode&operationid="+code.substring(16)+"&city="+defaultCityCode;
        NavigationHelper.openWebBrowser(mContext,"https://www.pass-portal.example/nmg-pass" +
                "-v2/index.html#/code/healthCode?from=ihealth&openType=1&type=NM_ACCESS_CARD&showBlack=true"+valueSuffix,"","SYSDJM",false,
                "NONE","1");
    }

    private void refreshEpidemicStatus(int type) {
        // Sends an empty address code and shows no loading view, unlike registerCodeFromScan.
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .postRegisterCard("api/v2/card/register","", "", "HET_APP", type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<RegisterCardBean>>() {
                    @Override
                    public void onFailure(ApiException ex) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(ex.msg);
                    }

                    @Override
                    public void onSuccess(BaseResult<RegisterCardBean> result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            ToastUtil.show("加载失败");
                            return;
                        }
                        // Flags change only when the code is 0 and both item and e-health code are
                        // non-null; otherwise the stored values stay as they were.
                        if (result.getCode() == 0 && result.getItem() != null) {
                            if (result.getItem().getEHealthCode() != null) {
                                // "black" stores false and any other colour stores true.
                                // OPEN_TYPE_NORMAL writes "ifcorona", OPEN_TYPE_OTHER writes
                                // "ifplague", and any other type writes nothing.
                                if ("black".equals(result.getItem().getColrTag())) {
                                    if (type == ShowCodeActivity.OPEN_TYPE_NORMAL){
                                        SpUtil.put("ifcorona", false);
                                    }else if (type == ShowCodeActivity.OPEN_TYPE_OTHER){
                                        SpUtil.put("ifplague", false);
                                    }
                                } else {
                                    if (type == ShowCodeActivity.OPEN_TYPE_NORMAL){
                                        SpUtil.put("ifcorona", true);
                                    }else if (type == ShowCodeActivity.OPEN_TYPE_OTHER){
                                        SpUtil.put("ifplague", true);
                                    }
                                }

                            }
                        }
                    }
                });
    }

}
