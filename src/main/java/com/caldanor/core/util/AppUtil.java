package com.caldanor.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * App-wide helpers: the application context the static utils use, foreground tracking, fragment
 * transactions into a container, WebView data clearing and build flags.
 */
public final class AppUtil {

    private static Context appContext;
    /** Activities between onStart and onStop, counted once {@link #init(Context)} has run. */
    private static int startedActivities;
    private static Application tracked;

    private AppUtil() {
    }

    /** Called when a WebView-data clearing has finished. */
    public interface ClearCallback {
        void onCleared();
    }

    /**
     * Keeps the application context for the static utils (SpUtil, ToastUtil, ...) and starts
     * counting started activities for {@link #isAppOnForeground(Context)}. The application calls
     * it in onCreate; QuickActivity and ServiceManager call it too, so it is safe to call again.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = app;
        if (app instanceof Application && app != tracked) {
            tracked = (Application) app;
            startedActivities = 0;
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    startedActivities++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (startedActivities > 0) {
                        startedActivities--;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * The application context. Before {@link #init(Context)} has run it is taken from the
     * running process (ActivityThread.currentApplication()).
     */
    public static Context getContext() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    init((Context) app);
                }
            } catch (Exception ignored) {
                // no process application: the caller gets null
            }
        }
        return appContext;
    }

    /**
     * True while one of the app's activities is started (visible). Without the lifecycle count
     * (init never ran) it asks the ActivityManager whether this process is in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {
        if (tracked != null) {
            return startedActivities > 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /** True for a build that is not debuggable. */
    public static boolean isRelease() {
        Context context = getContext();
        return context == null
                || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /** True when the application runs with hardware acceleration (the manifest's setting). */
    public static boolean isHardwareAccelerated() {
        Context context = getContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_HARDWARE_ACCELERATED) != 0;
    }

    /** Removes the WebView cookies and web storage (local storage, databases) of the app. */
    public static void clearWebCache(final ClearCallback callback) {
        WebStorage.getInstance().deleteAllData();
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(value -> {
            cookieManager.flush();
            if (callback != null) {
                callback.onCleared();
            }
        });
    }

    /** True when the manager has no back-stack entry. */
    public static boolean isBackStackEmpty(FragmentManager fragmentManager) {
        return fragmentManager.getBackStackEntryCount() == 0;
    }

    /** Adds the fragment into the container, over what is there. */
    public static void addFragment(int containerId, FragmentManager fragmentManager, Fragment fragment,
                                   boolean addToBackStack) {
        addFragment(containerId, fragmentManager, fragment, null, addToBackStack);
    }

    /** Adds the fragment into the container under a tag, over what is there. */
    public static void addFragment(int containerId, FragmentManager fragmentManager, Fragment fragment,
                                   String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Hides the fragment now shown in the container and adds the given one in its place. */
    public static void showFragment(int containerId, FragmentManager fragmentManager, Fragment fragment,
                                    boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentById(containerId);
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Replaces what the container holds with the fragment. */
    public static void replaceFragment(int containerId, FragmentManager fragmentManager, Fragment fragment,
                                       boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Goes back one entry of the back stack. */
    public static void popBackStack(FragmentManager fragmentManager) {
        fragmentManager.popBackStack();
    }

    /**
     * Back pressed: pops one back-stack entry when there is one and returns false; returns true
     * when there is nothing to pop (the caller then finishes).
     */
    public static boolean handleBackPressed(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return false;
        }
        return true;
    }
}
