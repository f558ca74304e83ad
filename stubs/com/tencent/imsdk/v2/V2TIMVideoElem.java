// Stands in for the IM SDK's V2TIMVideoElem (a video element with its snapshot), over the
// in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMVideoElem extends V2TIMElem {

    String videoPath;
    String videoType;
    String videoUUID;
    int videoSize;
    int duration;
    String snapshotPath;
    String snapshotUUID;
    int snapshotSize;
    int snapshotWidth;
    int snapshotHeight;

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoUUID() {
        return videoUUID;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public int getDuration() {
        return duration;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public String getSnapshotUUID() {
        return snapshotUUID;
    }

    public int getSnapshotSize() {
        return snapshotSize;
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    public void downloadSnapshot(String path, V2TIMDownloadCallback callback) {
        download(snapshotUUID, path, callback);
    }

    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        download(videoUUID, path, callback);
    }
}
