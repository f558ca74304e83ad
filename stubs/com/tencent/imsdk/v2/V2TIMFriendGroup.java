// Stands in for the IM SDK's V2TIMFriendGroup (a named group of friends), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMFriendGroup {

    String name;
    long friendCount;

    public String getName() {
        return name;
    }

    public long getFriendCount() {
        return friendCount;
    }
}
