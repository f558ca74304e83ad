// Stands in for the IM SDK's V2TIMMessageReceipt (a read receipt of a C2C conversation), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {

    String userID;
    long timestamp;

    public String getUserID() {
        return userID;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
