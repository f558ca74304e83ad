// Stands in for the IM SDK's V2TIMFriendOperationResult (the result of a friend operation for one user), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {

    String userID;
    int resultCode;
    String resultInfo;

    public String getUserID() {
        return userID;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
