/*
 * Runs a Pexip video conference screen: onCreate reads the display name and room alias from the
 * intent, builds a Conference and a PexKit renderer on the GLSurfaceView, then connectCall chains
 * connect, token request and media escalation. The call field is shared by the buttons, the
 * delayed mute check and the exit path, and releaseTokenAndExit disconnects media and releases the
 * token before finishing. A main-thread Handler drives two timed UI states: the two-second
 * back-press window and the five-second auto-hide of the button bar. The screen is kept on and
 * audio goes to the speakerphone while the activity runs.
 */
package com.caldanor.nmg.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caldanor.nmg.R;
import com.pexip.pexkit.Conference;
import com.pexip.pexkit.ConferenceDelegate;
import com.pexip.pexkit.IStatusResponse;
import com.pexip.pexkit.Participant;
import com.pexip.pexkit.PexKit;
import com.pexip.pexkit.ServiceResponse;

import java.net.URI;

/**
 * Pexip视频
 */
public class PexipActivity extends Activity implements View.OnClickListener {
    /**
     * Looked up in initViews and again in onCreate before PexKit.create; onPause and onResume
     * forward to it only when it is non-null.
     */
    private GLSurfaceView videoView;

    /**
     * Null until the Conference constructor in onCreate succeeds; releaseTokenAndExit is the one
     * caller here that checks it for null.
     */
    private Conference call = null;
    /**
     * Built by PexKit.create over videoView and handed to escalateMedia in connectCall.
     */
    private PexKit renderer = null;
    private Button muteButton, switchButton;
    private LinearLayout buttonLayout;
    /**
     * 双击返回退出
     */
    private boolean exitPending;
    /**
     * Created and registered for ACTION_HEADSET_PLUG in onCreate, and unregistered in onDestroy
     * only if it was created.
     */
    HeadsetPlugReceiver headsetReceiver;


