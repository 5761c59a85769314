/*
 * Base activity for the app's screens, built on QuickActivity. It fixes the framework options
 * (left transition, EventBus binding on, no translucent status bar, no loading view) and registers
 * a Tencent IM listener in onInit that handles forced logout, incoming-message notifications and
 * conversation refreshes. Fragment classes are routed to FrameActivity, and photo pick and crop
 * results are processed before the final image is posted on EventBus. The handler field is shared
 * state: forced logout schedules the relaunch to login on it one second later, and onDestroy
 * removes every pending callback. A toast warning appears whenever the app as a whole drops to the
 * background.
 */
package com.caldanor.nmg.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.FileOpenUtil;
import com.caldanor.core.util.LogUtil;
import com.caldanor.core.util.ScreenUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.healthsharesdk.HealthShareSdk;
import com.caldanor.nmg.MainActivity;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.bean.BaseBean;
import com.caldanor.nmg.ui.activity.FrameActivity;
import com.caldanor.nmg.util.AccountUtil;
import com.caldanor.nmg.util.NotificationHelper;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.IMEventListener;
import com.tencent.qcloud.uikit.TUIKit;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Activity基类
 **/

public abstract class BaseActivity extends QuickActivity {

    /**
     * Static and shared by every subclass; onEventComing uses it as the log tag.
     */
    protected static String logTag = BaseActivity.class.getSimpleName();

    /**
     * 返回按钮
     */
    public ImageButton backButton;
    /**
     * 自定义中间标题
     */
    public TextView titleView;

    /**
     * 不展示安全警告
     */
    public boolean safeWarningSuppressed = false;

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity. It carries only the delayed restartToLogin call, which onDestroy cancels.
     */
    public Handler handler = new Handler();

