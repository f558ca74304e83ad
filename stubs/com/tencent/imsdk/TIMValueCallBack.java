// Stands in for the IM SDK's v1 TIMValueCallBack (the answer to a v1 call), over the in-memory IM
// of stubs/.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
