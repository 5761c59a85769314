/*
 * Bottom sheet with one option that saves an image from a web page to the gallery. The Builder
 * puts type and url into plain fields, and onAttach turns them into a BottomSelectBuilder so the
 * parent shows the single row. A tap runs savePicture with the application context: the image is
 * loaded or decoded on an io thread and written through MediaStore, and a toast on the main thread
 * reports the outcome.
 */
package com.caldanor.nmg.ui.dialogfragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;

import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 长按网页图片弹出的底部菜单："保存图片"把图片存入系统相册。
 * 图片地址可以是http(s)链接，也可以是data:image/...;base64,...
 */
public class SavePicFragment extends BottomSelectDialogFragment {

    private static final String TAG = "SavePicFragment";

    /**
     * 网页中的图片
     */
    public static final int TYPE_WEB_IMAGE = 1;

    /**
     * Plain fields, not arguments, so both are lost on recreation; a null url marks that case.
     */
    private int type;
    private String url;

    public static Builder builder(int type) {
        return new Builder(type);
    }

    /**
     * 一个选项"保存图片"；页面重建后图片地址已丢失，不设置选项，不再显示
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Leaving builder null makes the parent's onCreate dismiss the recreated sheet.
        if (url == null) {
            return;
        }
        builder = BottomSelectDialogFragment.builder()
                .setFirstOption(context.getString(R.string.shared_save_picture))
                .setOnSelectListener(new BottomSelectListener() {
                    @Override
                    public void onFirstOptionClick() {
                        if (type == TYPE_WEB_IMAGE) {
                            // The application context lets the save finish after the sheet and its
                            // activity are gone.
                            savePicture(context.getApplicationContext(), url);
                        }
                    }

                    // Only the first option has text, so these rows stay hidden and never fire.
                    @Override
                    public void onSecondOptionClick() {
                    }

                    @Override
                    public void onThirdOptionClick() {
                    }
                });
    }

    /**
     * 页面已结束或已保存状态时不显示
     */
    public void showIn(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showDialog(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * 在io线程取图并写入相册，结果在主线程提示
     */
    private static void savePicture(Context context, String url) {
        // Any exception while loading or saving, such as a failed download or a refused write,
        // ends in the same 保存失败 toast.
        Observable.fromCallable(() -> saveToGallery(context, loadBitmap(context, url)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> ToastUtil.show(saved ? "图片已保存到相册" : "保存失败"),
                        throwable -> ToastUtil.show("保存失败"));
    }

    private static Bitmap loadBitmap(Context context, String url) throws Exception {
        if (url.startsWith("data:image")) {
            // Everything after the first comma is the Base64 payload: for
            // data:image/png;base64,AAAA that is AAAA. Undecodable bytes give a null bitmap, which
            // saveToGallery reports as a failure.
            byte[] bytes = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        // Blocks until Glide has the bitmap, which is why savePicture runs this on the io
        // scheduler.
        return Glide.with(context).asBitmap().load(url).submit().get();
    }

    private static boolean saveToGallery(Context context, Bitmap bitmap) throws Exception {
        if (bitmap == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        // A timestamped file name, so repeated saves do not share a name.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        // On Android 10 and later, the image goes through a new MediaStore entry under
        // Pictures/ihealthy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/ihealthy");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            // try-with-resources closes the stream even when compress fails; a null stream counts
            // as a failure.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        //Android 10以下需要存储权限，没有权限时抛出SecurityException
        return MediaStore.Images.Media.insertImage(resolver, bitmap, name, null) != null;
    }

    public static class Builder {
        private final int type;
        private String url;

        Builder(int type) {
            this.type = type;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * type and url are copied into the fragment's fields at build time.
         */
        public SavePicFragment build() {
            SavePicFragment fragment = new SavePicFragment();
            fragment.type = type;
            fragment.url = url;
            return fragment;
        }
    }
}