    /**
     * Acts only when call exists and call.isLoggedIn() is true; otherwise it does nothing and the
     * screen stays open. releaseToken runs only inside disconnectMedia's callback. The screen
     * finishes whatever releaseToken returns, but a result other than "Ok" is shown as a toast
     * first.
     */
    private void releaseTokenAndExit() {
        if (call != null && call.isLoggedIn()) {
            // The disconnect result is not examined; releaseToken starts whatever disconnectMedia
            // reported.
            call.disconnectMedia(new IStatusResponse() {
                @Override
                public void response(ServiceResponse result) {

                    call.releaseToken(new IStatusResponse() {
                        @Override
                        public void response(ServiceResponse rel) {
                            if ("Ok".equals(rel.toString())) {
                                PexipActivity.this.finish();
                            } else {
                                // showToast wraps the toast in runOnUiThread, so it can be called
                                // from this callback.
                                showToast(rel.toString());
                                PexipActivity.this.finish();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 返回事件
     */
    private void handleBackPress() {
        //双击退出
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            // Example: a press at 0 ms sets exitPending and schedules MSG_PENDING_EXIT for 2000
            // ms; a second press before then calls finish, and one after it starts the cycle
            // again.
            uiHandler.sendEmptyMessageDelayed(MSG_PENDING_EXIT, 2 * ONE_SECOND);
        } else {
            // This finish does not call releaseTokenAndExit itself; onDestroy runs it afterwards.
            finish();
        }
    }

    /**
     * offButton stays local because only its click listener is needed; all four views route clicks
     * to this activity's onClick.
     */
    private void initViews() {
        switchButton = findViewById(R.id.bt_swtich);
        videoView = findViewById(R.id.videoView);
        buttonLayout = findViewById(R.id.ll_btns);
        Button offButton = findViewById(R.id.btn_off);
        muteButton = findViewById(R.id.btn_mute);
        videoView.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        offButton.setOnClickListener(this);
    }

    /**
     * Requires call to be set. Runs only when call.isLoggedIn() is false. Each step (connect,
     * requestToken, escalateMedia, then setDelegate) starts inside the previous step's callback,
     * so their order is fixed.
     */
    private void connectCall() {

        if (!call.isLoggedIn()) {
            this.call.connect(new IStatusResponse() {
                @Override
                public void response(ServiceResponse result) {
                    call.requestToken(new IStatusResponse() {
                        @Override
                        public void response(ServiceResponse rel) {
                            call.escalateMedia(renderer, new IStatusResponse() {
                                @Override
                                public void response(ServiceResponse result) {
                                    // Audio is unmuted first, and the label check below may then
                                    // mute it again.
                                    call.setAudioMute(false);
                                    // The value passed to setAudioMute follows the mute button's label:
                                    // label "静音" passes false, any other label passes true.
                                    if ("静音".equals(muteButton.getText().toString())) {
                                        call.setAudioMute(false);

                                    } else {
                                        call.setAudioMute(true);
                                    }
                                    showToast(result.toString());
                                    // Event listening starts before the delegate is attached,
                                    // inside the same escalateMedia callback.
                                    call.listenForEvents();
                                    // When participantDeleted is called a dialog offers to leave; "否" leaves the
                                    // call running.
                                    call.setDelegate(new ConferenceDelegate() {
                                        @Override
                                        public void participantDeleted(Participant reason) {
                                            super.participantDeleted(reason);
                                            // "是" (yes) goes through releaseTokenAndExit, which
                                            // does nothing if the call is no longer logged in.
                                            new AlertDialog.Builder(PexipActivity.this)
                                                    .setTitle("提示")
                                                    .setMessage("用户离开，是否退出视频")
                                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            releaseTokenAndExit();
                                                        }
                                                    })
                                                    .setNegativeButton("否", null)
                                                    .show();
                                        }
                                    });
                                }
                            });
                        }
                    });

                }
            });
        }
    }

    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * Sends call audio to the loudspeaker; nothing in this class switches it back off.
     */
    private void enableSpeakerphone() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
    }

    private void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
    }

    /**
     * On Android N and later without notification policy access, it opens that permission's
     * settings screen and returns before the network check. Otherwise, when getActiveNetworkInfo
     * returns null because there is no connection, the call on it throws and the catch shows the
     * no-network toast. onCreate goes on in every case.
     */
    protected void checkNetwork() {

        //显示免打扰权限处理
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivity(intent);
            return;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            String extraInfo = activeNetwork.getExtraInfo();          // 到底使用的是wap还是net
            String typeName = activeNetwork.getTypeName();          // WIFI还是移动网络
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PexipActivity.this, "网络不可用已断开连接，请检查手机是否已联网后再重新进入！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the toast through runOnUiThread, so the conference callbacks can call it directly.
     */
    public void showToast(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PexipActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_swtich:
                //切换视频
                try {
                    // Any exception from toggleCameraSwitch is shown as the "connecting, try again
                    // later" toast and does not crash the screen.
                    call.toggleCameraSwitch(null);
                } catch (Exception e) {
                    showToast("远程连接中..请稍后再点击！");
                }
                break;
            case R.id.btn_mute:
                //静音
                if (call.getAudioMute()) {
                    call.setAudioMute(false);
                    muteButton.setText("");
                    muteButton.setBackgroundResource(R.drawable.voice);
                    showToast("您的话筒已开启");
                } else {
                    call.setAudioMute(true);
                    muteButton.setBackgroundResource(R.drawable.mute);
                    showToast("您的话筒已静音");
                }
                break;
            // Only "确定" (confirm) leaves through releaseTokenAndExit; "取消" (cancel) just dismisses
            // the dialog.
            case R.id.btn_off:
                //挂断
                new AlertDialog.Builder(this).setTitle("退出远程门诊").setMessage("您确定退出吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                releaseTokenAndExit();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            // Tapping the video hides the bar at once and cancels any pending MSG_HIDE. Otherwise
            // it shows the bar and schedules MSG_HIDE for 5000 ms later, which fades the bar out.
            case R.id.videoView:
                //隐藏，显示按钮布局
                if (buttonLayout.getVisibility() == View.VISIBLE) {
                    buttonLayout.setVisibility(View.GONE);
                    uiHandler.removeMessages(MSG_HIDE);
                } else {
                    buttonLayout.setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE, 5 * ONE_SECOND);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String displayName = getIntent().getStringExtra("name");
        String videoDataRoomAlias = getIntent().getStringExtra("videoDataRoomAlias");
        // A missing alias returns before views, speakerphone, receiver and call are set up, so
        // muteButton, headsetReceiver and call stay null, and onDestroy's null checks skip them.
        if (videoDataRoomAlias == null) {
            Toast.makeText(PexipActivity.this, "参数异常", Toast.LENGTH_LONG).show();
            return;
        }
        checkNetwork();
        initViews();
        enableSpeakerphone();
        registerHeadsetReceiver();
        try {
            // A bad URI or any constructor error shows the same toast as a missing alias, and
            // nothing below runs.
            call = new Conference(displayName, new URI(videoDataRoomAlias), "");

            videoView = findViewById(R.id.videoView);
            // GLSurfaceView only accepts this before a renderer is set, so it must come before
            // PexKit.create.
            videoView.setEGLContextClientVersion(3);
            renderer = PexKit.create(this, videoView);
        } catch (Exception e) {
            Toast.makeText(PexipActivity.this, "参数异常", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only when call and renderer were both created; each failure path above returns
        // first.
        connectCall();
        // The first mute check runs after 3000 ms; muteOnConnected then reschedules itself.
        muteButton.postDelayed(muteOnConnected, 3 * ONE_SECOND);

    }

    /**
     * Removes the pending mute check, unregisters the receiver, then calls releaseTokenAndExit,
     * which hangs up if the call is still logged in.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (muteButton != null) {
            muteButton.removeCallbacks(muteOnConnected);
        }
        unregisterHeadsetReceiver();
        releaseTokenAndExit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches the default handling; handleBackPress alone
        // decides whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A GLSurfaceView must be told about activity pause and resume so it can pause and resume
        // its rendering thread.
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    /**
     * Checks once per second until getAudioMute() is true, then clicks the mute button once, which runs
     * onClick's getAudioMute() branch.
     */
    Runnable muteOnConnected = new Runnable() {
        @Override
        public void run() {
            if (call.getAudioMute()) {
                muteButton.performClick();
                muteButton.removeCallbacks(this);
            } else {
                muteButton.postDelayed(muteOnConnected, ONE_SECOND);
            }
        }
    };
    /**
     * What codes for uiHandler: MSG_HIDE fades out the button bar and MSG_PENDING_EXIT ends the
     * back-press window.
     */
    private static final int MSG_HIDE = 3;
    private static final int MSG_PENDING_EXIT = 0;
    /**
     * Milliseconds; the delays used are 2, 3 and 5 of these, for the back press, first mute check
     * and auto-hide.
     */
    private static final int ONE_SECOND = 1000;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * activity, which is the main thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PENDING_EXIT:
                    exitPending = false;
                    break;
                case MSG_HIDE:       // 隐藏按钮布局
                    // Fades the bar from opaque to transparent over 500 ms, then sets it GONE when
                    // the animation ends so it stops taking touches.
                    AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
                    alpha.setDuration(500);
                    alpha.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            buttonLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    buttonLayout.startAnimation(alpha);
                    break;
            }
        }
    };


}
