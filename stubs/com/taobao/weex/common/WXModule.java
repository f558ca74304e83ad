// Stands in for Weex's WXModule, which no registry serves: the base of a module the host loads.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    /** The instance that loaded this module; the host sets it before the first call. */
    public WXSDKInstance mWXSDKInstance;
}
