/*
 * Builds absolute folder paths for received images, recordings, videos and files under external
 * storage. Each folder is created when it is asked for, through one lazily made shared instance.
 */
package com.tx.im;

import android.os.Environment;
import java.io.File;

/**
 * 收到的媒体文件下载到的目录：每种一个，在外部存储下，以 "/" 结尾，缺少时创建。
 */
public class TUIKitConstants {

    private static TUIKitConstants sInstance;

    public static synchronized TUIKitConstants sharedInstance() {
        if (sInstance == null) {
            sInstance = new TUIKitConstants();
        }
        return sInstance;
    }

    public String getIMAGE_DOWNLOAD_DIR() {
        return dir("image/");
    }

    public String getRECORD_DOWNLOAD_DIR() {
        return dir("record/");
    }

    public String getVIDEO_DOWNLOAD_DIR() {
        return dir("video/");
    }

    public String getFILE_DOWNLOAD_DIR() {
        return dir("file/");
    }

    /**
     * new File normalizes away the trailing separator, so exactly one "/" ends the result; for
     * example, dir("video/") gives <external storage>/tuikit/video/.
     */
    private String dir(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), "tuikit/" + name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/";
    }
}
