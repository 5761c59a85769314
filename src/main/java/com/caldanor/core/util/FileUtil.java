package com.caldanor.core.util;

import android.os.Environment;

import java.io.File;

/** Files of the app on external storage. */
public final class FileUtil {

    public static final String DOWNLOAD_DIR = "ihealthy";

    private FileUtil() {
    }

    /** The file a download named {@code name} is saved to: the app's external Download/ihealthy/name. */
    public static File getDownloadFile(String name) {
        File dir = new File(AppUtil.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                DOWNLOAD_DIR);
        return new File(dir, name);
    }
}
