// Stands in for the IM SDK's V2TIMGroupManager, over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupManager {

    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
    }

    void joinGroup(String groupID, String message, V2TIMCallback callback) {
    }

    void quitGroup(String groupID, V2TIMCallback callback) {
    }

    void dismissGroup(String groupID, V2TIMCallback callback) {
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
    }

    public void setReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
    }

    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
    }

    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
    }

    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
    }

    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
    }

    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
    }

    public void setGroupApplicationRead(V2TIMCallback callback) {
    }

    /** The IDs of the group's members, or null for an unknown group. */
    List<String> memberIDs(String groupID) {
        return null;
    }

    /** The stored information of the group, or null for an unknown group. */
    V2TIMGroupInfo groupInfo(String groupID) {
        return null;
    }

    /** The member's name card in the group, or null. */
    String nameCard(String groupID, String userID) {
        return null;
    }

    /** The member's receive option for the group (0, 1 or 2). */
    int recvOpt(String groupID, String userID) {
        return 0;
    }
}
