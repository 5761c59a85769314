/*
 * Shows every home-page function template as a vertical list of cards. initData creates the items
 * list and the adapter, attaches them, and then calls loadAllApps. loadAllApps fetches the home
 * data on an IO thread and rebuilds items on the main thread before notifying the adapter. The
 * adapter holds this same list object, so it is changed in place and never replaced.
 */
package com.caldanor.nmg.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.AllAppEntranceAdapter;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.caldanor.nmg.bean.HomeFragmentData;
import com.caldanor.nmg.bean.MultipleItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部应用入口Activity
 */
public class AllAppEntranceActivity extends BaseActivity {

    @BindView(R.id.all_app_entrance_recycler_view)
    RecyclerView allAppEntranceRecyclerView;

    /**
     * Shared by reference with the adapter; only the success callback in loadAllApps refills it.
     */
    private List<MultipleItem> items;
    private AllAppEntranceAdapter adapter;

    /**
     * 首页全部功能的信息数据
     */
    private void loadAllApps() {
        // The saved phone number, or an empty string when none is stored, is sent with the
        // request.
        String userPhone = (String) SpUtil.get("userphone", "");
        // Work is subscribed on the IO scheduler and observed on the main thread, so the list and
        // adapter are only touched on the UI thread.
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getAllAppsData("oss_service/api/v1/home/entirety", "0531", userPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<HomeFragmentData>() {
                    @Override
                    public void onFailure(ApiException e) {
                        // No toast is shown once the activity is finishing.
                        if (!isFinishing()) {
                            ToastUtil.show(R.string.network_error, false);
                        }
                    }

                    @Override
                    public void onSuccess(HomeFragmentData homeFragmentData) {

                        // A late response after the activity starts finishing is dropped without
                        // touching the list.
                        if (isFinishing()) return;
                        // A response with no item list leaves the cards already shown unchanged.
                        if (homeFragmentData.getItem() == null)
                            return;
                        // The list is cleared in place so the adapter keeps pointing at it;
                        // initData has already created it before loading starts.
                        if (items != null) {
                            items.clear();
                        }
                        for (HomeFragmentData.ItemBeanX itemBeanX : homeFragmentData.getItem()) {
                            // Templates of type "recomment" are left out of this screen.
                            if (itemBeanX.getType().equals("recomment")) {//推荐功能
                                continue;
                            }
                            // Because items was cleared above, isEmpty marks the first template
                            // kept after skipping. For example, with types recomment, A, B, card A
                            // becomes the main card and B a sub card.
                            AppEntranceBean itemData = new AppEntranceBean();
                            itemData.setTitle(itemBeanX.getTitle());
                            itemData.setItems(itemBeanX.getItems());
                            // As on the home page, a template is one card of its title and
                            // entrances; the first is the main functions, the rest sub functions.
                            MultipleItem item = new MultipleItem(items.isEmpty() ? MultipleItem.TEMPLATE_MAIN_FUNCTION : MultipleItem.TEMPLATE_SUB_FUNCTION);
                            item.setItemData(itemData);
                            items.add(item);
                        }
                        // A full refresh is used because the whole list was rebuilt.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list and adapter must exist before loadAllApps runs, since its callback clears and
        // refills them.
        items = new ArrayList<>();
        adapter = new AllAppEntranceAdapter(items);
        // Cards stack vertically, and each card lays out its own grid.
        allAppEntranceRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        allAppEntranceRecyclerView.setAdapter(adapter);
        loadAllApps();

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain all_app_entrance_recycler_view for the bound field to resolve.
        return R.layout.activity_all_app_entrance;
    }

}
