// Stands in for the IM SDK's v1 TIMGroupMemberInfo (a group member), over the in-memory IM of stubs/.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {

    String user;

    public String getUser() {
        return user;
    }
}
