// Stands in for Weex's JSCallback, which no registry serves: the host hands one to each call.
package com.taobao.weex.bridge;

public interface JSCallback {

    /** Answers the JS function once; the host may drop it afterwards. */
    void invoke(Object data);

    /** Answers the JS function and keeps it for later answers. */
    void invokeAndKeepAlive(Object data);
}
