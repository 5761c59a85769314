/*
 * Loads the home page as a list of typed rows. initData wires the views and adapter, then
 * loadTemplates fetches the templates for cityCode off the main thread and rebuilds the shared
 * items list on it. toHomeItem turns each template into a MultipleItem, using withData for the
 * card rows, and drops any it cannot map. cityCode starts from the saved value or the default and
 * changes only through a location event, which triggers a reload. The adapter's banner flags
 * follow the fragment's visibility.
 */
package com.caldanor.nmg.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.HomePageAdapter;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.caldanor.nmg.bean.HomeFragmentData;
import com.caldanor.nmg.bean.LocationBean;
import com.caldanor.nmg.bean.MultipleItem;
import com.caldanor.nmg.view.HealthCodeLoadContainer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The home tab: loads the home templates of the current city and shows them through
 * HomePageAdapter; taps go to NavigationHelper from there. When a location fix arrives (event 12
 * with a LocationBean) the city name is shown and the templates of that city are loaded.
 */
public class FragmentHomeV2 extends BaseFragment {
    /** Default city (Hohhot) until a location fix is stored. */
    private static final String DEFAULT_CITY_CODE = "0471";
    private static final String DEFAULT_CITY_NAME = "呼和浩特";

    private TextView cityNameView;
    private RecyclerView homeListView;
    private HealthCodeLoadContainer loadContainer;

    /**
     * Rows shown by the adapter; the adapter is built over this list, so each load clears and
     * refills this same instance and then notifies.
     */
    private final List<MultipleItem> items = new ArrayList<>();
    private HomePageAdapter adapter;
    /**
     * City whose templates are requested; set from the saved cityCode in initData and changed only
     * by onEventArrived, and not written back to storage in this class.
     */
    private String cityCode;

    public static FragmentHomeV2 getInstance() {
        return new FragmentHomeV2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cityNameView = getView().findViewById(R.id.tv_home_city);
        homeListView = getView().findViewById(R.id.rv_home_list);
        loadContainer = getView().findViewById(R.id.home_load_container);

        // Saved values take precedence; with nothing stored the defaults above are used, so the
        // first load always has a city code. SpUtil.get returns an Object, hence toString().
        cityCode = SpUtil.get("cityCode", DEFAULT_CITY_CODE).toString();
        cityNameView.setText(SpUtil.get("cityName", DEFAULT_CITY_NAME).toString());

        adapter = new HomePageAdapter(items);
        homeListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        homeListView.setAdapter(adapter);
        loadContainer.setNoDataText("暂无数据");
        // A refresh from the load container repeats the request with whatever cityCode holds at
        // that moment.
        loadContainer.setOnRefreshListener(this::loadTemplates);
        loadTemplates();
    }

