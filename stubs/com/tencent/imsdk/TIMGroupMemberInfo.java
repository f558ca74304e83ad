// Stands in for the IM SDK's v1 TIMGroupMemberInfo (a group member), over the in-memory IM of stubs/.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {

    String user;

    /** A member of the in-memory IM's group, made by TIMGroupManagerExt. */
    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
