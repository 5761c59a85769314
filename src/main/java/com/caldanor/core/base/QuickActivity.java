package com.caldanor.core.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.util.AppUtil;
import com.caldanor.nmg.R;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen. onCreate runs, in order: {@link #onInit(Context)}, {@link #readExtras}
 * (the intent's extras, or an empty Bundle), the enter transition, {@code setContentView(getLayoutId())},
 * ButterKnife binding, the title/status bar, EventBus registration (when {@link #isBindEventBus()}),
 * then {@link #initData(Bundle)}. Events arrive in {@link #onEventComing(EventMessage)} on the main
 * thread; permission answers in the PermissionCallback given to {@link #checkPermissions} or, for
 * other requests, in {@link #onPermissionsGranted(int, List)} / {@link #onPermissionsDenied(int, List)}.
 */
public abstract class QuickActivity extends AppCompatActivity {

    /** How the screen comes in and goes out, when {@link #isOverridePendingTransition()}. */
    public enum TransitionMode {
        /** Slides in from the left, slides out to the right. */
        LEFT,
        /** Fades in and out. */
        FADE
    }

    /** Answers of {@link #checkPermissions}. */
    public interface PermissionCallback {
        /** Every permission asked for is granted. */
        void onPermissionsGranted(List<String> perms);

        /**
         * Some permission was refused. {@code permanently}: the user refused it for good ("don't
         * ask again"), so it can only be granted in the system settings.
         */
        void onPermissionsDenied(List<String> denied, List<String> granted, Boolean permanently);

        /**
         * A permission was refused before: the screen may explain why it needs it, then call
         * {@code request.proceed()} to ask the system again.
         */
        void onShowRationale(int requestCode, EasyPermissions.PermissionRequest request);
    }

    protected Context mContext;
    protected Context context;

    private Unbinder unbinder;
    private boolean eventBusRegistered;

    private PermissionCallback permissionCallback;
    private int permissionSystemCode = -1;

    private float swipeStartX = -1;
    private float swipeStartY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        AppUtil.init(getApplicationContext());
        onInit(this);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        readExtras(extras != null ? extras : new Bundle());
        if (isOverridePendingTransition()) {
            overrideTransition(true);
        }
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        if (!isTitleVisible()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        if (!isCustomStatusBar()) {
            initStatusBar();
        }
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        initData(savedInstanceState);
    }

    /** The screen's layout. */
    protected abstract int getLayoutId();

    /** Called first in onCreate, with this activity. */
    protected void onInit(Context context) {
    }

    /** The launch extras (an empty Bundle when there are none), before the layout is set. */
    protected void readExtras(Bundle extras) {
    }

    /** Sets up the screen after the layout is bound. */
    protected void initData(Bundle savedInstanceState) {
    }

    /** Receives every EventMessage posted while the screen is registered (main thread). */
    protected void onEventComing(EventMessage eventMessage) {
    }

    /** The EventBus entry point; hands the event to {@link #onEventComing(EventMessage)}. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage eventMessage) {
        onEventComing(eventMessage);
    }

    protected boolean isBindEventBus() {
        return true;
    }

    protected TransitionMode getTransitionMode() {
        return TransitionMode.LEFT;
    }

    /** Whether the screen animates in/out with {@link #getTransitionMode()}. */
    protected boolean isOverridePendingTransition() {
        return false;
    }

    /** True: content is drawn under a transparent status bar; false: a plain bar above it. */
    protected boolean isStatusBarTranslucent() {
        return false;
    }

    /** True when the screen styles the status bar itself. */
    protected boolean isCustomStatusBar() {
        return false;
    }

    /** False hides the action bar (themes without one are unaffected). */
    protected boolean isTitleVisible() {
        return true;
    }

    /** True: a swipe from the left edge to the right goes back. */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /** A view the screen shows while it loads, or null. */
    protected View getLoadingView() {
        return null;
    }

    /** The intent that opens {@code cls}. */
    protected Intent buildIntent(Class<?> cls) {
        return new Intent(this, cls);
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    protected void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = buildIntent(cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    private void initStatusBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        if (isStatusBarTranslucent()) {
            bar.transparentStatusBar();
        } else {
            bar.statusBarColor(R.color.core_status_bar).fitsSystemWindows(true);
        }
        bar.statusBarDarkFont(true, 0.2f).init();
    }

    private void overrideTransition(boolean enter) {
        if (getTransitionMode() == TransitionMode.FADE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (enter) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (isOverridePendingTransition()) {
            overrideTransition(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            float edge = 20 * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    swipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                    swipeStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (swipeStartX >= 0) {
                        float dx = ev.getX() - swipeStartX;
                        float dy = Math.abs(ev.getY() - swipeStartY);
                        swipeStartX = -1;
                        if (dx > getWindow().getDecorView().getWidth() / 3f && dy < dx / 2) {
                            onBackPressed();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeStartX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Makes sure the permissions are granted. Granted already: {@code callback.onPermissionsGranted}
     * at once. Refused before: {@code callback.onShowRationale(requestCode, request)}, and the system
     * is asked when the callback calls {@code request.proceed()}. Otherwise the system is asked
     * straight away. The system's answer (under {@code systemRequestCode}) goes to the callback.
     */
    public void checkPermissions(int requestCode, int systemRequestCode, String[] perms,
                                 PermissionCallback callback) {
        List<String> denied = EasyPermissions.deniedPermissions(this, perms);
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onPermissionsGranted(new ArrayList<>(Arrays.asList(perms)));
            }
            return;
        }
        permissionCallback = callback;
        permissionSystemCode = systemRequestCode;
        EasyPermissions.PermissionRequest request = new EasyPermissions.PermissionRequest(this,
                denied.toArray(new String[0]), systemRequestCode);
        if (callback != null && EasyPermissions.shouldShowRationale(this, denied)) {
            callback.onShowRationale(requestCode, request);
        } else {
            request.proceed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (requestCode == permissionSystemCode && permissionCallback != null) {
            PermissionCallback callback = permissionCallback;
            permissionCallback = null;
            permissionSystemCode = -1;
            if (denied.isEmpty()) {
                callback.onPermissionsGranted(granted);
            } else {
                callback.onPermissionsDenied(denied, granted, !EasyPermissions.shouldShowRationale(this, denied));
            }
            return;
        }
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            onPermissionsDenied(requestCode, denied);
        }
    }

    /** Permissions granted by a request the screen made itself (not through checkPermissions). */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /** Permissions refused in a request the screen made itself (not through checkPermissions). */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    protected void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
