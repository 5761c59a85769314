/*
 * Builds a share request through ShareBuilder and sends it in one of two ways. When HealthShareSdk
 * reports isWxInstalled, the request goes through the SDK; otherwise it goes to the system chooser
 * as a single plain-text message. share does nothing for a type other than TYPE_WEB_PAGE, a null
 * activity or a finishing activity. build copies the builder's fields into a new ShareUtil, so
 * setters called later on the same builder do not change an instance that is already built.
 */
package com.caldanor.nmg.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.caldanor.core.util.ToastUtil;
import com.caldanor.healthsharesdk.HealthShareSdk;

/**
 * 分享：装了微信时通过HealthShareSdk分享到微信，否则用系统分享面板分享文字和链接。
 * 用法：ShareUtil.with(activity, ShareUtil.TYPE_WEB_PAGE).setTitle(..)...build().share()
 */
public class ShareUtil {

    /**
     * 分享网页：标题、描述、链接、封面图
     */
    public static final int TYPE_WEB_PAGE = 1;

    private final Activity activity;
    private final int type;
    private final String title;
    private final String content;
    private final String url;
    private final String imageUrl;

    private ShareUtil(ShareBuilder builder) {
        this.activity = builder.activity;
        this.type = builder.type;
        this.title = builder.title;
        this.content = builder.content;
        this.url = builder.url;
        this.imageUrl = builder.imageUrl;
    }

    public static ShareBuilder with(Activity activity, int type) {
        return new ShareBuilder(activity, type);
    }

    public void share() {
        if (activity == null || activity.isFinishing() || type != TYPE_WEB_PAGE) {
            return;
        }
        HealthShareSdk sdk = HealthShareSdk.getInstance(activity);
        // Returns right after shareWebPage, so the chooser is used only when isWxInstalled is
        // false.
        if (sdk.isWxInstalled()) {
            sdk.shareWebPage(activity, title, content, url, imageUrl);
            return;
        }
        //没有微信：系统分享
        StringBuilder text = new StringBuilder();
        // Empty parts are skipped and the rest joined by newlines; for example, title "A", no
        // content and url "u" give "A\nu". imageUrl is not part of this text.
        appendLine(text, title);
        appendLine(text, content);
        appendLine(text, url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            // Catching ActivityNotFoundException turns a device with no share target into a toast
            // instead of a crash.
            activity.startActivity(Intent.createChooser(intent, "分享到"));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可用的分享应用");
        }
    }

    private static void appendLine(StringBuilder text, String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        // A newline goes only between parts, never before the first one.
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(line);
    }

    /**
     * Mutable holder whose setters return this for chaining; fields that are never set stay null.
     */
    public static class ShareBuilder {
        private final Activity activity;
        private final int type;
        private String title;
        private String content;
        private String url;
        private String imageUrl;

        /**
         * Package-private, so outside code obtains builders through ShareUtil.with.
         */
        ShareBuilder(Activity activity, int type) {
            this.activity = activity;
            this.type = type;
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareUtil build() {
            return new ShareUtil(this);
        }
    }
}
