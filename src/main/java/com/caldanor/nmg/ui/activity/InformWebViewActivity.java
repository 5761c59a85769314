package com.caldanor.nmg.ui.activity;

/**
 * One notice from ActivityInform: the article with the {@code id} extra, fetched and shown.
 */
public class InformWebViewActivity extends HealthyInfoDetailActivity {

    @Override
    protected String getPageTitle() {
        return "公告通知";
    }
}
