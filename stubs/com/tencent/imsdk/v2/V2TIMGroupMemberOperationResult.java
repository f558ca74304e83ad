// Stands in for the IM SDK's V2TIMGroupMemberOperationResult (the result of a member operation for one user), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {

    String memberID;
    int result;

    public String getMemberID() {
        return memberID;
    }
}
