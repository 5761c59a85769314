/*
 * Plain screen for the hospital introduction: the shared title-bar layout with its title set, and
 * nothing else.
 */
package com.caldanor.nmg.ui.activity;

import android.os.Bundle;

import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;

/**
 * 医院简介: a plain screen with its title bar.
 */
public class HospitalIntrodutionActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_title;
    }

    /**
     * initData sets only the title; no data is loaded.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("医院简介");
    }
}
