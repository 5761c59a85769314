/*
 * Binds the home page's list of template cards. Each MultipleItem's view type picks a layout
 * registered in the constructor, and convert fills that layout from the item's entrance data.
 * Banner pages, picture slots, function-card items and "more" links all open through
 * NavigationHelper.handleEntranceWithFlag. Recommendation rows use openHealthInfo, and the
 * scrolling notice opens ActivityInform. Picture and banner sizes are computed in pixels from the
 * screen width by sizeBanner and sizeImageView. The adapter keeps the last bound banner views so
 * the host can toggle them through the two visibility setters, and it reloads the notice text over
 * the network whenever that row is bound.
 */
package com.caldanor.nmg.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.MyApplication;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.HealthyInfoListBean;
import com.caldanor.nmg.bean.ImageBannerEntry;
import com.caldanor.nmg.bean.LinkBean;
import com.caldanor.nmg.bean.MultipleItem;
import com.caldanor.nmg.ui.activity.ActivityInform;
import com.caldanor.nmg.util.NavigationHelper;
import com.caldanor.nmg.view.GalleryPageTransformer;
import com.kelin.banner.BannerEntry;
import com.kelin.banner.view.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.haowen.textbanner.TextBanner;

public class HomePageAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    private HomeCallback callback;
    /**
     * Hold the views from the most recently bound TEMPLATE_BANNER and TEMPLATE_COMMON_BANNER rows.
     * They stay null until such a row with a non-empty list is bound, which is why the visibility
     * setters check for null.
     */
    private BannerView banner, otherBanner;
    /**
     * Replaced each time a function card or county list is bound, so it refers only to the latest
     * one; each inner RecyclerView keeps its own adapter through setAdapter.
     */
    private FragmentHomeV2FunctionAdapter functionAdapter = null;
    /**
     * Pixel width read once at construction; every size computed in sizeBanner and sizeImageView
     * is derived from it.
     */
    private int screenWidth;
    private int pageMargin;
    /**
     * Already converted to pixels; bindHeader applies the top value only when the header row is
     * hidden.
     */
    private int topPadding;
    private int bottomPadding;
    /**
     * Assigned when the notice row is bound and written to later in loadImportMsgBanner's success
     * callback, so it must be set before the request is started.
     */
    public TextBanner importMsgBanner;

    /**
     * Converts the fixed dp paddings to pixels once and maps each view type to its layout. Five
     * types share template_health_code_view and are told apart later in bindFunctionCard.
     */
    public HomePageAdapter(List<MultipleItem> data) {
        super(data);
        screenWidth = MyApplication.getInstance().getScreenWidth();
        pageMargin = 20;
        topPadding = DensityUtil.dp2px(12f);
        bottomPadding = DensityUtil.dp2px(17f);
        addItemType(MultipleItem.TEMPLATE_BANNER, R.layout.template_banner_view);  //banner轮播
        addItemType(MultipleItem.TEMPLATE_COMMON_BANNER, R.layout.template_common_banner);
        addItemType(MultipleItem.TEMPLATE_IMPORT_INFORMATION, R.layout.template_import_information);
        addItemType(MultipleItem.TEMPLATE_FOUR_2_U_2_D, R.layout.template_health_code_view);
        addItemType(MultipleItem.TEMPLATE_HEALTH_KNOW, R.layout.template_health_code_view);
        addItemType(MultipleItem.TEMPLATE_INFORMATION_PLATFORM, R.layout.template_info_platform);
        addItemType(MultipleItem.TEMPLATE_ONE_PIC, R.layout.template_one_pic);
        addItemType(MultipleItem.TEMPLATE_CITY_APP, R.layout.template_health_code_view);
        addItemType(MultipleItem.TEMPLATE_HOR_RVLIST, R.layout.template_health_code_view);
        addItemType(MultipleItem.TEMPLATE_OTHER_SERVICE, R.layout.template_health_code_view);
        addItemType(MultipleItem.TEMPLATE_PLAGUE_COUNTY_LIST, R.layout.template_plague_county_list_view);
        addItemType(MultipleItem.TEMPLATE_RECOMMEND, R.layout.template_recommend_view);
        addItemType(MultipleItem.TEMPLATE_ONE_CAPSULE, R.layout.template_one_capsule);
        addItemType(MultipleItem.TEMPLATE_TWO_PIC, R.layout.template_two_pic);
        addItemType(MultipleItem.TEMPLATE_THREE_PIC, R.layout.template_three_pic);
        addItemType(MultipleItem.TEMPLATE_THREE_PIC_2_U_D, R.layout.template_three_pic_2_u_d);
        addItemType(MultipleItem.TEMPLATE_THREE_PIC_U_2_D, R.layout.template_three_pic_u_2_d);
        addItemType(MultipleItem.TEMPLATE_FOUR_PIC, R.layout.template_four_pic);

    }


    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        // Each case returns early when its data is null or empty, making no changes to the
        // recycled view.
        switch (helper.getItemViewType()) {
            case MultipleItem.TEMPLATE_BANNER: {
                List<AppEntranceBean> imgBannerBeans = item.getItemDataList();
                if (imgBannerBeans == null || imgBannerBeans.size() == 0) {
                    return;
                }
                banner = helper.getView(R.id.banner_view);
                sizeBanner(banner, MultipleItem.TEMPLATE_BANNER);
                banner.setShowLeftAndRightPage(pageMargin, true, new GalleryPageTransformer());
                // The listener gets the original list, nulls included; openBannerItem removes the
                // nulls so that the banner's page index lines up.
                banner.setOnPageClickListener((bannerView, position) -> openBannerItem(imgBannerBeans, bannerView, position));
                // toBannerEntries drops null entries, so the banner can show fewer pages than the
                // list has elements.
                banner.setEntries(toBannerEntries(imgBannerBeans));
                break;
            }
            case MultipleItem.TEMPLATE_COMMON_BANNER: {
                List<AppEntranceBean> imgBannerBeans = item.getItemDataList();
                if (imgBannerBeans == null || imgBannerBeans.size() == 0) {
                    return;
                }
                otherBanner = helper.getView(R.id.health_common_view);
                sizeBanner(otherBanner, MultipleItem.TEMPLATE_COMMON_BANNER);
                // Same null-skipping pairing as the main banner: openCommonBannerItem filters the
                // list the same way toBannerEntries does.
                otherBanner.setOnPageClickListener((bannerView, position) -> openCommonBannerItem(imgBannerBeans, bannerView, position));
                otherBanner.setEntries(toBannerEntries(imgBannerBeans));
            }
            break;
            case MultipleItem.TEMPLATE_RECOMMEND: {
                List<HealthyInfoListBean.ItemBean> infoItems = item.getHealthyInfoBeans();
                if (infoItems == null || infoItems.size() == 0) {
                    return;
                }
                // The recommend card always shows its header with fixed text rather than a title
                // taken from the data.
                helper.getView(R.id.template_header_view).setVisibility(View.VISIBLE);
                helper.setText(R.id.template_header_name, "热门推荐");
                helper.itemView.setBackgroundResource(R.drawable.round_corner_shape_bg);
                RecyclerView cardsView = helper.getView(R.id.recommend_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                cardsView.setLayoutManager(layoutManager);
                // A fresh inner adapter is built on every bind, so a recycled row never keeps the
                // previous list.
                FragmentDashAdapter adapter = new FragmentDashAdapter(true);
                adapter.setEnableLoadMore(false);
                cardsView.setAdapter(adapter);
                adapter.setNewData(infoItems);
                adapter.notifyDataSetChanged();
                // The position from the inner adapter indexes infoItems, the same list given to
                // setNewData just above.
                adapter.setOnItemClickListener((adapter1, view, position) -> openHealthInfoItem(infoItems, adapter1, view, position));
            }
            break;
            case MultipleItem.TEMPLATE_TWO_PIC: {
                AppEntranceBean sourceItem = item.getItemData();
                if (sourceItem == null) {
                    return;
                }
                // Picture templates pass zero bottom padding; only TEMPLATE_ONE_CAPSULE passes
                // bottomPadding.
                bindHeader(helper, sourceItem, topPadding, 0);
                List<AppEntranceBean> childItems = sourceItem.getItems();
                // Images are bound only when there are at least two children; with fewer, the
                // recycled image views are left as they were.
                if (childItems != null && childItems.size() >= 2) {
                    // Flag 3 gives each of the two pictures a half-width size.
                    bindEntryImage(childItems.get(0), helper.getView(R.id.iv_two_image), 3);
                    bindEntryImage(childItems.get(1), helper.getView(R.id.iv_three_image), 3);
                }
                break;
            }
            case MultipleItem.TEMPLATE_THREE_PIC_2_U_D: {
                AppEntranceBean sourceItem = item.getItemData();
                if (sourceItem == null) {
                    return;
                }
                bindHeader(helper, sourceItem, topPadding, 0);
                List<AppEntranceBean> childItems = sourceItem.getItems();
                if (childItems != null && childItems.size() >= 3) {
                    bindEntryImage(childItems.get(0), helper.getView(R.id.iv_two_image), 3);
                    bindEntryImage(childItems.get(1), helper.getView(R.id.iv_three_image), 3);
                    // The third child takes the full-width flag 2 slot, while the first two take
                    // half-width slots.
                    bindEntryImage(childItems.get(2), helper.getView(R.id.iv_one_image), 2);
                }
                break;
            }
            case MultipleItem.TEMPLATE_THREE_PIC_U_2_D: {
                AppEntranceBean sourceItem = item.getItemData();
                if (sourceItem == null) {
                    return;
                }
                bindHeader(helper, sourceItem, topPadding, 0);
                List<AppEntranceBean> childItems = sourceItem.getItems();
                if (childItems != null && childItems.size() >= 3) {
                    // The order is reversed from TEMPLATE_THREE_PIC_2_U_D: the first child gets
                    // the full-width slot and the next two the half-width ones.
                    bindEntryImage(childItems.get(0), helper.getView(R.id.iv_one_image), 2);
                    bindEntryImage(childItems.get(1), helper.getView(R.id.iv_two_image), 3);
                    bindEntryImage(childItems.get(2), helper.getView(R.id.iv_three_image), 3);
                }
                break;
            }
            case MultipleItem.TEMPLATE_FOUR_PIC: {
                AppEntranceBean sourceItem = item.getItemData();
                if (sourceItem == null) {
                    return;
                }
                bindHeader(helper, sourceItem, topPadding, 0);
                List<AppEntranceBean> childItems = sourceItem.getItems();
                if (childItems != null && childItems.size() >= 4) {
                    bindEntryImage(childItems.get(0), helper.getView(R.id.iv_one_image), 3);
                    bindEntryImage(childItems.get(1), helper.getView(R.id.iv_two_image), 3);
                    bindEntryImage(childItems.get(2), helper.getView(R.id.iv_three_image), 3);
                    bindEntryImage(childItems.get(3), helper.getView(R.id.iv_four_image), 3);
                }
            }
            break;
            case MultipleItem.TEMPLATE_ONE_CAPSULE: {
                AppEntranceBean sourceItem = item.getItemData();
                if (sourceItem == null) {
                    return;
                }
                bindHeader(helper, sourceItem, topPadding, bottomPadding);
                List<AppEntranceBean> childItems = sourceItem.getItems();
                if (childItems != null && childItems.size() >= 1) {
                    bindEntryImage(childItems.get(0), helper.getView(R.id.iv_one_image), 2);
                }
            }
            break;
            case MultipleItem.TEMPLATE_THREE_PIC: {
                AppEntranceBean sourceItem = item.getItemData();
                if (sourceItem == null) {
                    return;
                }
                bindHeader(helper, sourceItem, topPadding, 0);
                List<AppEntranceBean> childItems = sourceItem.getItems();
                if (childItems != null && childItems.size() >= 3) {
                    // Flag 4 sizes each picture to a third of the usable width.
                    bindEntryImage(childItems.get(0), helper.getView(R.id.iv_one_image), 4);
                    bindEntryImage(childItems.get(1), helper.getView(R.id.iv_two_image), 4);
                    bindEntryImage(childItems.get(2), helper.getView(R.id.iv_three_image), 4);
                }
            }
            break;
            case MultipleItem.TEMPLATE_ONE_PIC: {
                // No image is loaded here; the click reads the first child of the item data at tap
                // time, not at bind time.
                ImageView imageView = helper.getView(R.id.iv_platform);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper.handleEntranceWithFlag(mContext, item.getItemData().getItems().get(0), true);
                    }
                });
            }
            break;
            case MultipleItem.TEMPLATE_INFORMATION_PLATFORM: {
                ImageView imageView = helper.getView(R.id.iv_platform);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper.handleEntranceWithFlag(mContext, item.getItemData().getItems().get(0), true);
                    }
                });
            }
            break;
            case MultipleItem.TEMPLATE_IMPORT_INFORMATION: {
                // The field is reassigned on every bind of this row, and every bind sends a new
                // request.
                importMsgBanner = helper.getView(R.id.tb_import_msg);
                loadImportMsgBanner();
            }
            break;
            case MultipleItem.TEMPLATE_HOR_RVLIST:
            case MultipleItem.TEMPLATE_FOUR_2_U_2_D:
            case MultipleItem.TEMPLATE_OTHER_SERVICE:
            case MultipleItem.TEMPLATE_HEALTH_KNOW:
            case MultipleItem.TEMPLATE_CITY_APP: {
                bindFunctionCard(helper, item);
            }
            break;
            case MultipleItem.TEMPLATE_PLAGUE_COUNTY_LIST: {  //疫情地区防控列表
                AppEntranceBean sourceItem = item.getItemData();
                if (sourceItem == null) {
                    return;
                }
                // The divider above the list is hidden only when this row is the first item of the
                // adapter.
                if (helper.getAdapterPosition() == 0) {
                    helper.getView(R.id.top_line).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.top_line).setVisibility(View.VISIBLE);
                }
                RecyclerView itemsView = helper.getView(R.id.card_model_list);
                TextView textView = helper.getView(R.id.tv_model_name);
                final String title = sourceItem.getTitle();
                textView.setText(StringUtil.isEmpty(title) ? "" : title);
                List<AppEntranceBean> itemsList = sourceItem.getItems();
                // The span count of 3 matches the column count passed to the inner adapter.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                itemsView.setLayoutManager(layoutManager);
                functionAdapter = new FragmentHomeV2FunctionAdapter(R.layout.plague_county_list_item_view, 40, 3, itemsList, MultipleItem.TEMPLATE_PLAGUE_COUNTY_LIST);
                itemsView.setAdapter(functionAdapter);
            }
            break;
        }
    }

    /**
     * The position comes from the inner adapter, which was built from this same list, so the index
     * lines up.
     */
    private void openItemAt(List<AppEntranceBean> appEntranceBeans, BaseQuickAdapter adapter1, View view, int position) {
        AppEntranceBean itemBean = appEntranceBeans.get(position);
        NavigationHelper.handleEntranceWithFlag(mContext, itemBean, true);
    }

    private void openHealthInfoItem(List<HealthyInfoListBean.ItemBean> healthyInfoBeans, BaseQuickAdapter adapter1, View view, int position) {
        HealthyInfoListBean.ItemBean infoItem = healthyInfoBeans.get(position);
        NavigationHelper.openHealthyInfo(mContext, infoItem);

    }

    /**
     * Fetches up to five notice articles. The request runs on the io scheduler and its result is
     * delivered on the main thread, so the callbacks can touch views directly.
     */
    public void loadImportMsgBanner() {
        ServiceManager.getInstance().create(MyApplication.getInstance().getApplicationContext(), NmgApiService.class).getArticleList("HET_APP", 0, 5, "150100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<HealthyInfoListBean>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        // On failure the error is only logged, and the banner keeps whatever
                        // adapter it already had.
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResult<HealthyInfoListBean> result) {
                        // Only a result with code 0 and a non-null item changes the banner; any
                        // other response is ignored without notice.
                        if (result.getCode() == 0) {
                            if (result.getItem() != null) {
                                List<HealthyInfoListBean.ItemBean> items = result.getItem().getItems();
                                List<String> textBeans = new ArrayList<>();
                                // Each article contributes its getNam text as one banner line, in
                                // response order.
                                for (HealthyInfoListBean.ItemBean itemBean : items) {
                                   textBeans.add(itemBean.getNam());
                                }
                                SimpleTextBannerAdapter simpleTextBannerAdapter = new SimpleTextBannerAdapter(mContext, textBeans);
                                simpleTextBannerAdapter.setListener(new SimpleTextBannerAdapter.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(int position) {
                                        // Whichever line is tapped, the same screen opens, with an
                                        // intent that carries no extras.
                                        Intent intent = new Intent(mContext, ActivityInform.class);
                                        mContext.startActivity(intent);
                                    }
                                });
                                importMsgBanner.setAdapter(simpleTextBannerAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Example: for the list [A, null, B] the banner shows A and B, so tapping page 1 must open B.
     * Indexing the unfiltered list would return null instead.
     */
    private void openBannerItem(List<AppEntranceBean> bannerBeans, BannerEntry bannerView, int position) {
        // The banner shows only the non-null entries, so its index counts those.
        List<AppEntranceBean> shownBeans = new ArrayList<>(bannerBeans);
        shownBeans.removeAll(Collections.singleton(null));
        AppEntranceBean entranceBean = shownBeans.get(position);
        NavigationHelper.handleEntranceWithFlag(mContext, entranceBean, true);
    }


    private void openEntrance(AppEntranceBean imgBannerBean, View view) {
        NavigationHelper.handleEntranceWithFlag(mContext, imgBannerBean, true);
    }

    /**
     * Uses the same filtering as openBannerItem, for the same reason, on the common banner's list.
     */
    private void openCommonBannerItem(List<AppEntranceBean> bannerBeans, BannerEntry bannerView, int position) {
        List<AppEntranceBean> shownBeans = new ArrayList<>(bannerBeans);
        shownBeans.removeAll(Collections.singleton(null));
        AppEntranceBean entranceBean = shownBeans.get(position);
        NavigationHelper.handleEntranceWithFlag(mContext, entranceBean, true);
    }

    /**
     * Forwards to the most recently bound common banner, and does nothing until one has been
     * bound.
     */
    public void setOtherBannerUserVisible(boolean visible) {
        if (otherBanner != null) {
            otherBanner.setUserVisible(visible);
        }
    }

    public void setCallback(HomePageAdapter.HomeCallback callback) {
        this.callback = callback;
    }

    public interface HomeCallback {
    }

    /**
     * Forwards to the most recently bound main banner, and does nothing until one has been bound.
     */
    public void setBannerUserVisible(boolean visible) {
        if (banner != null) {
            banner.setUserVisible(visible);
        }
    }

    /**
     * 按轮播类型设置轮播高度，宽度不为0时一并设置
     */
    private void sizeBanner(BannerView banner,  int bannerType) {
        // A width left at 0 means the layout's own width is kept. A type not handled below leaves
        // the height at 0.
        int parentWidth = 0;
        int parentHeight = 0;
        switch (bannerType) {
            case MultipleItem.TEMPLATE_BANNER:
                // Height is 140/300 of the width left after a pageMargin on each side, less 16dp.
                // pageMargin is dp, here and in setShowLeftAndRightPage above. At 3 px per dp on a
                // 1080 px screen: 140 * (1080 - 120) / 300 - 48 = 400 px.
                parentHeight = (140 * (screenWidth - DensityUtil.dp2px(pageMargin) * 2)) / 300 - DensityUtil.dp2px(16f);
                break;
            // Example at 3 px per dp on a 1080 px screen: width 1080 - 36 = 1044, height 165 *
            // 1044 / 337 = 511 px.
            case MultipleItem.TEMPLATE_HEALTH_MALL_BANNER:
                parentWidth = screenWidth - DensityUtil.dp2px(6f) * 2;
                parentHeight = 165 * parentWidth / 337;
                break;
            // Full screen width at a 151:360 ratio; on a 1080 px screen the height is 163080 / 360
            // = 453 px.
            case MultipleItem.TEMPLATE_COMMON_BANNER:
                parentWidth = screenWidth;
                parentHeight = 151 * parentWidth / 360;
                break;
        }
        // The banner's parent must give it RelativeLayout.LayoutParams, or this cast throws.
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // Only the width of the mall and common banners is overwritten; TEMPLATE_BANNER keeps its
        // layout width.
        if (parentWidth != 0) {
            bannerParams.width = parentWidth;
        }
        bannerParams.height = parentHeight;
    }

    /**
     * 将入口数据转换为轮播条目，跳过空项
     */
    private List<ImageBannerEntry> toBannerEntries(List<AppEntranceBean> linksBeans) {
        // Keeps the input order and skips null elements; an empty input gives an empty list.
        List<ImageBannerEntry> imageBannerEntries = new ArrayList<>();
        for (AppEntranceBean appEntranceBean : linksBeans) {
            if (appEntranceBean != null) {
                imageBannerEntries.add(new ImageBannerEntry(appEntranceBean));
            }
        }
        return imageBannerEntries;
    }

    /**
     * 设置模板背景、标题栏和内边距
     */
    private void bindHeader(BaseViewHolder helper, AppEntranceBean entranceBean, int topBP, int bottomBP) {
        helper.itemView.setBackgroundResource(R.drawable.round_corner_shape_bg);
        // When the header is shown it occupies the top, so no top padding is added; when it is
        // hidden, topBP stands in for it.
        if (entranceBean.isShowTitle()) {
            helper.getView(R.id.template_header_view).setVisibility(View.VISIBLE);
            // An empty title leaves the header text as it was, which on a recycled row can be the
            // previous card's title.
            if (!StringUtil.isEmpty(entranceBean.getTitle())) {
                helper.setText(R.id.template_header_name, entranceBean.getTitle());
            }
            helper.itemView.setPadding(0, 0, 0, bottomBP);
            bindHeaderMore(entranceBean.getMor(), helper);
        } else {
            helper.getView(R.id.template_header_view).setVisibility(View.GONE);
            helper.itemView.setPadding(0, topBP, 0, bottomBP);
        }

    }

    private void bindHeaderMore(LinkBean linkBean, BaseViewHolder helper) {
        // The "more" view is made visible and clickable only when the link has forward content.
        if (linkBean != null && !StringUtil.isEmpty(linkBean.getForwardContent())) {
            TextView moreTV = helper.getView(R.id.template_header_more);
            moreTV.setVisibility(View.VISIBLE);
            moreTV.setOnClickListener(v -> openMoreLink(linkBean, v));
        }
    }

    private void openMoreLink(LinkBean linkBean, View view) {
        // The link is wrapped in a blank entry so that it can go through the same
        // NavigationHelper.handleEntranceWithFlag path as every other entry.
        AppEntranceBean bannerBean = new AppEntranceBean();
        bannerBean.setLink(linkBean);
        NavigationHelper.handleEntranceWithFlag(mContext, bannerBean, true);
    }

    private void bindEntryImage(AppEntranceBean bannerBean, ImageView linkImage, int flag) {
        // A null entry or a missing view is skipped, so a layout without that image id causes no
        // error.
        if (bannerBean == null || linkImage == null) {
            return;
        }
        com.caldanor.core.glide.ImageLoader.loadImage(mContext, bannerBean.getImage(), R.drawable.default_rectangle_icon, linkImage);
        linkImage.setOnClickListener(v -> openEntrance(bannerBean, v));
        // The size is applied after the image load starts, on the same layout params object.
        sizeImageView(linkImage, flag);
    }

    /**
     * 按图片类型计算宽高
     */
    private void sizeImageView(ImageView imageView, int flag) {
        // Each ratio multiplies before dividing so integer division does not drop to 0, because 19
        // / 34 alone is 0. A flag not handled below sizes the view to 0 by 0. Example at 3 px per
        // dp on a 1080 px screen: flag 1 gives 1008 by 246, flag 2 gives 1008 by 224, flag 3 gives
        // 490 by 273, and flag 4 gives 322 by 201.
        int imageWidth = 0;
        int imageHeight = 0;
        switch (flag) {
            case 1:
                imageWidth = screenWidth - DensityUtil.dp2px(24f);
                imageHeight = 245 * imageWidth / 1000;
                break;
            case 2:
                imageWidth = screenWidth - DensityUtil.dp2px(24f);
                imageHeight = 39 * imageWidth / 175;
                break;

            case 3:
                imageWidth = (screenWidth - DensityUtil.dp2px(33f)) / 2;
                imageHeight = 19 * imageWidth / 34;
                break;
            case 4:
                imageWidth = (screenWidth - DensityUtil.dp2px(38f)) / 3;
                imageHeight = 5 * imageWidth / 8;
                break;
            case 5:
                imageWidth = screenWidth;
                // Example at 3 px per dp on a 1080 px screen: 1008 * 165 / 337 = 493, then * 2 =
                // 986, then / 3 = 328 px. The division by 337 truncates before the later steps.
                imageHeight = (imageWidth - DensityUtil.dp2px(12f) * 2) * 165 / 337 * 2 / 3;

                break;
        }
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        imageParams.width = imageWidth;
        imageParams.height = imageHeight;
    }

    private void bindFunctionCard(BaseViewHolder helper, MultipleItem item) {
        List<AppEntranceBean> itemsList = item.getItemData().getItems();
        // A null or empty child list returns before any view in the row is touched.
        if (itemsList == null || itemsList.size() == 0) {
            return;
        }
        RecyclerView itemsView = helper.getView(R.id.card_model_list);
        TextView textView = helper.getView(R.id.tv_model_name);
        final String title = item.getItemData().getTitle();
        textView.setText(title);
        // The view type chooses both the layout manager and the item layout passed to the inner
        // adapter: a two-column grid, a horizontal list, four-column grids, or a vertical list.
        switch (helper.getItemViewType()) {
            case MultipleItem.TEMPLATE_FOUR_2_U_2_D: {
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                itemsView.setLayoutManager(layoutManager);
                functionAdapter = new FragmentHomeV2FunctionAdapter(R.layout.u2_2d_item, DensityUtil.dp2px(4.8f), itemsList, MultipleItem.TEMPLATE_FOUR_2_U_2_D);
            }
            break;
            case MultipleItem.TEMPLATE_HOR_RVLIST: {
                // The scroll arrows are shown only for the horizontal list variant.
                helper.getView(R.id.iv_right_scroll).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_left_scroll).setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                itemsView.setLayoutManager(layoutManager);
                functionAdapter = new FragmentHomeV2FunctionAdapter(R.layout.health_code_item, 0, itemsList, MultipleItem.TEMPLATE_HOR_RVLIST);
            }
            break;
            case MultipleItem.TEMPLATE_OTHER_SERVICE: {
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                itemsView.setLayoutManager(layoutManager);
                functionAdapter = new FragmentHomeV2FunctionAdapter(R.layout.other_item, 0, itemsList, MultipleItem.TEMPLATE_OTHER_SERVICE);
            }
            break;
            case MultipleItem.TEMPLATE_HEALTH_KNOW: {
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                itemsView.setLayoutManager(layoutManager);
                functionAdapter = new FragmentHomeV2FunctionAdapter(R.layout.health_know_item, 0, itemsList, MultipleItem.TEMPLATE_HEALTH_KNOW);
            }
            break;
            case MultipleItem.TEMPLATE_CITY_APP: {
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                itemsView.setLayoutManager(layoutManager);
                functionAdapter = new FragmentHomeV2FunctionAdapter(R.layout.city_app_item, 0, itemsList, MultipleItem.TEMPLATE_CITY_APP);
            }
            break;
        }
        // convert sends only the five types handled above to this method, and each of them assigns
        // functionAdapter, so it is never the stale or null value here.
        itemsView.setAdapter(functionAdapter);
        // The position indexes itemsList, the same list the new inner adapter was built from.
        functionAdapter.setOnItemClickListener((adapter1, view, position) -> openItemAt(itemsList, adapter1, view, position));

    }
}
