package com.caldanor.nmg.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.http.client.ApiClient;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.cloud.adapter.CloudRecipeListAdapter;
import com.caldanor.nmg.cloud.bean.BaseCloudBean;
import com.caldanor.nmg.cloud.bean.RecipeBean;
import com.caldanor.nmg.cloud.fragment.BlankFragment;
import com.caldanor.nmg.ui.activity.WebBrowserActivity;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.view.HealthCodeLoadContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRecipeListActivity extends BaseActivity implements BaseQuickAdapter.k {
    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.tv_left_title)
    public TextView tvTitle;
    @BindView(R.id.rv_cloud_video_list)
    RecyclerView rvCloudRecipe;

    private CloudRecipeListAdapter adapter;
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean isFirstPage = true;

    private void openRecipeDetail(String registerId, String registerNo) {
        LoadingUtil.showLoading(context);

        String rId = (String) SpUtil.get("cloudrid", "");
        ApiClient.getInstance().createService(context, NmgApiService.class)
                .getClientToken(rId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<BaseCloudBean<String>>() {
                            @Override
                            public void onFailure(ApiException e) {
                                LoadingUtil.dismissLoading();
                                if (context == null || isFinishing()) {
                                    return;
                                }
                                if (!StringUtil.isEmpty(e.msg)) {
                                    ToastUtil.showText(e.msg);
                                } else {
                                    ToastUtil.showText("加载失败");
                                }
                            }

                            @Override
                            public void onSuccess(BaseCloudBean<String> tokenBeen) {
                                if (context == null || isFinishing()) {
                                    return;
                                }

                                LoadingUtil.dismissLoading();
                                if (tokenBeen.getCode() == 200) {
                                    String token = tokenBeen.getData();
                                    String url = "http://health.example:8010/patient/#/home/" + token.replace(" ", "%20") + "/" + registerId;
                                    Intent intent = new Intent(context, WebBrowserActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", "");
                                    intent.putExtra("appCode", "ypwl");
                                    startActivity(intent);
                                } else if (tokenBeen.getCode() == 201) {
                                    AppUtil.showFragment(R.id.container, getSupportFragmentManager(), BlankFragment.newInstance("您暂无处方记录"), true);
                                } else if (!StringUtil.isEmpty(tokenBeen.getMsg())) {
                                    ToastUtil.showText(tokenBeen.getMsg());
                                } else {
                                    ToastUtil.showText("加载失败");
                                }
                            }
                        });
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, CloudRecipeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cloud_video_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitle.setText("处方记录");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rvCloudRecipe.setLayoutManager(new LinearLayoutManager(context));
        // 创建Adapter
        adapter = new CloudRecipeListAdapter(R.layout.cloud_recipe_list_item);
        adapter.z0(this, rvCloudRecipe);
        adapter.o0(false); // 先将上拉加载关闭
        View emptyView = LayoutInflater.from(context).inflate(R.layout.health_code_load_container, null);
        HealthCodeLoadContainer healthCodeLoadContainer = (HealthCodeLoadContainer) emptyView;
        healthCodeLoadContainer.setNoDataText("您暂无处方记录");
        healthCodeLoadContainer.setLoadState(5);
        adapter.n0(healthCodeLoadContainer);
        rvCloudRecipe.setAdapter(adapter);
        adapter.v();
        if (!CaldanorNetUtil.isNetworkAvailable(context)) {
            ToastUtil.showRes(R.string.network_error, false);
            return;
        }
        loadRecipes();

        adapter.x0(new BaseQuickAdapter.i() {
            @Override
            public void x(BaseQuickAdapter adapter, View view, int position) {
                RecipeBean item = (RecipeBean) adapter.z().get(position);
                openRecipeDetail(item.getRegisterId(), item.getRegisterNo());
            }
        });
    }

    public RequestBody buildRequestBody(int pageNum, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("relationshipId", SpUtil.get("cloudrid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    public void loadRecipes() {
        ApiClient.getInstance()
                .createService(context, NmgApiService.class)
                .getPreList(buildRequestBody(pageNum, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<List<RecipeBean>>>() {

                    @Override
                    public void onFailure(ApiException e) {
                        if (context == null || isFinishing()) {
                            return;
                        }
                        ToastUtil.showText(e.getMessage());
                        LoadingUtil.dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseCloudBean<List<RecipeBean>> baseCloudBean) {
                        if (context == null || isFinishing()) {
                            return;
                        }
                        LoadingUtil.dismissLoading();
                        if (baseCloudBean.getCode() == 200) {//成功
                            handleRecipePage(baseCloudBean);
                        } else {
                            ToastUtil.showText(baseCloudBean.getMessage());
                        }
                    }
                });
    }

    public void handleRecipePage(BaseCloudBean<List<RecipeBean>> baseCloudBean) {
        List<RecipeBean> rows = baseCloudBean.getRows();
        if (rows != null) {
            if (isFirstPage) {
                if (rows.size() == 0) {
                    adapter.u0(rows);
                    adapter.o0(false);
                } else {
                    adapter.u0(rows);
                    if (rows.size() < pageSize) {//是否在打开上拉加载
                        adapter.o0(false);
                    } else {
                        adapter.o0(true);
                    }
                    adapter.e0(); //关闭加载
                }
                isFirstPage = false;
            } else {
                if (rows.size() < pageSize) {
                    adapter.h(rows);
                    adapter.b0();   // 关闭，没有更多的数据
                } else {
                    adapter.h(rows);
                    adapter.a0();
                }
            }
        } else {
            if (!isFirstPage) {
                adapter.d0();
            }
        }
    }

    // 加载下一页
    @Override
    public void l() {
        if (CaldanorNetUtil.isNetworkAvailable(context)) {
            isFirstPage = false;
            pageNum++;
            loadRecipes();
        } else {
            adapter.d0();
        }
    }
}
