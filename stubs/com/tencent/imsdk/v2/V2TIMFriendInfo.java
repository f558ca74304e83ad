// Stands in for the IM SDK's V2TIMFriendInfo (a friend of the logged-in user, with the profile), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendInfo {

    String userID;
    String friendRemark;
    List<String> friendGroups;
    V2TIMUserFullInfo userProfile;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public List<String> getFriendGroups() {
        return friendGroups;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return userProfile;
    }
}
