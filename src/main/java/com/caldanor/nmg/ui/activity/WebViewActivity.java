/*
 * Loads the url extra in a WebView and puts the page's own title in the title bar as it arrives.
 * Back walks through the page history before closing, and the WebView is destroyed with the
 * activity.
 */
package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;

/**
 * Shows one web page (extra "url"), such as the user agreement and privacy policies linked from the
 * login screen. The title bar shows the page's title.
 */
public class WebViewActivity extends BaseActivity {

    private String url;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        // A missing or null extra becomes the empty string.
        url = extras.getString("url", "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title is cleared first, so no stale text shows before onReceivedTitle supplies the
        // page's title.
        setTitle("");
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; only on the first page does it close the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the screen goes away.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
