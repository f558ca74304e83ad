/*
 * Exposes the IM features to Weex JS as one @JSMethod per operation. Each method hands its
 * arguments unchanged to a single IMAdvancedMessageMgr and does no work of its own. That manager
 * is created on the first call and kept for the module's lifetime, so listeners, login state and
 * cached lists belong to one module instance. A second IMMessageMgr starts with a manager of its
 * own that has not been initialized. Every method is void, so replies and events reach JS only
 * through the JSCallback passed in.
 */
package com.tx.im;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The Weex module that the host loads. Each JS call is passed straight on to one
 * IMAdvancedMessageMgr, made from the instance's context on first use.
 */
public class IMMessageMgr extends WXModule {

    /**
     * Null until the first JS call; only manager() reads or sets it.
     */
    private IMAdvancedMessageMgr mManager;

    /**
     * Lazy creation needs mWXSDKInstance to be set already; otherwise getContext() throws a
     * NullPointerException on the first JS call.
     */
    private IMAdvancedMessageMgr manager() {
        if (mManager == null) {
            mManager = new IMAdvancedMessageMgr(mWXSDKInstance.getContext());
        }
        return mManager;
    }

    /**
     * Reads userId and userSig as strings and sdkAppId and logLevel as ints. fastjson's getString
     * gives null and getIntValue gives 0 for a missing key. Example:
     * {"userId":"u1","userSig":"s","sdkAppId":1400} passes logLevel 0. The receiver manager() is
     * evaluated first, so a null options object throws only after the manager exists.
     */
    @JSMethod
    public void initialize(JSONObject options, JSCallback callback) {
        manager().initialize(options.getString("userId"), options.getString("userSig"),
                options.getIntValue("sdkAppId"), options.getIntValue("logLevel"), callback,
                mWXSDKInstance.getContext());
    }

    @JSMethod
    public void onIMMessage(JSCallback callback) {
        manager().onIMMessage(callback);
    }

    @JSMethod
    public void addAdvancedMsgListener(JSCallback callback) {
        manager().addAdvancedMsgListener(callback);
    }

    /**
     * Per GroupJobsTest and FriendJobsTest, a callback given to setGroupListener or
     * setFriendListener receives group or friend events in place of the general event callback.
     */
    @JSMethod
    public void setGroupListener(JSCallback callback) {
        manager().setGroupListener(callback);
    }

    @JSMethod
    public void setFriendListener(JSCallback callback) {
        manager().setFriendListener(callback);
    }

    /**
     * The remove calls take no callback, so JS gets no answer. Per the tests, after
     * removeGroupListener or removeFriendListener the matching events reach neither the removed
     * callback nor the general one.
     */
    @JSMethod
    public void removeAdvancedMsgListener() {
        manager().removeAdvancedMsgListener();
    }

    @JSMethod
    public void removeGroupListener() {
        manager().removeGroupListener();
    }

    @JSMethod
    public void removeFriendListener() {
        manager().removeFriendListener();
    }

    /**
     * destroyGroup is the one call that takes a bare group id instead of an options object. Per
     * GroupJobsTest, a module whose manager was never logged in sends no reply at all, so JS
     * should not wait on this callback unconditionally.
     */
    @JSMethod
    public void destroyGroup(String groupID, JSCallback callback) {
        manager().destroyGroup(groupID, callback);
    }

    /**
     * The option-object calls pass the JSONObject as is, so key names and missing-key handling are
     * decided by the manager. The tests use keys such as groupId, groupIdList, userId and
     * userIdList.
     */
    @JSMethod
    public void getGroupsInfo(JSONObject option, JSCallback jsCallback) {
        manager().getGroupsInfo(option, jsCallback);
    }

    @JSMethod
    public void setGroupInfo(JSONObject option, JSCallback jsCallback) {
        manager().setGroupInfo(option, jsCallback);
    }

