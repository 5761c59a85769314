/*
 * Shows one feedback entry, identified by the feedBackId argument, with its version, time, types,
 * content and up to five attached images. initData first sets up the horizontal image list and
 * fills the text views with empty values. It then calls loadDetail to fetch the entry off the main
 * thread. On success the item is stored, fillViews runs again with it, and each non-empty image
 * URL is appended to imageList before the adapter is notified. While this fragment is shown, a
 * FeedBackActivity host gets the detail title, and onDestroyView sets it back to the history
 * title.
 */
package com.caldanor.nmg.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.FeedBackImageAdapter;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.FeedBackDetailBean;
import com.caldanor.nmg.bean.FeedBackImageBean;
import com.caldanor.nmg.ui.activity.FeedBackActivity;
import com.caldanor.nmg.util.LoadingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：反馈详情
 */
public class FeedBackDetailFragment extends BaseFragment {
    @BindView(R.id.tv_feed_back_version)
    TextView tvFeedBackVersion;
    @BindView(R.id.tv_feed_back_time)
    TextView tvFeedBackTime;
    @BindView(R.id.tv_feed_back_type)
    TextView tvFeedBackType;
    @BindView(R.id.tv_feed_back_content)
    TextView tvFeedBackContent;
    @BindView(R.id.rv_upload_list)
    RecyclerView rvUploadList;

    private List<FeedBackImageBean> imageList;

    private FeedBackImageAdapter imageAdapter;

    private String feedBackId;
    /**
     * Null until the request succeeds; fillViews substitutes an empty item so it can run before
     * then.
     */
    private FeedBackDetailBean.ItemBean feedBackItem;

    private void loadDetail() {
        // The indicator is dismissed in both callbacks, but only while the fragment still has a
        // context and is not detached.
        LoadingUtil.show(context);
        ServiceManager.getInstance().create(context,
                NmgApiService.class)
                .getFeedbackDetail(feedBackId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FeedBackDetailBean>() {
            @Override
            public void onFailure(ApiException e) {
                // After detach the whole handler is skipped, so no toast is shown and
                // LoadingUtil.dismiss is not called either.
                if (context != null && !isDetached()) {
                    LoadingUtil.dismiss();
                    ToastUtil.show(e.msg, false);
                }
            }

            @Override
            public void onSuccess(FeedBackDetailBean root) {
                if (context != null && !isDetached()) {
                    LoadingUtil.dismiss();
                    if (root != null) {
                        // Only code 0 with a non-null item is accepted; a non-zero code, a null
                        // root or a null item each show the same failure toast.
                        if (root.getCode() == 0) {
                            FeedBackDetailBean.ItemBean item = root.getItem();
                            if (item != null) {
                                feedBackItem = item;
                                fillViews();
                                // Image slots 1 to 5 are checked in order and only non-empty URLs
                                // are added, so if only slots 1 and 3 are set the list has two
                                // items in that order, with no gaps.
                                String pic = item.getImage1();
                                if (!StringUtil.isEmpty(pic)) {
                                    FeedBackImageBean fb = new FeedBackImageBean();
                                    fb.setPicUrl(pic);
                                    // imageList is the list the adapter was built with, so these
                                    // additions show up once the adapter is notified.
                                    imageList.add(fb);
                                }
                                pic = item.getImage2();
                                if (!StringUtil.isEmpty(pic)) {
                                    FeedBackImageBean fb = new FeedBackImageBean();
                                    fb.setPicUrl(pic);
                                    imageList.add(fb);
                                }
                                pic = item.getImage3();
                                if (!StringUtil.isEmpty(pic)) {
                                    FeedBackImageBean fb = new FeedBackImageBean();
                                    fb.setPicUrl(pic);
                                    imageList.add(fb);
                                }
                                pic = item.getImage4();
                                if (!StringUtil.isEmpty(pic)) {
                                    FeedBackImageBean fb = new FeedBackImageBean();
                                    fb.setPicUrl(pic);
                                    imageList.add(fb);
                                }
                                pic = item.getImage5();
                                if (!StringUtil.isEmpty(pic)) {
                                    FeedBackImageBean fb = new FeedBackImageBean();
                                    fb.setPicUrl(pic);
                                    imageList.add(fb);
                                }
                                // A single notify after all five checks redraws the list once.
                                imageAdapter.notifyDataSetChanged();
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

    /**
     * imageList must exist before loadDetail's success handler appends to it; initData makes sure
     * of this by calling this method first.
     */
    private void initUploadList() {
        imageList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvUploadList.setLayoutManager(linearLayoutManager);
        imageAdapter = new FeedBackImageAdapter(R.layout.feed_back_item_view, imageList, 1);
        rvUploadList.setAdapter(imageAdapter);
    }

    public static FeedBackDetailFragment newInstance(String feedBackId) {
        FeedBackDetailFragment fragment = new FeedBackDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("feedBackId", feedBackId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs twice: once from initData with no item yet, which gives empty texts, and again after
     * the request succeeds.
     */
    private void fillViews() {
        if (feedBackItem == null) {
            feedBackItem = new FeedBackDetailBean.ItemBean();
        }
        List<String> typeList = feedBackItem.getFeedBackType();
        // Types are joined with single spaces, so ["A", "B"] shows as "A B"; a null or empty list
        // shows "".
        String feedBackType = typeList != null && typeList.size() > 0 ? TextUtils.join(" ", feedBackItem.getFeedBackType()) : "";
        // Version and time are formatted into label strings, while type and content pass -1 and
        // are shown as they are.
        setDetailText(tvFeedBackVersion, R.string.app_version_info_str, feedBackItem.getEdition());
        setDetailText(tvFeedBackTime, R.string.feed_back_time_str, feedBackItem.getTime());
        setDetailText(tvFeedBackType, -1, feedBackType);
        setDetailText(tvFeedBackContent, -1, feedBackItem.getContent());
    }

    // labelId -1 shows the content as is, otherwise it is formatted into the label string
    private void setDetailText(TextView tvFeedBackItem, int labelId, String strContent) {
        // Null content becomes "", so a labelled row still formats and shows its label with an
        // empty value.
        if (strContent == null) {
            strContent = "";
        }
        if (labelId == -1) {
            tvFeedBackItem.setText(strContent);
        } else {
            // getString(id, args) formats strContent into the placeholder of the string resource.
            tvFeedBackItem.setText(context.getString(labelId, strContent));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only a FeedBackActivity host gets its title changed; with any other host the title is
        // left as it is.
        if (context != null && context instanceof FeedBackActivity) {
            ((FeedBackActivity) context).updateTitle("反馈详情", false);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives "", while a missing bundle leaves feedBackId null; either value
            // is still passed to the request.
            feedBackId = bundle.getString("feedBackId", "");
        }
        // Order matters: the list and adapter must exist before fillViews runs and before
        // loadDetail's callback adds images.
        initUploadList();
        fillViews();
        loadDetail();
    }

    @Override
    public void onDestroyView() {
        // Restores the title that FeedBackListFragment sets in its initData; that fragment opens
        // this one from its item clicks.
        if (context != null && context instanceof FeedBackActivity) {
            ((FeedBackActivity) context).updateTitle("反馈历史", false);
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_back_detail;
    }
}
