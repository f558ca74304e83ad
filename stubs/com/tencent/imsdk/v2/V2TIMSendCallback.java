// Stands in for the IM SDK's V2TIMSendCallback (the answer to a send, with its progress), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {

    void onProgress(int progress);
}
