/*
 * Shows a paged list of recipe records for the relationship id stored under "cloudrid" and opens a
 * web page for a tapped record. initData sets up the list, its empty view and the load-more
 * listener, then loads the first page only when the network is connected. loadRecipes posts
 * pageNum and pageSize as JSON, and handleRecipePage either replaces or appends the rows and turns
 * load-more on or off. onLoadMoreRequested raises pageNum before each request and onPageFailed
 * lowers it again on failure, so pageNum and isFirstPage together keep the pages in order. Tapping
 * a row first fetches a client token, then opens WebBrowserActivity on a page built from that
 * token and the row's register id.
 */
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
import com.caldanor.core.data.remote.ServiceManager;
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

public class CloudRecipeListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.tv_left_title)
    public TextView tvTitle;
    @BindView(R.id.rv_cloud_video_list)
    RecyclerView rvCloudRecipe;

    private CloudRecipeListAdapter adapter;
    /**
     * One-based page index sent to the server; it is raised before a load-more request and lowered
     * again by onPageFailed.
     */
    private int pageNum = 1;
    /**
     * Also serves as the end-of-list test: a page returning fewer than 10 rows is treated as the
     * last one.
     */
    private int pageSize = 10;
    /**
     * Decides whether returned rows replace the list or are appended; it becomes false once a
     * first page with non-null rows is handled, or when load-more is requested.
     */
    private boolean isFirstPage = true;

    /**
     * Shows the loading dialog, requests a client token for the stored "cloudrid", and on code 200
     * opens the detail page for registerId.
     */
    private void openRecipeDetail(String registerId, String registerNo) {
        LoadingUtil.show(context);

        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getClientToken((String) SpUtil.get("cloudrid", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<BaseCloudBean<String>>() {
                            @Override
                            public void onFailure(ApiException e) {
                                // The dialog is dismissed before the finishing check, so it closes
                                // even when the screen is already going away.
                                LoadingUtil.dismiss();
                                if (context == null || isFinishing()) {
                                    return;
                                }
                                if (!StringUtil.isEmpty(e.msg)) {
                                    ToastUtil.show(e.msg);
                                } else {
                                    ToastUtil.show("加载失败");
                                }
                            }

                            @Override
                            public void onSuccess(BaseCloudBean<String> tokenBean) {
                                if (context == null || isFinishing()) {
                                    return;
                                }

                                LoadingUtil.dismiss();
                                if (tokenBean.getCode() == 200) {
                                    String token = tokenBean.getData();
                                    // Spaces in the token are escaped so the path stays valid; for
                                    // example, a token "ab c" becomes "ab%20c" before the register
                                    // id is appended.
                                    String url = "https://health.example:8010/patient/#/home/" + token.replace(" ", "%20") + "/" + registerId;
                                    Intent intent = new Intent(context, WebBrowserActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", "");
                                    intent.putExtra("appCode", "ypwl");
                                    startActivity(intent);
                                } else if (tokenBean.getCode() == 201) {
                                    AppUtil.showFragment(R.id.container, getSupportFragmentManager(), BlankFragment.newInstance("您暂无处方记录"), true);
                                } else if (!StringUtil.isEmpty(tokenBean.getMsg())) {
                                    ToastUtil.show(tokenBean.getMsg());
                                } else {
                                    ToastUtil.show("加载失败");
                                }
                            }
                        });
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, CloudRecipeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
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
        adapter.setOnLoadMoreListener(this, rvCloudRecipe);
        // Load-more stays off until the first page tells handleRecipePage whether a full page came
        // back.
        adapter.setEnableLoadMore(false); // 先将上拉加载关闭
        HealthCodeLoadContainer healthCodeLoadContainer = (HealthCodeLoadContainer) LayoutInflater.from(context).inflate(R.layout.health_code_load_container, null);
        healthCodeLoadContainer.setNoDataText("您暂无处方记录");
        // The empty view is set to its no-data state up front, so the same message appears when
        // offline and nothing is loaded.
        healthCodeLoadContainer.setState(HealthCodeLoadContainer.STATE_EMPTY);
        adapter.setEmptyView(healthCodeLoadContainer);
        rvCloudRecipe.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        if (!CaldanorNetUtil.isNetworkConnected(context)) {
            ToastUtil.show(R.string.network_error, false);
        } else {
            loadRecipes();
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter parameter shadows the field; the row is read from the clicked
                // adapter's data at the tapped position.
                RecipeBean item = (RecipeBean) adapter.getData().get(position);
                openRecipeDetail(item.getRegisterId(), item.getRegisterNo());
            }
        });
    }

    /**
     * Builds the JSON body, for example {"pageNum":2,"pageSize":10,"relationshipId":<stored id>};
     * if a put throws, the body holds only the keys added before it.
     */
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

    /**
     * Fetches page pageNum. Code 200 goes to handleRecipePage, and any other code or a failed
     * request shows a toast and goes to onPageFailed; both callbacks return early once the
     * activity is finishing.
     */
    public void loadRecipes() {
        ServiceManager.getInstance()
                .create(context, NmgApiService.class)
                .getPreList(buildRequestBody(pageNum, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<List<RecipeBean>>>() {

                    @Override
                    public void onFailure(ApiException e) {
                        if (context == null || isFinishing()) {
                            return;
                        }
                        ToastUtil.show(e.getMessage());
                        LoadingUtil.dismiss();
                        onPageFailed();
                    }

                    @Override
                    public void onSuccess(BaseCloudBean<List<RecipeBean>> baseCloudBean) {
                        if (context == null || isFinishing()) {
                            return;
                        }
                        LoadingUtil.dismiss();
                        if (baseCloudBean.getCode() == 200) {//成功
                            handleRecipePage(baseCloudBean);
                        } else {
                            ToastUtil.show(baseCloudBean.getMessage());
                            onPageFailed();
                        }
                    }
                });
    }

    /**
     * Traced with pageSize 10: a first page of 10 rows sets the list and turns load-more on, while
     * 7 rows set the list and turn it off. A later page of 4 rows is appended and ends loading,
     * and a later page of 10 is appended and allows another request.
     */
    public void handleRecipePage(BaseCloudBean<List<RecipeBean>> baseCloudBean) {
        List<RecipeBean> rows = baseCloudBean.getRows();
        if (rows != null) {
            if (isFirstPage) {
                if (rows.size() == 0) {
                    adapter.setNewData(rows);
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.setNewData(rows);
                    if (rows.size() < pageSize) {//是否在打开上拉加载
                        adapter.setEnableLoadMore(false);
                    } else {
                        adapter.setEnableLoadMore(true);
                    }
                    adapter.notifyLoadMoreToLoading(); //关闭加载
                }
                isFirstPage = false;
            } else {
                if (rows.size() < pageSize) {
                    adapter.addData(rows);
                    adapter.loadMoreEnd();   // 关闭，没有更多的数据
                } else {
                    adapter.addData(rows);
                    adapter.loadMoreComplete();
                }
            }
        } else {
            // Null rows change nothing on the first page, so isFirstPage stays true; on a later
            // page the footer shows the failure.
            if (!isFirstPage) {
                adapter.loadMoreFail();
            }
        }
    }

    // a failed next page: the footer offers the same page again
    private void onPageFailed() {
        // For example, if the page 3 request fails, pageNum goes back to 2, so tapping the footer
        // raises it to 3 and asks for the same page. A first-page failure leaves pageNum at 1.
        if (!isFirstPage) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    // 加载下一页
    @Override
    public void onLoadMoreRequested() {
        // When offline, the footer shows a failure and pageNum is left unchanged, so the next
        // attempt asks for the same page.
        if (CaldanorNetUtil.isNetworkConnected(context)) {
            isFirstPage = false;
            pageNum++;
            loadRecipes();
        } else {
            adapter.loadMoreFail();
        }
    }
}
