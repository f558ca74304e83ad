// Stands in for the IM SDK's V2TIMImageElem (an image element: the sender's path and the kept
// original), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {

    /** V2TIM_IMAGE_TYPE_ORIGIN */
    static final int IMAGE_TYPE_ORIGIN = 0;

    String path;
    final List<V2TIMImage> imageList = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {

        String uuid;
        int type;
        int size;
        int width;
        int height;

        public String getUUID() {
            return uuid;
        }

        public int getType() {
            return type;
        }

        public int getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            download(uuid, path, callback);
        }
    }
}