    @JSMethod
    public void setReceiveMessageOpt(JSONObject option, JSCallback jsCallback) {
        manager().setReceiveMessageOpt(option, jsCallback);
    }

    @JSMethod
    public void getGroupMemberList(JSONObject option, JSCallback jsCallback) {
        manager().getGroupMemberList(option, jsCallback);
    }

    @JSMethod
    public void getGroupMembersInfo(JSONObject option, JSCallback jsCallback) {
        manager().getGroupMembersInfo(option, jsCallback);
    }

    @JSMethod
    public void setGroupMemberInfo(JSONObject option, JSCallback jsCallback) {
        manager().setGroupMemberInfo(option, jsCallback);
    }

    @JSMethod
    public void muteGroupMember(JSONObject option, JSCallback jsCallback) {
        manager().muteGroupMember(option, jsCallback);
    }

    @JSMethod
    public void inviteUserToGroup(JSONObject option, JSCallback jsCallback) {
        manager().inviteUserToGroup(option, jsCallback);
    }

    @JSMethod
    public void kickGroupMember(JSONObject option, JSCallback jsCallback) {
        manager().kickGroupMember(option, jsCallback);
    }

    @JSMethod
    public void setGroupMemberRole(JSONObject option, JSCallback jsCallback) {
        manager().setGroupMemberRole(option, jsCallback);
    }

    @JSMethod
    public void transferGroupOwner(JSONObject option, JSCallback jsCallback) {
        manager().transferGroupOwner(option, jsCallback);
    }

    /**
     * getGroupApplicationList fills the list that acceptGroupApplication and
     * refuseGroupApplication index into with their "index" option, so it must be called first. Per
     * the tests, an index sent before any fetch, or one outside the list such as 1 for a one-item
     * list or -1, gets a failed reply.
     */
    @JSMethod
    public void getGroupApplicationList(JSCallback jsCallback) {
        manager().getGroupApplicationList(jsCallback);
    }

    @JSMethod
    public void acceptGroupApplication(JSONObject options, JSCallback jsCallback) {
        manager().acceptGroupApplication(options, jsCallback);
    }

    @JSMethod
    public void refuseGroupApplication(JSONObject options, JSCallback jsCallback) {
        manager().refuseGroupApplication(options, jsCallback);
    }

    @JSMethod
    public void setGroupApplicationRead(JSCallback jsCallback) {
        manager().setGroupApplicationRead(jsCallback);
    }

    @JSMethod
    public void getConversationList(JSONObject options, JSCallback jsCallback) {
        manager().getConversationList(options, jsCallback);
    }

    @JSMethod
    public void getConversation(JSONObject options, JSCallback jsCallback) {
        manager().getConversation(options, jsCallback);
    }

    @JSMethod
    public void deleteConversation(JSONObject options, JSCallback jsCallback) {
        manager().deleteConversation(options, jsCallback);
    }

    @JSMethod
    public void getUsersInfo(JSONObject options, JSCallback jsCallback) {
        manager().getUsersInfo(options, jsCallback);
    }

    /**
     * Per FriendJobsTest, a successful setSelfProfile also fires onSelfInfoUpdated carrying the
     * new values.
     */
    @JSMethod
    public void setSelfProfile(JSONObject options, JSCallback jsCallback) {
        manager().setSelfProfile(options, jsCallback);
    }

    @JSMethod
    public void sendGroupTextMessage(JSONObject options, JSCallback jsCallback) {
        manager().sendGroupTextMessage(options, jsCallback);
    }

    @JSMethod
    public void sendGroupCustomMessage(JSONObject options, JSCallback jsCallback) {
        manager().sendGroupCustomMessage(options, jsCallback);
    }

    /**
     * Per FriendJobsTest, the C2C send reply is tagged with the type sendC2CTextMessage and
     * carries a non-zero code when the receiver has blacklisted the sender.
     */
    @JSMethod
    public void sendC2CTextMessage(JSONObject options, JSCallback jsCallback) {
        manager().sendC2CTextMessage(options, jsCallback);
    }

