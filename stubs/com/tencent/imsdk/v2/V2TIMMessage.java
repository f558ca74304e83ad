// Stands in for the IM SDK's V2TIMMessage, over the in-memory IM of stubs/: one message with its
// element, whose getters answer for the user logged in on this client.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessage {

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;

    static final int V2TIM_MSG_STATUS_SENDING = 1;
    static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    String msgID;
    long timestamp;
    long seq;
    /**
     * A message whose send fails keeps V2TIM_MSG_STATUS_SENDING in this stub, which defines no
     * send-failed status, unlike the IM SDK, which marks such a message
     * V2TIM_MSG_STATUS_SEND_FAIL.
     */
    int status = V2TIM_MSG_STATUS_SENDING;
    int elemType = V2TIM_ELEM_TYPE_NONE;
    String sender;
    /** The C2C peer that the sender named; null for a group message. */
    String receiver;
    String groupID;
    boolean peerRead;
    List<String> groupAtUserList = new ArrayList<>();
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    V2TIMSoundElem soundElem;
    V2TIMVideoElem videoElem;
    V2TIMFileElem fileElem;
    V2TIMLocationElem locationElem;
    V2TIMFaceElem faceElem;
    V2TIMGroupTipsElem groupTipsElem;

    public String getMsgID() {
        return msgID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public String getSender() {
        return sender;
    }

    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().loginUser);
    }

    /** The C2C peer of the logged-in user: the receiver of one's own message, else its sender. */
    public String getUserID() {
        if (groupID != null) {
            return null;
        }
        return isSelf() ? receiver : sender;
    }

    public String getNickName() {
        V2TIMUserFullInfo profile = V2TIMManager.getInstance().profile(sender);
        return profile == null ? null : profile.nickName;
    }

    public String getFaceUrl() {
        V2TIMUserFullInfo profile = V2TIMManager.getInstance().profile(sender);
        return profile == null ? null : profile.faceUrl;
    }

    public String getFriendRemark() {
        return V2TIMFriendshipManager.INSTANCE.friendRemark(V2TIMManager.getInstance().loginUser, sender);
    }

    public String getNameCard() {
        return groupID == null ? null : V2TIMGroupManager.INSTANCE.nameCard(groupID, sender);
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public V2TIMVideoElem getVideoElem() {
        return videoElem;
    }

    public V2TIMFileElem getFileElem() {
        return fileElem;
    }

    public V2TIMLocationElem getLocationElem() {
        return locationElem;
    }

    public V2TIMFaceElem getFaceElem() {
        return faceElem;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return groupTipsElem;
    }
}
