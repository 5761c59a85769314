/*
 * Shows the same twelve-city grid and per-type click routing as the cloud city screen, but with a
 * YYGH type in place of ONLINE_CLINIC. For YYGH, loadCities opens eight cities. Tapping one starts
 * a server check for that city's code on an io thread, with a loading dialog shown until the reply
 * arrives. Only a reply whose item is true saves a flag and opens the city's appointment web page,
 * found by the code in openAppointmentSite, and then finishes this screen. A null or false item,
 * or a failed call, shows a toast and leaves the grid open so the user can retry.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.SelectModelCityAdapter;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.ChannalCityBean;
import com.caldanor.nmg.bean.LinkBean;
import com.caldanor.nmg.util.LoadingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectModelCityActivity extends BaseActivity {
    @BindView(R.id.rv_city_list)
    public RecyclerView rvCities;
    @BindView(R.id.ib_back)
    public ImageButton ibBack;
    /**
     * The shared list behind both the adapter and the click positions; loadCities fills it once.
     */
    private List<ChannalCityBean> cities;
    private SelectModelCityAdapter adapter;
    private String type;
    private LinkBean linkBean;

    @Override
    protected void readExtras(Bundle bundle) {
        super.readExtras(bundle);
        type = bundle.getString("type");
        linkBean = (LinkBean) bundle.getSerializable("linkBean");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_model_city;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setTitle("请选择所在盟市");
        cities = new ArrayList<>();
        rvCities.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new SelectModelCityAdapter(R.layout.model_city_view, cities);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored on every tap, before the open check, so a tap on a closed city still
                // replaces the saved code.
                SpUtil.put("selectedAdressCode", cities.get(position).getCode());
                if ("JKMSL".equals(type)) {
                    //判断是否已申领
                    if (!"TRUE".equals(SpUtil.get("authStatus", "").toString())) {
                        openActivity(CheckAuthenticationActivity.class);
                    } else {
                        openWebPage(context, "https://www.portal.example/nmg-pass-v2/index.html#/code/healthCode?from=ihealth&openType=1&type=NM_ACCESS_CARD&showBlack=true", "", "", false, "NONE", "");
                        // Delayed 700 ms so the toast appears after the web page has opened.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("您已申领健康码", true);
                            }
                        }, 700);
                    }
                    finish();
                } else if ("WDJKM".equals(type)) {
                    openWebPage(context, "https://www.portal.example/nmg-pass-v2/index.html#/code/healthCode?from=ihealth&openType=1&type=NM_ACCESS_CARD&showBlack=true", "", "", false, "NONE", "");
                    finish();
                } else if ("JKMGL".equals(type)) {
                    openActivity(HealthCodeManageActivity.class);
                    finish();
                } else if ("YQFK".equals(type)) {
                    ConsultRoomActivity.start(context, cities.get(position).getCode(), "疫情防控", linkBean.getAppCode());
                    finish();
                } else if ("YYGH".equals(type)) {
                    // Only the eight cities flagged in loadCities for YYGH reach the server check;
                    // the rest just show a toast.
                    if (cities.get(position).isUse()) {
                        // Does not finish here; finishing waits for a successful reply, so a
                        // failure keeps the grid on screen.
                        submitYyghToken(cities.get(position).getCode());
                    } else {
                        ToastUtil.show("暂未开放，敬请期待");
                    }

                }
            }
        });
        rvCities.setAdapter(adapter);
        loadCities(type);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void loadCities(String type) {
        ChannalCityBean hhht = new ChannalCityBean("150100", "呼和浩特");
        ChannalCityBean bt = new ChannalCityBean("150200", "包头");
        ChannalCityBean xlglm = new ChannalCityBean("152500", "锡林郭勒盟");
        ChannalCityBean cf = new ChannalCityBean("150400", "赤峰");
        ChannalCityBean tl = new ChannalCityBean("150500", "通辽");
        ChannalCityBean ehds = new ChannalCityBean("150600", "鄂尔多斯");
        ChannalCityBean wh = new ChannalCityBean("150300", "乌海");
        ChannalCityBean wlcb = new ChannalCityBean("150900", "乌兰察布");
        ChannalCityBean blhe = new ChannalCityBean("150800", "巴彦淖尔");
        ChannalCityBean hlbe = new ChannalCityBean("150700", "呼伦贝尔");
        ChannalCityBean xam = new ChannalCityBean("152200", "兴安盟");
        ChannalCityBean alsm = new ChannalCityBean("152900", "阿拉善盟");

        // Grid positions follow this add order, e.g. position 8 is the "150700" entry.
        cities.add(hhht);
        cities.add(bt);
        cities.add(wh);
        cities.add(cf);
        cities.add(tl);
        cities.add(ehds);
        cities.add(blhe);
        cities.add(wlcb);


        cities.add(hlbe);
        cities.add(xam);
        cities.add(xlglm);
        cities.add(alsm);


        // Eight of twelve are opened. "150300", "150500" and "150600" keep the bean's starting use
        // flag.
        if ("YYGH".equals(type)) {
            hhht.setUse(true);
            bt.setUse(true);
            cf.setUse(true);
            hlbe.setUse(true);
            wlcb.setUse(true);
            xam.setUse(true);
            xlglm.setUse(true);
            alsm.setUse(true);
        }
        adapter.setNewData(cities);
    }


    /**
     * These extra keys must match the ones readExtras reads.
     */
    public static void start(Context context, String type, LinkBean linkBean) {
        Intent intent = new Intent(context, SelectModelCityActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("linkBean", linkBean);
        context.startActivity(intent);

    }


    /**
     * CLEAR_TOP brings back an existing WebBrowserActivity and drops any screens above it.
     */
    private void openWebPage(Context context, final String url, String title, String appCode, boolean enableTitle, String linkType, String openType) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("appCode", appCode);
        intent.putExtra("enableTitle", enableTitle);
        intent.putExtra("linkType", linkType);
        intent.putExtra("openType", openType);
        context.startActivity(intent);
    }


    /**
     * The adcode is final so the async callback can pass it to openAppointmentSite.
     */
    private void submitYyghToken(final String adcode) {
        // Every path through the subscriber below dismisses this dialog.
        LoadingUtil.show(this);
        // The request runs on an io thread and its result is handled on the main thread, so the
        // callbacks can touch views and start activities.
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .checkCity("api/v2/user/cas/put/token/2bn", adcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<Boolean>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean> result) {
                        LoadingUtil.dismiss();
                        // The null check comes first so that a missing Boolean is not unboxed:
                        // null and false both show the toast, and only true goes on.
                        if (result.getItem() != null && result.getItem()) {
                            // What gets stored is the Boolean true itself, not a token string.
                            SpUtil.put("yygh_token", result.getItem());
                            openAppointmentSite(adcode);
                        } else {
                            ToastUtil.show("网络开小差，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Maps a city code to its appointment page, then always opens the page and finishes this
     * screen.
     */
    private void openAppointmentSite(String adcode) {
        String url = "";
        // An empty case or an unmatched code leaves url as "". Of the cities flagged for YYGH,
        // each has a non-empty entry here; "150600" has a URL but is not flagged, so a tap never
        // reaches it.
        switch (adcode) {
            case "150100"://呼和浩特
                url = "https://0471.portal.example/nmg-appoint/index.html#/selecthos?from=ihealth&city=150100";
                break;
            case "150200"://包头
                url = "https://0472.portal.example/nmg-appoint/#/selecthos?from=ihealth&city=150200";
                break;
            case "150300"://乌海
                url = "";
                break;
            case "150400"://赤峰
                url = "https://0476.portal.example:8001/nmg-appoint/index.html#/selecthos?from=ihealth&city=150400";
                break;
            case "150500"://通辽
                url = "";
                break;
            case "150600"://鄂尔多斯
                url = "https://0477.portal.example/nmg-appoint/index.html#/selecthos?from=ihealth&city=150600";
                break;
            case "150700"://呼伦贝尔
                url = "https://0470.portal.example:9443/nmg-appoint/index.html#/selecthos?from=ihealth&city=150700";
                break;
            case "150800"://巴彦淖尔
                url = "https://0478.portal.example:9000/nmg-appoint/index.html#/selecthos?from=ihealth&city=150800";
                break;
            case "150900"://乌兰察布
                url = "https://0474.portal.example/nmg-appoint/index.html#/selecthos?from=ihealth&city=150900";
                break;
            case "152200"://兴安盟
                url = "https://0482.portal.example/nmg-appoint/index.html#/selecthos?from=ihealth&city=152200";
                break;
            case "152500"://锡林郭勒盟
                url = "https://0479.portal.example/nmg-appoint/index.html#/selecthos?from=ihealth&city=152500";
                break;
            case "152900"://阿拉善盟
                url = "https://0483.portal.example:9000/nmg-appoint/index.html#/selecthos?from=ihealth&city=152900";
                break;

        }

        // "YYGH" is passed as the app code, and linkType and openType are left empty, unlike the
        // health-code pages.
        openWebPage(context, url, "", "YYGH", false, "", "");
        finish();
    }
}
