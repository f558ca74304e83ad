// Stands in for the IM SDK's V2TIMGroupMemberFullInfo (a group member with role and mute time), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {

    int role;
    long muteUntil;
    long joinTime;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }
}
