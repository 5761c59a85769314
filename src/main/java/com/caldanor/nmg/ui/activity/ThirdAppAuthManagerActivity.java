/*
 * Lists the third-party apps authorised on the user's account and lets the user revoke one.
 * initData creates authList, hands it to the adapter, shows the empty state and starts
 * loadAuthList, which appends server entries and switches to the list view. Tapping a row's cancel
 * action opens a confirm dialog whose confirm calls revokeAuth. On success, revokeAuth removes the
 * row and shows the empty state once nothing is left. The activity and adapter share authList, so
 * changes are made in place and followed by notifyDataSetChanged.
 */
package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.ThirdAuthManagerAdapter;
import com.caldanor.nmg.api.OAuthApi;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.ThirdAppAuthBean;
import com.caldanor.nmg.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.nmg.util.LoadingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ThirdAppAuthManagerActivity extends BaseActivity {

    /**
     * This same instance is given to the adapter in initData; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<ThirdAppAuthBean> authList;

    private ThirdAuthManagerAdapter adapter;
    @BindView(R.id.auth_manager_recycler_view)
    public RecyclerView authManagerRecyclerView;

    @BindView(R.id.top_tips)
    TextView topTips;
    @BindView(R.id.tv_no_data)
    TextView tvNOData;
    @BindView(R.id.no_data_view)
    LinearLayout noDataView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_app_auth_manager;
    }

    /**
     * Entries are appended to authList without clearing it first.
     */
    private void loadAuthList() {
        LoadingUtil.show(this);
        ServiceManager.getInstance().create(this, OAuthApi.class)
                .listAuths()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<List<ThirdAppAuthBean>>>() {

                    @Override
                    public void onFailure(ApiException e) {
                        // The loading indicator is dismissed only when the activity is not
                        // finishing; a failure shows the empty state without a toast.
                        if (isFinishing()) {
                            return;
                        }
                        LoadingUtil.dismiss();
                        updateEmptyState(false);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<ThirdAppAuthBean>> response) {
                        if (isFinishing()) {
                            return;
                        }
                        LoadingUtil.dismiss();
                        if (response == null) {
                            updateEmptyState(false);
                            return;
                        }
                        // A non-zero code, a null item and an empty list all lead to the empty
                        // state.
                        if (response.getCode() == 0) {
                            List<ThirdAppAuthBean> list = response.getItem();
                            if (list != null && list.size() > 0) {
                                authList.addAll(list);
                                adapter.notifyDataSetChanged();
                                updateEmptyState(true);
                            } else {
                                updateEmptyState(false);
                            }
                        } else {
                            updateEmptyState(false);
                        }
                    }
                });
    }

    /**
     * Vertical divider whose drawable is loaded from the given resource id.
     */
    private RecyclerView.ItemDecoration createDivider(@DrawableRes int resId) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(resId, null));
        return itemDecoration;
    }

    /**
     * Confirming runs onRevokeConfirmed with the same bean; "我再想想" cancels without touching the
     * list.
     */
    private void showRevokeDialog(ThirdAppAuthBean bean) {
        CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
        builder.setTitle("确定解除授权？");
        builder.setContent("解除授权后将删除该爱健康账号上所有当前第三方数据，同时删除该授权关系。");
        builder.setGravity(Gravity.LEFT);
        builder.setLeftHighlighted(true);
        builder.setConfirmText("确认解除");
        builder.setCancelText("我再想想");
        builder.setConfirmListener(() -> onRevokeConfirmed(bean));
        builder.build().show(context);
    }

    private void onRevokeConfirmed(ThirdAppAuthBean bean) {
        revokeAuth(bean);
    }

    private void revokeAuth(ThirdAppAuthBean bean) {
        // A null bean sends an empty appId.
        String appId = "";
        if (bean != null) {
            appId = bean.getAppId();
        }
        // No loading indicator is shown for this request, unlike loadAuthList.
        ServiceManager.getInstance().create(this, OAuthApi.class)
                .cancelAuth(appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<Boolean>>() {

                    @Override
                    public void onFailure(ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show("解除授权失败，请稍后再试", false);
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean> response) {
                        if (isFinishing()) {
                            return;
                        }
                        // Success needs a non-null response, code 0 and a true item; anything else
                        // falls through to the failure toast.
                        if (response != null && response.getCode() == 0 && response.getItem()) {
                            ToastUtil.show("解除授权成功",true);
                            // contains and remove compare by equals on ThirdAppAuthBean.
                            if (authList.contains(bean)) {
                                authList.remove(bean);
                            }
                            adapter.notifyDataSetChanged();
                            // The empty state returns only when the last entry is removed;
                            // otherwise the list stays visible.
                            if (authList.size() == 0) {
                                updateEmptyState(false);
                            }
                            return;
                        }
                        ToastUtil.show("解除授权失败，请稍后再试",false);
                    }
                });
    }

    /**
     * authList must exist before the adapter is built on it, and updateEmptyState(false) shows the
     * no-data view until loading succeeds.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("账号授权");
        authList = new ArrayList<>();

        authManagerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ThirdAuthManagerAdapter(authList);

        authManagerRecyclerView.addItemDecoration(createDivider(R.drawable.divider_line));
        authManagerRecyclerView.setAdapter(adapter);
        adapter.setOnCancelAuthListener(bean -> {
            showRevokeDialog(bean);
        });

        updateEmptyState(false);
        loadAuthList();
    }

    /**
     * 列表 存在第三方权限授权 展示列表 并且提示文案
     * 列表 不存在第三方授权，展示空空页面
     *
     * @param hasData 是否存在授权数据
     */
    public void updateEmptyState(boolean hasData) {
        // true shows the list and the tips and hides the no-data view; false does the reverse and
        // also resets the no-data text.
        if (hasData) {
            authManagerRecyclerView.setVisibility(View.VISIBLE);
            topTips.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            tvNOData.setText("您的蒙健康账号尚未授权其他" + "\n" + "第三方应用");
            authManagerRecyclerView.setVisibility(View.GONE);
            topTips.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
