package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.ArticleDetailBean;
import com.caldanor.nmg.bean.BaseResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One notice from ActivityInform: the article with the {@code id} extra, fetched and shown.
 */
public class InformWebViewActivity extends BaseActivity {

    private String id;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_info_detail;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        id = extras.getString("id");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("公告通知");
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .getArticleDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<ArticleDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ArticleDetailBean> result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result != null && result.getCode() == 0 && result.getItem() != null) {
                            ArticleDetailBean article = result.getItem();
                            setTitle(article.getNam());
                            webView.loadDataWithBaseURL(null, article.getCon(), "text/html", "utf-8", null);
                        } else {
                            ToastUtil.show(result == null ? "加载失败" : result.getMessage(), false);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(e.msg, false);
                    }
                });
    }
}
