/*
 * Shows a splash screen and moves to MainActivity after a four-second countdown or when the skip
 * label is tapped. Both paths set "isFirstInstall" to false, start MainActivity and finish.
 * onDestroy cancels the timer so it cannot fire once the activity is gone. The screen uses a fade
 * transition, a custom white status bar and navigation bar, and has swipe-back disabled.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.MainActivity;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;

import pl.droidsonroids.gif.GifDrawable;

public class SplashActivity extends BaseActivity {
    private CountDownTimer mSkipTimer;
    private GifDrawable mGifDrawable;


    TextView skipView;

    @Override
    protected QuickActivity.TransitionMode getTransitionMode() {
        return QuickActivity.TransitionMode.FADE;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected boolean isCustomStatusBar() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white_color)
                .autoNavigationBarDarkModeEnable(true)
                .navigationBarColor(R.color.white_color)
                .init();

        skipView = findViewById(R.id.tv_skip);
        skipView.setTextColor(Color.parseColor("#666666"));
        skipView.setAlpha(0.2f);

        // 4000 ms in total with a tick every 1000 ms; integer division rounds down, so about 3999
        // ms remaining shows 3.
        mSkipTimer = new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
                skipView.setText("跳过 " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                SpUtil.put("isFirstInstall", false);
                //跳转到首页
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        mSkipTimer.start();

        //跳过
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as onFinish; the running timer is cancelled later in onDestroy.
                SpUtil.put("isFirstInstall", false);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }


    @Override
    protected void onDestroy() {
        //退出时立即释放资源
        if (mGifDrawable != null) {
            mGifDrawable.stop();
            if (!mGifDrawable.isRecycled()) {
                mGifDrawable.recycle();
            }
        }

        // Cancelling prevents onFinish from launching MainActivity a second time after this
        // activity is destroyed.
        if (mSkipTimer != null) {
            mSkipTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }


}
