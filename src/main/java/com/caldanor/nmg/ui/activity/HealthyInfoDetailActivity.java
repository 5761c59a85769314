/*
 * Shows one health article in a WebView. In URL mode it loads the content extra as a page with
 * JavaScript on. In any other mode it fetches the article by id and shows either the page at its
 * cou or its con HTML, taking the article's nam as the title. Once the activity is finishing, any
 * response is ignored.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Context;
import android.content.Intent;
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
 * One health-information article. Mode {@link #MODE_CONTENT}: the article fetched by its id, its
 * content or, for a URL article, the page at its {@code cou}; mode {@link #MODE_URL}: the page at
 * {@code content}, which is then a URL.
 */
public class HealthyInfoDetailActivity extends BaseActivity {

    public static final int MODE_CONTENT = 1;
    public static final int MODE_URL = 2;

    private String id;
    private int mode;
    private String content;
    private String upt;
    private WebView webView;

    public static void start(Context context, String id, int mode, String content, String upt) {
        Intent intent = new Intent(context, HealthyInfoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("mode", mode);
        intent.putExtra("content", content);
        intent.putExtra("upt", upt);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_info_detail;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        id = extras.getString("id");
        // A missing mode extra reads as 0, which is not MODE_URL, so the article is then fetched
        // by id.
        mode = extras.getInt("mode");
        content = extras.getString("content");
        upt = extras.getString("upt");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getPageTitle());
        webView = findViewById(R.id.web_view);
        // Setting a WebViewClient makes the WebView open followed links itself instead of handing
        // them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        if (mode == MODE_URL) {
            // JavaScript is turned on only for whole pages; inline article HTML is rendered
            // without it.
            webView.getSettings().setJavaScriptEnabled(true);
            if (content != null) {
                webView.loadUrl(content);
            }
        } else {
            loadArticle();
        }
    }

    /** The title shown until the article's own arrives. */
    protected String getPageTitle() {
        // Protected, so a subclass can show a different placeholder title.
        return "健康资讯";
    }

    private void loadArticle() {
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .getArticleDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<ArticleDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ArticleDetailBean> result) {
                        // The request can outlive the screen, so the WebView and title are not
                        // touched after finish.
                        if (isFinishing()) {
                            return;
                        }
                        // Only code 0 with an item counts as success. For a non-null result with
                        // any other code, the server's message is shown.
                        if (result != null && result.getCode() == 0 && result.getItem() != null) {
                            ArticleDetailBean article = result.getItem();
                            setTitle(article.getNam());
                            // sou equal to "URL" means cou holds an address. Any other value,
                            // including null, is treated as HTML in con.
                            if ("URL".equals(article.getSou())) {
                                webView.getSettings().setJavaScriptEnabled(true);
                                webView.loadUrl(article.getCou());
                            } else {
                                // With a null base URL, relative links in the article HTML do not
                                // resolve.
                                webView.loadDataWithBaseURL(null, article.getCon(), "text/html", "utf-8", null);
                            }
                        } else {
                            ToastUtil.show(result == null ? "加载失败" : result.getMessage(), false);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        // A failed request arrives here as an ApiException, and its msg is shown
                        // as a toast.
                        ToastUtil.show(e.msg, false);
                    }
                });
    }
}