    @JSMethod
    public void sendC2CCustomMessage(JSONObject param, JSCallback jsCallback) {
        manager().sendC2CCustomMessage(param, jsCallback);
    }

    @JSMethod
    public void sendFaceMessage(JSONObject param, JSCallback jsCallback) {
        manager().sendFaceMessage(param, jsCallback);
    }

    @JSMethod
    public void createGroup(JSONObject param, JSCallback jsCallback) {
        manager().createGroup(param, jsCallback);
    }

    @JSMethod
    public void joinGroup(JSONObject options, JSCallback jsCallback) {
        manager().joinGroup(options, jsCallback);
    }

    @JSMethod
    public void quitGroup(JSONObject options, JSCallback jsCallback) {
        manager().quitGroup(options, jsCallback);
    }

    @JSMethod
    public void deleteGroup(JSONObject options, JSCallback jsCallback) {
        manager().deleteGroup(options, jsCallback);
    }

    @JSMethod
    public void setGroupMemberMuteTime(JSONObject options, JSCallback jsCallback) {
        manager().setGroupMemberMuteTime(options, jsCallback);
    }

    @JSMethod
    public void sendImageMessage(JSONObject options, JSCallback jsCallback) {
        manager().sendImageMessage(options, jsCallback);
    }

    @JSMethod
    public void sendSoundMessage(JSONObject options, JSCallback jsCallback) {
        manager().sendSoundMessage(options, jsCallback);
    }

    @JSMethod
    public void sendVideoMessage(JSONObject options, JSCallback jsCallback) {
        manager().sendVideoMessage(options, jsCallback);
    }

    @JSMethod
    public void sendFileMessage(JSONObject options, JSCallback jsCallback) {
        manager().sendFileMessage(options, jsCallback);
    }

    @JSMethod
    public void sendLocationMessage(JSONObject options, JSCallback jsCallback) {
        manager().sendLocationMessage(options, jsCallback);
    }

    @JSMethod
    public void sendTextAtMessage(JSONObject options, JSCallback jsCallback) {
        manager().sendTextAtMessage(options, jsCallback);
    }

    @JSMethod
    public void getJoinedGroupList(JSCallback jsCallback) {
        manager().getJoinedGroupList(jsCallback);
    }

    @JSMethod
    public void getFriendList(JSCallback jsCallback) {
        manager().getFriendList(jsCallback);
    }

    @JSMethod
    public void getFriendsInfo(JSONObject params, JSCallback jsCallback) {
        manager().getFriendsInfo(params, jsCallback);
    }

    @JSMethod
    public void setFriendInfo(JSONObject params, JSCallback jsCallback) {
        manager().setFriendInfo(params, jsCallback);
    }

    @JSMethod
    public void addFriend(JSONObject params, JSCallback jsCallback) {
        manager().addFriend(params, jsCallback);
    }

    @JSMethod
    public void deleteFromFriendList(JSONObject params, JSCallback jsCallback) {
        manager().deleteFromFriendList(params, jsCallback);
    }

    @JSMethod
    public void checkFriend(JSONObject params, JSCallback jsCallback) {
        manager().checkFriend(params, jsCallback);
    }

    /**
     * getFriendApplicationList refreshes the cache that the accept, refuse and delete application
     * calls search by userId. Without a prior fetch, or for a user with no cached entry, those
     * calls send a blank application and fail. An entry that was already accepted stays cached, so
     * a second accept for the same user fails too.
     */
    @JSMethod
    public void getFriendApplicationList(JSCallback jsCallback) {
        manager().getFriendApplicationList(jsCallback);
    }

    @JSMethod
    public void acceptFriendApplication(JSONObject params, JSCallback jsCallback) {
        manager().acceptFriendApplication(params, jsCallback);
    }

