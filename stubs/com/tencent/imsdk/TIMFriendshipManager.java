// Stands in for the IM SDK's v1 TIMFriendshipManager, over the in-memory IM of stubs/.
package com.tencent.imsdk;

import java.util.List;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager sInstance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return sInstance;
    }

    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callback) {
    }
}
