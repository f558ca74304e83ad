// Stands in for the IM SDK's v1 TIMUserProfile (a user's profile), over the in-memory IM of stubs/.
package com.tencent.imsdk;

public class TIMUserProfile {

    String identifier;
    String nickName;
    String faceUrl;

    TIMUserProfile(String identifier, String nickName, String faceUrl) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
