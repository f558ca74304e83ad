// Stands in for the IM SDK's V2TIMValueCallback (the answer to a call with a value), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {

    void onSuccess(T t);

    void onError(int code, String desc);
}
