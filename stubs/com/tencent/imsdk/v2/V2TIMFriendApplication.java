// Stands in for the IM SDK's V2TIMFriendApplication (a friend application to or from the logged-in user), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication {

    String userID;
    String nickname;
    String faceUrl;
    long addTime;
    String addSource;
    String addWording;
    int type;
    /** The user whose application list this came from; null for one made by the caller. */
    String owner;

    public String getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getAddSource() {
        return addSource;
    }

    public String getAddWording() {
        return addWording;
    }

    public int getType() {
        return type;
    }
}
