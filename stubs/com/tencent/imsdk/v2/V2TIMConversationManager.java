// Stands in for the IM SDK's V2TIMConversationManager, over the in-memory IM of stubs/: the
// logged-in user's conversations, as the message store keeps them.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {

    static final int ERR_CONVERSATION_NOT_FOUND = 6017;

    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    /** A page from offset nextSeq, the conversations with the newest last message first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        Map<String, V2TIMMessageManager.Conversation> view = view();
        if (view == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (count <= 0 || nextSeq < 0) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "count must be positive and nextSeq not negative");
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>();
        for (V2TIMMessageManager.Conversation conversation : view.values()) {
            all.add(describe(conversation));
        }
        // The list is ordered only by the last message's seq, and a conversation with no message
        // sorts last; the IM SDK instead orders the list by each conversation's orderKey.
        all.sort(Comparator.comparingLong((V2TIMConversation c) -> c.lastMessage == null ? 0 : c.lastMessage.seq).reversed());
        V2TIMConversationResult result = new V2TIMConversationResult();
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        result.conversationList = new ArrayList<>(all.subList(from, to));
        // Here nextSeq is an index into the sorted list, and the result carries no finished flag,
        // unlike the IM SDK's result, which also reports isFinished.
        result.nextSeq = to;
        callback.onSuccess(result);
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        Map<String, V2TIMMessageManager.Conversation> view = view();
        if (view == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMMessageManager.Conversation conversation = view.get(conversationID);
        if (conversation == null) {
            callback.onError(ERR_CONVERSATION_NOT_FOUND, "unknown conversation: " + conversationID);
            return;
        }
        callback.onSuccess(describe(conversation));
    }

    /** Removes the conversation, and so its messages, from the logged-in user's view. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        Map<String, V2TIMMessageManager.Conversation> view = view();
        if (view == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (view.remove(conversationID) == null) {
            callback.onError(ERR_CONVERSATION_NOT_FOUND, "unknown conversation: " + conversationID);
            return;
        }
        callback.onSuccess();
    }

    /** The logged-in user's conversations, or null before a login. */
    private Map<String, V2TIMMessageManager.Conversation> view() {
        String self = V2TIMManager.getInstance().loginUser;
        if (self == null) {
            return null;
        }
        return V2TIMMessageManager.INSTANCE.conversations.computeIfAbsent(self, user -> new LinkedHashMap<>());
    }

    private V2TIMConversation describe(V2TIMMessageManager.Conversation conversation) {
        String self = V2TIMManager.getInstance().loginUser;
        V2TIMConversation info = new V2TIMConversation();
        info.conversationID = conversation.conversationID;
        info.unreadCount = conversation.unreadCount;
        info.lastMessage = conversation.messages.isEmpty() ? null
                : conversation.messages.get(conversation.messages.size() - 1);
        if (conversation.groupID == null) {
            info.type = 1;
            info.userID = conversation.peer;
            V2TIMUserFullInfo profile = V2TIMManager.getInstance().profile(conversation.peer);
            String remark = V2TIMFriendshipManager.INSTANCE.friendRemark(self, conversation.peer);
            if (remark != null && !remark.isEmpty()) {
                info.showName = remark;
            } else if (profile != null && profile.nickName != null && !profile.nickName.isEmpty()) {
                info.showName = profile.nickName;
            } else {
                info.showName = conversation.peer;
            }
            info.faceUrl = profile == null ? null : profile.faceUrl;
        } else {
            info.type = 2;
            info.groupID = conversation.groupID;
            V2TIMGroupInfo group = V2TIMGroupManager.INSTANCE.groupInfo(conversation.groupID);
            info.showName = group == null ? conversation.groupID : group.groupName;
            info.faceUrl = group == null ? null : group.faceUrl;
            info.recvOpt = V2TIMGroupManager.INSTANCE.recvOpt(conversation.groupID, self);
        }
        return info;
    }
}
