// Stands in for the IM SDK's V2TIMGroupInfoResult (the information of one asked group), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {

    int resultCode;
    String resultMessage;
    V2TIMGroupInfo groupInfo;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public V2TIMGroupInfo getGroupInfo() {
        return groupInfo;
    }
}
