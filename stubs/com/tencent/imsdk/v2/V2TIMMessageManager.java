// Stands in for the IM SDK's V2TIMMessageManager, over the in-memory IM of stubs/: the server's
// message store, each user's view of the conversations and the media files that were sent.
package com.tencent.imsdk.v2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

public class V2TIMMessageManager {

    static final int ERR_SVR_MSG_IN_PEER_BLACKLIST = 20007;
    static final int ERR_MSG_NOT_FOUND = 6017;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    /** One conversation in one user's view. */
    static class Conversation {
        final String conversationID;
        final String peer;
        final String groupID;
        final List<V2TIMMessage> messages = new ArrayList<>();
        int unreadCount;

        Conversation(String conversationID, String peer, String groupID) {
            this.conversationID = conversationID;
            this.peer = peer;
            this.groupID = groupID;
        }
    }

    /** Each user's conversations by conversation ID. */
    final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    /** The kept copy of each sent media file, by the UUID made from its bytes. */
    final Map<String, byte[]> files = new HashMap<>();
    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();
    private long lastSeq;

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage msg = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        msg.textElem = new V2TIMTextElem();
        msg.textElem.text = text;
        return msg;
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage msg = createTextMessage(text);
        msg.groupAtUserList = new ArrayList<>(atUserList);
        return msg;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage msg = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        msg.customElem = new V2TIMCustomElem();
        msg.customElem.data = data;
        return msg;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMMessage msg = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FACE);
        msg.faceElem = new V2TIMFaceElem();
        msg.faceElem.index = index;
        msg.faceElem.data = data;
        return msg;
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        V2TIMMessage msg = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION);
        msg.locationElem = new V2TIMLocationElem();
        msg.locationElem.desc = desc;
        msg.locationElem.longitude = longitude;
        msg.locationElem.latitude = latitude;
        return msg;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage msg = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        msg.imageElem = new V2TIMImageElem();
        msg.imageElem.path = imagePath;
        return msg;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage msg = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        msg.soundElem = new V2TIMSoundElem();
        msg.soundElem.path = soundPath;
        msg.soundElem.duration = duration;
        return msg;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage msg = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO);
        msg.videoElem = new V2TIMVideoElem();
        msg.videoElem.videoPath = videoFilePath;
        msg.videoElem.videoType = type;
        msg.videoElem.duration = duration;
        msg.videoElem.snapshotPath = snapshotPath;
        return msg;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage msg = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE);
        msg.fileElem = new V2TIMFileElem();
        msg.fileElem.path = filePath;
        msg.fileElem.fileName = fileName;
        return msg;
    }

    /**
     * Sends to exactly one of receiver and groupID. Media files are kept on the server first, then
     * the message is stored for the sender and each receiver, and a logged-in receiver hears it.
     */
    public String sendMessage(V2TIMMessage msg, String receiver, String groupID, int priority,
            boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // This stub ignores priority, onlineUserOnly and offlinePushInfo, so every message is
        // stored and counted as unread. The IM SDK instead delivers an online-only message just to
        // receivers who are logged in and keeps it out of history.
        String self = V2TIMManager.getInstance().loginUser;
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        boolean toUser = receiver != null && !receiver.isEmpty();
        boolean toGroup = groupID != null && !groupID.isEmpty();
        if (toUser == toGroup) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "name exactly one of receiver and groupID");
            return null;
        }
        if (toUser) {
            if (V2TIMManager.getInstance().profile(receiver) == null) {
                callback.onError(V2TIMManager.ERR_USER_NOT_FOUND, "unknown user: " + receiver);
                return null;
            }
            if (V2TIMFriendshipManager.INSTANCE.inBlackList(receiver, self)) {
                callback.onError(ERR_SVR_MSG_IN_PEER_BLACKLIST, "you are in the receiver's blacklist");
                return null;
            }
        } else {
            List<String> members = V2TIMGroupManager.INSTANCE.memberIDs(groupID);
            if (members == null) {
                callback.onError(ERR_GROUP_NOT_FOUND, "unknown group: " + groupID);
                return null;
            }
            if (!members.contains(self)) {
                callback.onError(ERR_NOT_GROUP_MEMBER, "not a member of " + groupID);
                return null;
            }
        }
        List<String> paths = mediaPaths(msg);
        List<byte[]> contents = new ArrayList<>();
        for (String path : paths) {
            try {
                contents.add(Files.readAllBytes(new File(path).toPath()));
            } catch (IOException | RuntimeException e) {
                callback.onError(V2TIMElem.ERR_FILE_NOT_FOUND, "no file at " + path);
                return null;
            }
        }
        List<String> uuids = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            String uuid = UUID.nameUUIDFromBytes(contents.get(i)).toString();
            files.put(uuid, contents.get(i));
            uuids.add(uuid);
            callback.onProgress(100 * (i + 1) / contents.size());
        }
        describeMedia(msg, paths, contents, uuids);
        msg.sender = self;
        msg.receiver = toUser ? receiver : null;
        msg.groupID = toGroup ? groupID : null;
        store(msg, false);
        callback.onSuccess(msg);
        return msg.msgID;
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
            V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
            V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    /** Revokes one's own stored message; a logged-in receiver hears onRecvMessageRevoked. */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        String self = V2TIMManager.getInstance().loginUser;
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // This stub puts no time limit on revoking, unlike the IM SDK, which by default refuses to
        // revoke a message sent more than two minutes earlier.
        if (!self.equals(msg.sender) || find(self, msg) == null) {
            callback.onError(ERR_MSG_NOT_FOUND, "no own stored message " + msg.msgID);
            return;
        }
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        callback.onSuccess();
        if (receivers(msg).contains(self)) {
            for (V2TIMAdvancedMsgListener listener : new ArrayList<>(listeners)) {
                listener.onRecvMessageRevoked(msg.msgID);
            }
        }
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markAsRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        if (V2TIMGroupManager.INSTANCE.memberIDs(groupID) == null) {
            callback.onError(ERR_GROUP_NOT_FOUND, "unknown group: " + groupID);
            return;
        }
        markAsRead("group_" + groupID, callback);
    }

    /** Takes the message out of the logged-in user's view only. */
    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        String self = V2TIMManager.getInstance().loginUser;
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Conversation conversation = find(self, msg);
        if (conversation == null) {
            callback.onError(ERR_MSG_NOT_FOUND, "no stored message " + msg.msgID);
            return;
        }
        conversation.messages.remove(msg);
        callback.onSuccess();
    }

    /** Stores the message in the logged-in user's group conversation only, delivered to nobody. */
    public void insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender,
            V2TIMValueCallback<V2TIMMessage> callback) {
        String self = V2TIMManager.getInstance().loginUser;
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (V2TIMGroupManager.INSTANCE.memberIDs(groupID) == null) {
            callback.onError(ERR_GROUP_NOT_FOUND, "unknown group: " + groupID);
            return;
        }
        msg.sender = sender;
        msg.groupID = groupID;
        stamp(msg);
        conversation(self, "group_" + groupID, null, groupID).messages.add(msg);
        callback.onSuccess(msg);
    }

    /** Leaves a group tips message from opUserID in the group's history for every member. */
    void sendGroupTips(String groupID, String opUserID, V2TIMGroupTipsElem tips) {
        V2TIMMessage msg = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS);
        tips.groupID = groupID;
        msg.groupTipsElem = tips;
        msg.sender = opUserID;
        msg.groupID = groupID;
        store(msg, true);
    }

    private V2TIMMessage newMessage(int elemType) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.msgID = UUID.randomUUID().toString();
        msg.elemType = elemType;
        return msg;
    }

    private void stamp(V2TIMMessage msg) {
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.seq = ++lastSeq;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    }

    /** Those who receive the message: the C2C receiver, or the group's members but the sender. */
    private List<String> receivers(V2TIMMessage msg) {
        if (msg.groupID == null) {
            return Collections.singletonList(msg.receiver);
        }
        List<String> members = V2TIMGroupManager.INSTANCE.memberIDs(msg.groupID);
        List<String> receivers = new ArrayList<>(members == null ? Collections.<String>emptyList() : members);
        receivers.remove(msg.sender);
        return receivers;
    }

    /** Stores for the sender and each receiver; a logged-in receiver (or member, for tips) hears it. */
    private void store(V2TIMMessage msg, boolean tips) {
        stamp(msg);
        List<String> receivers = receivers(msg);
        if (msg.groupID == null) {
            conversation(msg.sender, "c2c_" + msg.receiver, msg.receiver, null).messages.add(msg);
            if (!msg.sender.equals(msg.receiver)) {
                conversation(msg.receiver, "c2c_" + msg.sender, msg.sender, null).messages.add(msg);
            }
            conversation(msg.receiver, "c2c_" + msg.sender, msg.sender, null).unreadCount++;
        } else {
            List<String> members = V2TIMGroupManager.INSTANCE.memberIDs(msg.groupID);
            for (String member : members) {
                Conversation conversation = conversation(member, "group_" + msg.groupID, null, msg.groupID);
                conversation.messages.add(msg);
                if (receivers.contains(member)) {
                    conversation.unreadCount++;
                }
            }
        }
        String self = V2TIMManager.getInstance().loginUser;
        boolean hears = receivers.contains(self)
                || (tips && V2TIMGroupManager.INSTANCE.memberIDs(msg.groupID).contains(self));
        if (hears) {
            for (V2TIMAdvancedMsgListener listener : new ArrayList<>(listeners)) {
                listener.onRecvNewMessage(msg);
            }
        }
    }

    Conversation conversation(String userID, String conversationID, String peer, String groupID) {
        Map<String, Conversation> view = conversations.get(userID);
        if (view == null) {
            view = new LinkedHashMap<>();
            conversations.put(userID, view);
        }
        Conversation conversation = view.get(conversationID);
        if (conversation == null) {
            conversation = new Conversation(conversationID, peer, groupID);
            view.put(conversationID, conversation);
        }
        return conversation;
    }

    private Conversation find(String userID, V2TIMMessage msg) {
        Map<String, Conversation> view = conversations.get(userID);
        if (view != null) {
            for (Conversation conversation : view.values()) {
                if (conversation.messages.contains(msg)) {
                    return conversation;
                }
            }
        }
        return null;
    }

    private void history(String conversationID, int count, V2TIMMessage lastMsg,
            V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String self = V2TIMManager.getInstance().loginUser;
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (count <= 0) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "count must be positive");
            return;
        }
        Map<String, Conversation> view = conversations.get(self);
        Conversation conversation = view == null ? null : view.get(conversationID);
        List<V2TIMMessage> messages = conversation == null ? new ArrayList<V2TIMMessage>() : conversation.messages;
        int end = messages.size();
        if (lastMsg != null) {
            int index = messages.indexOf(lastMsg);
            end = index < 0 ? end : index;
        }
        List<V2TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            page.add(messages.get(i));
        }
        callback.onSuccess(page);
    }

    private void markAsRead(String conversationID, V2TIMCallback callback) {
        String self = V2TIMManager.getInstance().loginUser;
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Map<String, Conversation> view = conversations.get(self);
        Conversation conversation = view == null ? null : view.get(conversationID);
        if (conversation == null) {
            callback.onError(ERR_MSG_NOT_FOUND, "no conversation " + conversationID);
            return;
        }
        conversation.unreadCount = 0;
        List<V2TIMMessageReceipt> receipts = new ArrayList<>();
        for (V2TIMMessage msg : conversation.messages) {
            if (conversation.peer != null && conversation.peer.equals(msg.sender) && !msg.peerRead) {
                msg.peerRead = true;
                if (receipts.isEmpty()) {
                    V2TIMMessageReceipt receipt = new V2TIMMessageReceipt();
                    receipt.userID = self;
                    receipt.timestamp = System.currentTimeMillis() / 1000;
                    receipts.add(receipt);
                }
            }
        }
        callback.onSuccess();
        if (!receipts.isEmpty() && conversation.peer.equals(self)) {
            for (V2TIMAdvancedMsgListener listener : new ArrayList<>(listeners)) {
                listener.onRecvC2CReadReceipt(receipts);
            }
        }
    }

    private List<String> mediaPaths(V2TIMMessage msg) {
        List<String> paths = new ArrayList<>();
        if (msg.imageElem != null) {
            paths.add(msg.imageElem.path);
        } else if (msg.soundElem != null) {
            paths.add(msg.soundElem.path);
        } else if (msg.videoElem != null) {
            paths.add(msg.videoElem.videoPath);
            paths.add(msg.videoElem.snapshotPath);
        } else if (msg.fileElem != null) {
            paths.add(msg.fileElem.path);
        }
        return paths;
    }

    private void describeMedia(V2TIMMessage msg, List<String> paths, List<byte[]> contents, List<String> uuids) {
        if (msg.imageElem != null) {
            V2TIMImageElem.V2TIMImage image = new V2TIMImageElem.V2TIMImage();
            image.uuid = uuids.get(0);
            image.type = V2TIMImageElem.IMAGE_TYPE_ORIGIN;
            image.size = contents.get(0).length;
            int[] bounds = imageBounds(paths.get(0));
            image.width = bounds[0];
            image.height = bounds[1];
            // This stub lists only the original image, unlike the IM SDK, whose sent image message
            // also lists a thumbnail and a large image.
            msg.imageElem.imageList.clear();
            msg.imageElem.imageList.add(image);
        } else if (msg.soundElem != null) {
            msg.soundElem.uuid = uuids.get(0);
            msg.soundElem.dataSize = contents.get(0).length;
        } else if (msg.videoElem != null) {
            msg.videoElem.videoUUID = uuids.get(0);
            msg.videoElem.videoSize = contents.get(0).length;
            msg.videoElem.snapshotUUID = uuids.get(1);
            msg.videoElem.snapshotSize = contents.get(1).length;
            int[] bounds = imageBounds(paths.get(1));
            msg.videoElem.snapshotWidth = bounds[0];
            msg.videoElem.snapshotHeight = bounds[1];
        } else if (msg.fileElem != null) {
            msg.fileElem.uuid = uuids.get(0);
            msg.fileElem.fileSize = contents.get(0).length;
        }
    }

    /** Width and height read from an image file; 0 and 0 for a file that is no image. */
    private int[] imageBounds(String path) {
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image != null) {
                return new int[] {image.getWidth(), image.getHeight()};
            }
        } catch (IOException e) {
            // not an image that can be read: no bounds
        }
        return new int[] {0, 0};
    }
}
