package com.caldanor.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Camera/gallery/crop helpers and opening files in other apps. Files handed to other apps go
 * through the FileProvider with authority {@code <package>.fileprovider} (declared in the
 * manifest).
 */
public final class FileOpenUtil {

    /** The picture the camera writes (a capture returns no data, only this file). */
    public static final String CAMERA_FILE = "camera.jpg";
    /** The cropped picture. */
    public static final String CROP_FILE = "crop.jpg";

    private FileOpenUtil() {
    }

    private static File pictureDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A content Uri (file Uri before Android 7) other apps may read and write. */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** The Uri of the camera's picture file. */
    public static Uri getCameraUri(Activity activity) {
        return getFileUri(activity, new File(pictureDir(activity), CAMERA_FILE));
    }

    /** The picture picked from the gallery (the returned intent's data). */
    public static Uri getResultUri(Activity activity, Intent data) {
        return data.getData();
    }

    /** The path of the cropped picture written by {@link #startPhotoCrop}. */
    public static String getPhotoPath() {
        return new File(pictureDir(AppUtil.getContext()), CROP_FILE).getAbsolutePath();
    }

    /**
     * Starts the system crop screen on the picture: output {@code outputX} x {@code outputY}
     * pixels in aspect {@code aspectX}:{@code aspectY} (0 and 0 = free), written to
     * {@link #getPhotoPath()}; the result comes back under {@code requestCode}.
     */
    public static void startPhotoCrop(Activity activity, Uri uri, int outputX, int outputY,
                                      int aspectX, int aspectY, int requestCode) {
        File out = new File(getPhotoPath());
        if (out.exists()) {
            out.delete();
        }
        Uri outUri = getFileUri(activity, out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以裁剪图片的应用", false);
        }
    }

    /** Opens the file in an app that shows this mime type. */
    public static void openFile(Context context, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以打开此文件的应用", false);
        }
    }
}
