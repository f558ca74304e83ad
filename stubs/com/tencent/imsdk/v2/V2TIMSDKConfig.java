// Stands in for the IM SDK's V2TIMSDKConfig (the settings of initSDK), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {

    int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
