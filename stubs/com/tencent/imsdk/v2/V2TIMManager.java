// Stands in for the IM SDK's V2TIMManager, over the in-memory IM of stubs/: one client, whose
// session and accounts are kept here, with a sign-in that checks no signature.
package com.tencent.imsdk.v2;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {

    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_USER_NOT_FOUND = 70107;

    private static final V2TIMManager sInstance = new V2TIMManager();

    /** Every account that has logged in once, by user ID. */
    final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    /** The user logged in on this client, or null. */
    String loginUser;
    V2TIMSDKListener sdkListener;
    V2TIMGroupListener groupListener;
    private boolean initialized;

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (sdkAppID <= 0) {
            return false;
        }
        sdkListener = listener;
        initialized = true;
        if (listener != null) {
            // Both connection callbacks fire at once on the calling thread in this stub, unlike
            // the SDK, which reports them as its network connection proceeds.
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID and userSig are required");
            return;
        }
        if (!profiles.containsKey(userID)) {
            V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
            profile.userID = userID;
            // 需要验证 (V2TIM_FRIEND_NEED_CONFIRM)
            profile.allowType = 1;
            profiles.put(userID, profile);
        }
        loginUser = userID;
        callback.onSuccess();
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType(groupType);
        info.setGroupID(groupID);
        info.setGroupName(groupName);
        getGroupManager().createGroup(info, null, callback);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        getGroupManager().joinGroup(groupID, message, callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        getGroupManager().quitGroup(groupID, callback);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        getGroupManager().dismissGroup(groupID, callback);
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (loginUser == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMUserFullInfo> infos = new ArrayList<>();
        // Only users who have logged in on this client are known here, and the first unknown ID
        // fails the whole call, unlike the SDK, which looks profiles up on its server.
        for (String userID : userIDList) {
            V2TIMUserFullInfo profile = profiles.get(userID);
            if (profile == null) {
                callback.onError(ERR_USER_NOT_FOUND, "unknown user: " + userID);
                return;
            }
            infos.add(profile);
        }
        callback.onSuccess(infos);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMUserFullInfo profile = profiles.get(loginUser);
        // Only the nickname, face URL, signature and gender are copied in this stub, and any other
        // profile fields set on info are ignored, unlike the SDK, which saves them too.
        if (info.nickName != null) {
            profile.nickName = info.nickName;
        }
        if (info.faceUrl != null) {
            profile.faceUrl = info.faceUrl;
        }
        if (info.selfSignature != null) {
            profile.selfSignature = info.selfSignature;
        }
        if (info.genderSet) {
            profile.gender = info.gender;
        }
        callback.onSuccess();
        if (sdkListener != null) {
            sdkListener.onSelfInfoUpdated(profile);
        }
    }

    /** The profile of a user who has logged in once, or null. */
    V2TIMUserFullInfo profile(String userID) {
        return profiles.get(userID);
    }
}
