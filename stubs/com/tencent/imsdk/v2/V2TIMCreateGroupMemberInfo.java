// Stands in for the IM SDK's V2TIMCreateGroupMemberInfo (a member named when a group is created), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {

    String userID;
    int role;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