    @JSMethod
    public void refuseFriendApplication(JSONObject params, JSCallback jsCallback) {
        manager().refuseFriendApplication(params, jsCallback);
    }

    @JSMethod
    public void deleteFriendApplication(JSONObject params, JSCallback jsCallback) {
        manager().deleteFriendApplication(params, jsCallback);
    }

    @JSMethod
    public void setFriendApplicationRead(JSCallback jsCallback) {
        manager().setFriendApplicationRead(jsCallback);
    }

    /**
     * Per FriendJobsTest, blacklisting a friend also removes the friendship and fires
     * onFriendListDeleted.
     */
    @JSMethod
    public void addToBlackList(JSONObject param, JSCallback jsCallback) {
        manager().addToBlackList(param, jsCallback);
    }

    @JSMethod
    public void getBlackList(JSCallback jsCallback) {
        manager().getBlackList(jsCallback);
    }

    @JSMethod
    public void deleteFromBlackList(JSONObject param, JSCallback jsCallback) {
        manager().deleteFromBlackList(param, jsCallback);
    }

    @JSMethod
    public void createFriendGroup(JSONObject param, JSCallback jsCallback) {
        manager().createFriendGroup(param, jsCallback);
    }

    @JSMethod
    public void getFriendGroupList(JSONObject param, JSCallback jsCallback) {
        manager().getFriendGroupList(param, jsCallback);
    }

    @JSMethod
    public void deleteFriendGroup(JSONObject param, JSCallback jsCallback) {
        manager().deleteFriendGroup(param, jsCallback);
    }

    @JSMethod
    public void renameFriendGroup(JSONObject param, JSCallback jsCallback) {
        manager().renameFriendGroup(param, jsCallback);
    }

    @JSMethod
    public void addFriendsToFriendGroup(JSONObject param, JSCallback jsCallback) {
        manager().addFriendsToFriendGroup(param, jsCallback);
    }

    @JSMethod
    public void deleteFriendsFromFriendGroup(JSONObject param, JSCallback jsCallback) {
        manager().deleteFriendsFromFriendGroup(param, jsCallback);
    }

    /**
     * Per GroupJobsTest, each group admin action leaves one group tips message, and
     * getGroupHistoryMessageList returns them.
     */
    @JSMethod
    public void getC2CHistoryMessageList(JSONObject param, JSCallback jsCallback) {
        manager().getC2CHistoryMessageList(param, jsCallback);
    }

    @JSMethod
    public void getGroupHistoryMessageList(JSONObject param, JSCallback jsCallback) {
        manager().getGroupHistoryMessageList(param, jsCallback);
    }

    @JSMethod
    public void revokeMessage(JSONObject data, JSCallback jsCallback) {
        manager().revokeMessage(data, jsCallback);
    }

    @JSMethod
    public void markC2CMessageAsRead(JSONObject data, JSCallback jsCallback) {
        manager().markC2CMessageAsRead(data, jsCallback);
    }

    @JSMethod
    public void markGroupMessageAsRead(JSONObject data, JSCallback jsCallback) {
        manager().markGroupMessageAsRead(data, jsCallback);
    }

    @JSMethod
    public void deleteMessageFromLocalStorage(JSONObject data, JSCallback jsCallback) {
        manager().deleteMessageFromLocalStorage(data, jsCallback);
    }

    @JSMethod
    public void insertGroupMessageToLocalStorage(JSONObject data, JSCallback jsCallback) {
        manager().insertGroupMessageToLocalStorage(data, jsCallback);
    }

    /**
     * Unlike createGroup, this call adds the listed users at creation, each with an optional role.
     * Per the tests, a Work group made this way with one listed member reports memberCount 2,
     * because the creator is included.
     */
    @JSMethod
    public void createGroupWithMemberList(JSONObject data, JSCallback jsCallback) {
        manager().createGroupWithMemberList(data, jsCallback);
    }
}