    /**
     * Closes the activity when the fragment back stack is empty; otherwise it goes back one
     * fragment.
     */
    private void onBackClicked(View v) {
        if (AppUtil.isBackStackEmpty(getSupportFragmentManager())) {
            finish();
        } else {
            // When fragments remain on the back stack, the back button pops one entry instead of
            // closing the screen.
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected TransitionMode getTransitionMode() {
        return TransitionMode.LEFT;
    }

    @Override
    protected boolean isOverridePendingTransition() {
        return false;
    }

    /**
     * True, so EventMessages posted on EventBus reach onEventComing; the codes posted in this
     * class are 2, 21 and 23.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    protected View getLoadingView() {
        // Returning null supplies no custom loading view.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onEventComing(EventMessage eventMessage) {
        // The base handling only logs the numeric code; a subclass that must react to an event
        // overrides this method.
        LogUtil.debug(logTag, eventMessage.getCode() + "");
    }

    @Override
    protected void onInit(Context context) {
        //腾讯IM事件监听
        TUIKit.getBaseConfigs().setIMEventListener(new IMEventListener() {
            @Override
            public void onForceOffline() {
                // The listener is built here and captures this activity, so every callback below
                // acts through whichever activity ran onInit.
                super.onForceOffline();
                // 退出登录
                String token = (String) SpUtil.get("h_token", "");
                // The logout call runs on the io scheduler and delivers on the main thread. Both
                // callbacks only return when the activity is finishing and otherwise ignore the
                // result. Local cleanup below runs right away without waiting for the server
                // reply.
                ServiceManager.getInstance().create(BaseActivity.this, NmgApiService.class)
                        .logOut("api/v2/user/logout").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseBean>() {
                            @Override
                            public void onFailure(ApiException e) {
                                if (isFinishing()) {
                                    return;
                                }
                            }

                            @Override
                            public void onSuccess(BaseBean baseBean) {

                                if (isFinishing()) {
                                    return;
                                }
                            }
                        });
                // 清除登录信息
                SpUtil.clear();
                AccountUtil.clear(BaseActivity.this);

                // 注销极光推送
                JPushInterface.deleteAlias(getApplicationContext(), 0);
                JPushInterface.setAlias(getApplicationContext(), 0, null);

                //腾讯sdk登出并清除相关缓存
                TUIKit.unInit();

                //延迟跳转到登录
                if (handler == null) {
                    // handler is public and not final, so it is rebuilt here if it has been set to
                    // null.
                    handler = new Handler();
                }
                // The 1000 ms delay runs restartToLogin later. If onDestroy runs first,
                // removeCallbacksAndMessages drops the call and no relaunch happens.
                handler.postDelayed(() -> restartToLogin(), 1000);
            }

            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                super.onNewMessages(msgs);
                // Each message not sent by this user produces its own notification, for example
                // three incoming messages give three notifications. Notifications appear only when
                // the registering context is a MainActivity.
                for (TIMMessage msg : msgs) {
                    if (!msg.isSelf()) {
                        if (context instanceof MainActivity) {
                            NotificationHelper.initChannel(context);
                            String name = msg.getSenderNickname();
                            NotificationHelper.showNotification(BaseActivity.this.mContext, "新消息",
                                    name + "发来了一条消息", null);
                        }
                    }
                }
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                LogUtil.info("devuser", "fasong");
                // Event code 21 carries the refreshed conversation list to EventBus subscribers.
                EventBus.getDefault().post(new EventMessage<>(21, conversations));
            }
        });
    }

    private void restartToLogin() {
        // Event code 2 goes out before MainActivity is started, so subscribers hear about the
        // logout first.
        EventBus.getDefault().post(new EventMessage<>(2));
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isShowLogin", true);
        // With FLAG_ACTIVITY_SINGLE_TOP, an existing MainActivity on top of the stack receives the
        // intent through onNewIntent, including the isShowLogin extra, instead of a new instance
        // being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //分享回来，需要主动回调
        HealthShareSdk.getInstance(this).handleActivityResult(requestCode, resultCode, data);
        // The share SDK sees every result first, whatever the request or result code; only
        // RESULT_OK results are processed below.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                // Request codes 0 and 1 mean a picture was picked. A null intent falls back to the
                // camera URI, and otherwise the URI comes from the intent. The crop box is 154 x
                // 133 dp converted to pixels, so at density 2.0 it becomes 308 x 266 px. The crop
                // is started with request code 2, so its result returns to the next case.
                case 1:
                    // 图片裁剪
                    Uri uri = null;
                    if (data == null) {
                        uri = FileOpenUtil.getCameraUri(this);
                    } else {
                        uri = FileOpenUtil.getResultUri(this, data);
                    }
                    int width = (int) ScreenUtil.dpToPx(mContext,
                            154.0F);
                    int height = (int) ScreenUtil.dpToPx(mContext,
                            133.0F);
                    FileOpenUtil.startPhotoCrop(this, uri, width, height,
                            0, 0, 2);
                    break;
                case 2:
                    // Request code 2 is the crop result. The photo path is re-encoded at 483 x 417
                    // and posted as event 23, and any other request code is ignored.
                    String path = FileOpenUtil.getPhotoPath();

                    int w = 483;
                    int h = 417;
                    path = StringUtil.encodeImage(path, w, h);
                    EventBus.getDefault().post(new EventMessage<>(23, path));
                    break;
            }
        }
    }

    @Override
    protected Intent buildIntent(Class<?> fragmentClazz) {
        Intent intent;
        if (BaseFragment.class.isAssignableFrom(fragmentClazz)) {
            // 传入类参数为BaseFragment或其子类, 启动FrameActivity
            intent = new Intent(this, FrameActivity.class);
            // fragmentClazz作为参数, 在FrameActivity中实例化
            intent.putExtra("fragmentName", fragmentClazz.getName());
        } else {
            // 传入类参数非BaseFragment或其子类, 原样返回
            intent = super.buildIntent(fragmentClazz);
        }
        return intent;
    }

    @Override
    public void setTitle(CharSequence title) {
        backButton = findViewById(R.id.actionbar_back_imgbtn);
        titleView = findViewById(R.id.tv_centerTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (backButton != null) {
            backButton.setOnClickListener(v -> onBackClicked(v));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when moving between the app's own activities. The toast shows only when
        // the whole app is no longer in the foreground and this screen has not set
        // safeWarningSuppressed.
        if (!AppUtil.isAppOnForeground(this) && !safeWarningSuppressed) {
            Toast.makeText(this, getResources().getString(R.string.safe_warning),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every callback and message, including a pending restartToLogin,
            // so a destroyed activity never starts the login screen.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
