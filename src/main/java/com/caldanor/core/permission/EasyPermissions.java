package com.caldanor.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime-permission checks behind QuickActivity.checkPermissions. */
public final class EasyPermissions {

    private EasyPermissions() {
    }

    /**
     * A permission request held back while the screen explains why it needs the permissions;
     * {@link #proceed()} sends it to the system.
     */
    public static class PermissionRequest {
        private final Activity activity;
        private final String[] permissions;
        private final int requestCode;

        public PermissionRequest(Activity activity, String[] permissions, int requestCode) {
            this.activity = activity;
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        /** Asks the system for the permissions; the answer arrives in onRequestPermissionsResult. */
        public void proceed() {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /** The permissions of {@code perms} not granted yet. */
    public static List<String> deniedPermissions(Context context, String... perms) {
        List<String> denied = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        return denied;
    }

    /** True when the system would show a rationale for one of the permissions (denied once before). */
    public static boolean shouldShowRationale(Activity activity, List<String> perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }
}
