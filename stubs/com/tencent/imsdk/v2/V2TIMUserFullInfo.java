// Stands in for the IM SDK's V2TIMUserFullInfo (a user's profile), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {

    String userID;
    String nickName;
    String faceUrl;
    String selfSignature;
    int gender;
    int allowType;
    /** Whether setGender was called, so that setSelfInfo changes only the fields that were set. */
    boolean genderSet;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
        genderSet = true;
    }

    public int getAllowType() {
        return allowType;
    }
}
