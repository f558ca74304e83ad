// Stands in for the IM SDK's v1 TIMFriendshipManager, over the in-memory IM of stubs/.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager sInstance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return sInstance;
    }

    /** The profiles that V2TIMManager.getUsersInfo answers; there is no cache, so forceUpdate changes nothing. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callback) {
        V2TIMManager.getInstance().getUsersInfo(identifiers, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                List<TIMUserProfile> profiles = new ArrayList<>();
                for (V2TIMUserFullInfo info : infos) {
                    profiles.add(new TIMUserProfile(info.getUserID(), info.getNickName(), info.getFaceUrl()));
                }
                callback.onSuccess(profiles);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }
}
