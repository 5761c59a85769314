/*
 * Web screen for patient selection. It reads title, url and isShowTopTitle from the extras, then
 * shows the page in a JavaScript-enabled WebView.
 */
package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;

/**
 * The patient-selection page a legal scan leads to: loads {@code url}; the title bar shows
 * {@code title} when {@code isShowTopTitle} is "1".
 */
public class WaitPatSelectActivity extends BaseActivity {

    private String title;
    private String url;
    private String isShowTopTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_pat_select;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        title = extras.getString("title");
        url = extras.getString("url");
        isShowTopTitle = extras.getString("isShowTopTitle");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(title);
        // Only the exact string "1" shows the bar; null or any other value hides it.
        findViewById(R.id.title_bar).setVisibility("1".equals(isShowTopTitle) ? View.VISIBLE : View.GONE);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Without a url extra, the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
