/*
 * Shows the current user's feedback history as a paged list that grows through load-more. initData
 * reads the user id, turns off pull-to-refresh, attaches the adapter and loads page 0 as a
 * refresh. Each load-more raises pageIndex and loads the next page. showList appends the results
 * to feedBackList and uses the page size to decide whether more pages can be requested. Tapping an
 * item that has a feedback id opens FeedBackDetailFragment in the container, and a
 * FeedBackActivity host's title switches to the history title on init and back to the submit title
 * in onDestroyView.
 */
package com.caldanor.nmg.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.FeedbackListAdapter;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.FeedBackListBean;
import com.caldanor.nmg.ui.activity.FeedBackActivity;
import com.caldanor.nmg.util.LoadingUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：建议列表
 */
public class FeedBackListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
    @BindView(R.id.rv_history_list)
    RecyclerView rvHistoryList;
    @BindView(R.id.dash_refresh)
    SmartRefreshLayout dashRefresh;

    private List<FeedBackListBean.ItemBean> feedBackList;
    private FeedbackListAdapter feedBackAdapter;
    /**
     * Zero-based, and shared between onLoadMore, which raises it before each request, and the
     * failure handler, which lowers it again.
     */
    private int pageIndex = 0;
    /**
     * Used both as the request size and as the threshold in showList for deciding whether a page
     * was full.
     */
    private int pageSize = 10;
    private String userId;

    /**
     * refresh is true only for the first load, which shows the loading dialog and swaps in the
     * no-data view when empty; false means a load-more, whose footer must be ended through
     * finishLoadMore.
     */
    private void loadList(final boolean refresh) {
        if (refresh) {
            LoadingUtil.show(context);
        }
        ServiceManager.getInstance().create(context,
                NmgApiService.class)
                .getFeedbackList(pageIndex, pageSize, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FeedBackListBean>() {
            @Override
            public void onFailure(ApiException e) {
                if (context != null && !isDetached()) {
                    if (refresh) {
                        LoadingUtil.dismiss();
                    }
                    LoadingUtil.dismiss();
                    ToastUtil.show(e.msg, false);
                    // a failed next page is asked for again on the next load-more
                    if (!refresh) {
                        // For example, if page 2 fails, pageIndex drops back to 1, so the next
                        // load-more raises it to 2 and requests the same page again.
                        pageIndex--;
                        // finishLoadMore(false) ends the footer's loading state as failed, and
                        // load-more stays enabled so the user can retry.
                        dashRefresh.finishLoadMore(false);
                    }
                }
            }

            @Override
            public void onSuccess(FeedBackListBean root) {
                if (context != null && !isDetached()) {
                    if (refresh) {
                        LoadingUtil.dismiss();
                    }
                    LoadingUtil.dismiss();
                    if (root != null) {
                        if (root.getCode() == 0) {
                            List<FeedBackListBean.ItemBean> itemList = root.getItem();
                            if (itemList != null) {
                                showList(itemList, refresh);
                            } else {
                                ToastUtil.show("加载数据失败", false);
                            }
                        } else {
                            ToastUtil.show("加载数据失败", false);
                        }
                    } else {
                        ToastUtil.show("加载数据失败", false);
                    }
                }
            }
        });
    }

    public static FeedBackListFragment newInstance() {
        return new FeedBackListFragment();
    }

    /**
     * Picks one of three cases by result size; with pageSize 10 these are 0 items, 1 to 9 items,
     * or 10 or more.
     */
    private void showList(List<FeedBackListBean.ItemBean> itemList, boolean refresh) {
        int size = itemList.size();
        if (size == 0) {
            // An empty first page replaces the list content with the no-data view, while an empty
            // later page only stops further load-more.
            if (refresh) {
                dashRefresh.setEnableLoadMore(false);
                View noDataView = LayoutInflater.from(context).inflate(
                        R.layout.no_data_view, null);
                dashRefresh.setRefreshContent(noDataView);
            } else {
                dashRefresh.setEnableLoadMore(false);
                dashRefresh.finishLoadMore(true);
            }
        } else if (size > 0 && size < pageSize) {
            dashRefresh.setEnableLoadMore(false);
            dashRefresh.finishLoadMore(true);
        } else {
            // A full page such as 10 of 10 keeps load-more on, since another page may exist; the
            // next request may then return 0 items.
            dashRefresh.setEnableLoadMore(true);
            dashRefresh.finishLoadMore(true);
        }
        // Pages are appended and never replaced, and feedBackList is the adapter's own list, so
        // the notify shows the new rows.
        feedBackList.addAll(itemList);
        feedBackAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (context != null && context instanceof FeedBackActivity) {
            ((FeedBackActivity) context).updateTitle("反馈历史", false);
        }
        // Read once from SpUtil under "ownuserid", with "" given as the default, and sent with
        // every page request.
        userId = (String) SpUtil.get("ownuserid", "");
        feedBackList = new ArrayList<>();
        // Pull-to-refresh is off, so the list only grows through load-more.
        dashRefresh.setEnableRefresh(false);
        dashRefresh.setEnableLoadMore(true);
        dashRefresh.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        feedBackAdapter = new FeedbackListAdapter(R.layout.feed_back_list_item, feedBackList);
        feedBackAdapter.setOnItemClickListener(this);
        rvHistoryList.setLayoutManager(linearLayoutManager);
        rvHistoryList.setAdapter(feedBackAdapter);

        loadList(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageIndex++;
        loadList(false);
    }

    @Override
    public void onDestroyView() {
        if (context != null && context instanceof FeedBackActivity) {
            ((FeedBackActivity) context).updateTitle("我要反馈", true);
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes feedBackList, the list the adapter was built with.
        FeedBackListBean.ItemBean item = feedBackList.get(position);
        if (item != null) {
            String feedBackId = item.getFeedBackId();
            // Entries without a feedback id ignore the tap.
            if (!StringUtil.isEmpty(feedBackId)) {
                AppUtil.addFragment(R.id.container, getHostFragmentManager(), FeedBackDetailFragment.newInstance(feedBackId), true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_back_list;
    }
}
