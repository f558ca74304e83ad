// Stands in for the IM SDK's V2TIMGroupMemberChangeInfo (one member's change: the mute time), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberChangeInfo {

    String userID;
    long muteTime;

    public String getUserID() {
        return userID;
    }

    public long getMuteTime() {
        return muteTime;
    }
}
