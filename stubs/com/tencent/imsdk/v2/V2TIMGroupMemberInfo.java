// Stands in for the IM SDK's V2TIMGroupMemberInfo (a group member, as events and tips show one), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {

    String userID;
    String nickName;
    String nameCard;
    String friendRemark;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