    /**
     * GET the home templates of cityCode for the saved user's phone (empty when signed out).
     */
    private void loadTemplates() {
        // Loading is shown first; each path in the subscriber replaces it with error, empty or
        // hide, except when context is null.
        loadContainer.setState(HealthCodeLoadContainer.STATE_LOADING);
        String phone = SpUtil.get("userphone", "").toString();
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getAllAppsData("oss_service/api/v1/home/entirety", cityCode, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<HomeFragmentData>() {
                    @Override
                    public void onSuccess(HomeFragmentData data) {
                        // Once context is null the response is dropped and no view is touched.
                        if (context == null) {
                            return;
                        }
                        // A null body or any code other than 0 counts as failure; items is not
                        // cleared, so the previous rows stay in the adapter under the error state.
                        if (data == null || data.getCode() != 0) {
                            loadContainer.setState(HealthCodeLoadContainer.STATE_ERROR);
                            return;
                        }
                        // Rows are rebuilt from scratch; for example three templates, one with
                        // type null and one with an unknown type, yield one row and the HIDE
                        // state, while zero mapped rows give EMPTY.
                        items.clear();
                        if (data.getItem() != null) {
                            for (HomeFragmentData.ItemBeanX template : data.getItem()) {
                                MultipleItem item = toHomeItem(template);
                                if (item != null) {
                                    items.add(item);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        loadContainer.setState(items.isEmpty() ? HealthCodeLoadContainer.STATE_EMPTY : HealthCodeLoadContainer.STATE_HIDE);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (context == null) {
                            return;
                        }
                        // A network or API failure shows the error state; the container's refresh
                        // listener can retry.
                        loadContainer.setState(HealthCodeLoadContainer.STATE_ERROR);
                    }
                });
    }

    /**
     * One home row per server template, by its type (AppEntranceBean.TYPE_* and the banners);
     * types the home page has no template for are left out.
     */
    private MultipleItem toHomeItem(HomeFragmentData.ItemBeanX template) {
        // A template without a type is skipped, since a switch on a null String would throw a
        // NullPointerException.
        String type = template.getType();
        if (type == null) {
            return null;
        }
        MultipleItem item;
        switch (type) {
            // The two banner rows carry the template's item list as is, which may be null, instead
            // of a wrapped entrance card.
            case "BANNER":
                item = new MultipleItem(MultipleItem.TEMPLATE_BANNER);
                item.setItemDataList(template.getItems());
                return item;
            case "COMMON_BANNER":
                item = new MultipleItem(MultipleItem.TEMPLATE_COMMON_BANNER);
                item.setItemDataList(template.getItems());
                return item;
            case AppEntranceBean.TYPE_IMPORT_MSG:
                // This row carries no data from the template, only its row type.
                return new MultipleItem(MultipleItem.TEMPLATE_IMPORT_INFORMATION);
            case AppEntranceBean.TYPE_ONE_ITEM:
                return withData(MultipleItem.TEMPLATE_ONE_PIC, template);
            case AppEntranceBean.TYPE_ONE_CAPSULE:
                return withData(MultipleItem.TEMPLATE_ONE_CAPSULE, template);
            case AppEntranceBean.TYPE_TWO_ITEM:
                return withData(MultipleItem.TEMPLATE_TWO_PIC, template);
            case AppEntranceBean.TYPE_THREE_ITEM:
                return withData(MultipleItem.TEMPLATE_THREE_PIC, template);
            case AppEntranceBean.TYPE_THREE_2_U_D:
                return withData(MultipleItem.TEMPLATE_THREE_PIC_2_U_D, template);
            case AppEntranceBean.TYPE_THREE_U_2_D:
                return withData(MultipleItem.TEMPLATE_THREE_PIC_U_2_D, template);
            case AppEntranceBean.TYPE_FOUR_ITEM:
                return withData(MultipleItem.TEMPLATE_FOUR_PIC, template);
            case AppEntranceBean.TYPE_HOR_RVLIST:
                return withData(MultipleItem.TEMPLATE_HOR_RVLIST, template);
            case AppEntranceBean.TYPE_FOUR_2_U_2_D:
                return withData(MultipleItem.TEMPLATE_FOUR_2_U_2_D, template);
            case AppEntranceBean.TYPE_OTHER_SERVICE:
                return withData(MultipleItem.TEMPLATE_OTHER_SERVICE, template);
            case AppEntranceBean.TYPE_HEALTH_KNOW:
                return withData(MultipleItem.TEMPLATE_HEALTH_KNOW, template);
            case AppEntranceBean.TYPE_CITY_APP:
                return withData(MultipleItem.TEMPLATE_CITY_APP, template);
            case AppEntranceBean.TYPE_INFORMATION_PLATFORM:
                return withData(MultipleItem.TEMPLATE_INFORMATION_PLATFORM, template);
            default:
                return null;
        }
    }

    /** A row whose item data is the template as one entrance: its title and child entrances. */
    private MultipleItem withData(int itemType, HomeFragmentData.ItemBeanX template) {
        // The title is shown only when non-empty; for example a template titled "" or null gives a
        // card with showTitle false. Null child items become an empty list, so a card never holds
        // a null list.
        AppEntranceBean card = new AppEntranceBean();
        card.setTitle(template.getTitle());
        card.setShowTitle(!StringUtil.isEmpty(template.getTitle()));
        card.setItems(template.getItems() == null ? new ArrayList<>() : template.getItems());
        MultipleItem item = new MultipleItem(itemType);
        item.setItemData(card);
        return item;
    }

    @Override
    protected void onEventArrived(EventMessage eventMessage) {
        super.onEventArrived(eventMessage);
        // Only event code 12 with a LocationBean payload is handled here; every other event goes
        // to the base class alone.
        if (eventMessage.getCode() == 12 && eventMessage.getData() instanceof LocationBean) {
            LocationBean location = (LocationBean) eventMessage.getData();
            if (!StringUtil.isEmpty(location.getCityName())) {
                // An empty city name leaves the current label as it is.
                cityNameView.setText(location.getCityName());
            }
            // Reloads only for a non-empty code that differs from the current one; for example
            // cityCode "0471" and a fix with the same code updates just the label.
            if (!StringUtil.isEmpty(location.getCityCode()) && !location.getCityCode().equals(cityCode)) {
                cityCode = location.getCityCode();
                loadTemplates();
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // adapter is set only in initData, so visibility changes before that are ignored; both
        // banner kinds are told the tab is visible.
        if (adapter != null) {
            adapter.setBannerUserVisible(true);
            adapter.setOtherBannerUserVisible(true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Mirror of onVisible: both banner flags are cleared while the tab is hidden.
        if (adapter != null) {
            adapter.setBannerUserVisible(false);
            adapter.setOtherBannerUserVisible(false);
        }
    }
}
