// Stands in for the IM SDK's V2TIMFriendApplicationResult (the friend applications of the logged-in user), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendApplicationResult {

    List<V2TIMFriendApplication> friendApplicationList;

    public List<V2TIMFriendApplication> getFriendApplicationList() {
        return friendApplicationList;
    }
}
