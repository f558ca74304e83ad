// Stands in for the IM SDK's V2TIMFriendAddApplication (a friend request that the logged-in user sends), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {

    String userID;
    String friendRemark;
    String addWording;
    String addSource;
    int addType;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public void setAddSource(String addSource) {
        this.addSource = addSource;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}
