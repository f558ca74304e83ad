// Stands in for the IM SDK's V2TIMFriendshipManager, over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendshipManager {

    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    V2TIMFriendshipListener friendListener;

    public void setFriendListener(V2TIMFriendshipListener listener) {
        friendListener = listener;
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
    }

    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
    }

    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
    }

    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
    }

    public void setFriendApplicationRead(V2TIMCallback callback) {
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
    }

    public void createFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
    }

    public void getFriendGroups(List<String> groupNameList, V2TIMValueCallback<List<V2TIMFriendGroup>> callback) {
    }

    public void deleteFriendGroup(List<String> groupNameList, V2TIMCallback callback) {
    }

    public void renameFriendGroup(String oldName, String newName, V2TIMCallback callback) {
    }

    public void addFriendsToFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
    }

    public void deleteFriendsFromFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
    }

    /** The remark that owner gave userID, or null where userID is no friend of owner's. */
    String friendRemark(String owner, String userID) {
        return null;
    }

    /** Whether owner has userID in the blacklist. */
    boolean inBlackList(String owner, String userID) {
        return false;
    }
}
