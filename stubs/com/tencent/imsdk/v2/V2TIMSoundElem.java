// Stands in for the IM SDK's V2TIMSoundElem (a sound element), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem extends V2TIMElem {

    String path;
    String uuid;
    int dataSize;
    int duration;

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getDuration() {
        return duration;
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        download(uuid, path, callback);
    }
}
