// Stands in for the IM SDK's V2TIMFileElem (a file element), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMFileElem extends V2TIMElem {

    String path;
    String fileName;
    String uuid;
    int fileSize;

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUUID() {
        return uuid;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void downloadFile(String path, V2TIMDownloadCallback callback) {
        download(uuid, path, callback);
    }
}
