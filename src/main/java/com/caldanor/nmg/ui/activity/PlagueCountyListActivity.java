/*
 * Lists plague-related areas grouped by city, fetched from the server for the type given at start.
 * start passes the type as an extra, readExtras stores it, and initData uses it for the title and
 * the request. loadCounties turns each city and its counties into one MultipleItem row for
 * HomePageAdapter. The load container shows loading, empty or error over the list, or hides, and
 * its refresh action runs the same request again.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.HomePageAdapter;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.MultipleItem;
import com.caldanor.nmg.bean.PlagueCityBean;
import com.caldanor.nmg.bean.PlagueCountyBean;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.view.HealthCodeLoadContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlagueCountyListActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.health_code_load_container)
    public HealthCodeLoadContainer loadContainer;

    private ArrayList<MultipleItem> items;
    private HomePageAdapter adapter;

    /**
     * "DANGER_EPIDEMIC" selects the warning-area title; any other value, including null, selects
     * the natural-focus county list title. The same value is sent to getPlagueCityGroup.
     */
    private String type;

    /**
     * The "type" key here must match the one readExtras reads.
     */
    public static void start(Context context, String type) {
        Intent it = new Intent(context, PlagueCountyListActivity.class);
        it.putExtra("type", type);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plague_county_list;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        // Null extras leave type null.
        if (extras != null) {
            type = extras.getString("type");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadContainer.setNoDataText("暂无数据");
        // States as used here: loading, empty for an empty result, error for a failure or a
        // non-zero result code, hidden once rows arrive.
        loadContainer.setState(HealthCodeLoadContainer.STATE_LOADING);
        loadContainer.setOnRefreshListener(() -> {
            reload();
        });

        if ("DANGER_EPIDEMIC".equals(type)) {
            setTitle("已发布鼠疫预警地区");
        } else {
            setTitle("鼠疫自然疫源地旗县名单");
        }

        items = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The adapter holds the same items list that loadCounties fills, so a notifyDataSetChanged
        // call is all it needs after changes.
        adapter = new HomePageAdapter(items);
        rvList.setAdapter(adapter);

        loadCounties();
    }

    private void reload() {
        loadCounties();
    }

    public void loadCounties() {
        // The loading indicator is dismissed in both callbacks, except that onSuccess returns
        // first when the activity is finishing.
        LoadingUtil.show(this);
        ServiceManager.getInstance().create(mContext, NmgApiService.class)
                .getPlagueCityGroup(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<List<PlagueCityBean>>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        loadContainer.setState(HealthCodeLoadContainer.STATE_ERROR);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<PlagueCityBean>> bean) {
                        // Returning here avoids touching the views of a closing screen.
                        if (isFinishing()) {
                            return;
                        }
                        LoadingUtil.dismiss();

                        // Old rows are cleared and the adapter notified before the result code is
                        // checked, so a failed refresh leaves an empty list behind the error
                        // state.
                        if (items != null) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            items = new ArrayList<>();
                        }
                        // Only code 0 counts as success. Example: two cities with three and one
                        // counties give two rows, one per city, holding three and one county
                        // titles.
                        if (bean.getCode() == 0) {
                            List<PlagueCityBean> cities = bean.getItem();
                            if (cities != null && cities.size() > 0) {
                                for (PlagueCityBean city : cities) {
                                    AppEntranceBean cityBean = new AppEntranceBean();
                                    cityBean.setTitle(city.getNam());
                                    List<PlagueCountyBean> counties = city.getDet();
                                    List<AppEntranceBean> list = new ArrayList<>();
                                    for (PlagueCountyBean county : counties) {
                                        AppEntranceBean countyBean = new AppEntranceBean();
                                        countyBean.setTitle(county.getCon());
                                        list.add(countyBean);
                                    }
                                    cityBean.setItems(list);
                                    // Every city becomes one row of the county-list template, with
                                    // its counties as the nested items.
                                    MultipleItem item = new MultipleItem(MultipleItem.TEMPLATE_PLAGUE_COUNTY_LIST);
                                    item.setItemData(cityBean);
                                    items.add(item);
                                }
                                adapter.notifyDataSetChanged();
                                loadContainer.setState(HealthCodeLoadContainer.STATE_HIDE);
                            } else {
                                loadContainer.setState(HealthCodeLoadContainer.STATE_EMPTY);
                            }
                        } else {
                            loadContainer.setState(HealthCodeLoadContainer.STATE_ERROR);
                        }
                    }
                });
    }
}
