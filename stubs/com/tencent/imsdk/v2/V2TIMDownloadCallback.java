// Stands in for the IM SDK's V2TIMDownloadCallback (the answer to a media download), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public interface V2TIMDownloadCallback {

    void onProgress(V2TIMElem.V2ProgressInfo progressInfo);

    void onSuccess();

    void onError(int code, String desc);
}
