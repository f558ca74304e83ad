// Stands in for Weex's WXSDKInstance, which no registry serves: one page of the host, on a Context.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
