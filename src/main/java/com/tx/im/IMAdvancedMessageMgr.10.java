package com.tx.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the Tencent IM message manager to Weex JavaScript. Each action replies through the
 * JSCallback with "code", "errMsg" and "type", and code 0 means success. The class is also the
 * SDK's advanced message listener.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {

    private List<V2TIMMessage> mMessageList;
    private String mSelfUserID;

    /**
     * 将V2TIMMessage转换为JSONObject
     *
     * @param  message 传入得数据
     * @return  JSONObject
     */
    public JSONObject convertMessageToObj(V2TIMMessage message) {
        JSONObject object = new JSONObject();
        if (message.getUserID() != null) {
            object.put("userId", message.getUserID());
        }
        if (message.getNickName() != null) {
            object.put("userName", message.getNickName());
        }
        if (message.getGroupID() != null) {
            object.put("groupId", message.getGroupID());
        }
        if (message.getFriendRemark() != null) {
            object.put("friendRemark", message.getFriendRemark());
        }
        if (message.getNameCard() != null) {
            object.put("nameCard", message.getNameCard());
        }
        // The @ list is included only when it has at least one entry. An empty list leaves the key
        // out rather than writing [].
        if (message.getGroupAtUserList().size() > 0) {
            object.put("groupAtUserList", message.getGroupAtUserList());
        }
        object.put("seq", message.getSeq());
        if (message.getFaceUrl() != null) {
            object.put("userAvatar", message.getFaceUrl());
        }
        object.put("time", message.getTimestamp());
        object.put("isPeerRead", message.isPeerRead());
        object.put("msgId", message.getMsgID());
        object.put("isSelf", message.isSelf());
        object.put("status", message.getStatus());
        object.put("elemType", message.getElemType());
        if (message.getSender() != null) {
            object.put("sender", message.getSender());
        }
        if (message.getTextElem() != null) {
            String text = message.getTextElem().getText();
            JSONObject textElem = new JSONObject();
            textElem.put("msg", text);
            object.put("textElem", textElem);
        }
        if (message.getCustomElem() != null) {
            byte[] data = message.getCustomElem().getData();
            // Custom payload bytes are decoded with the platform default charset. Any other
            // encoding would need an explicit charset here.
            String customMsg = new String(data);
            JSONObject customElem = new JSONObject();
            customElem.put("customMsg", customMsg);
            object.put("customElem", customElem);
        }
        if (message.getImageElem() != null) {
            V2TIMImageElem imageElem = message.getImageElem();
            JSONObject result = new JSONObject();
            List<V2TIMImageElem.V2TIMImage> imageList;
            List<JSONObject> imageListArray = new ArrayList<>();
            // For messages sent by this user, no per-size image entries are emitted, so
            // "imageList" is an empty array and only the element's own "path" below describes the
            // image. Received images list every size.
            if (message.isSelf()) {
                imageList = new ArrayList<>();
            } else {
                imageList = imageElem.getImageList();
            }
            for (V2TIMImageElem.V2TIMImage image : imageList) {
                JSONObject imageObj = new JSONObject();
                String uuid = image.getUUID();
                int type = image.getType();
                int size = image.getSize();
                int width = image.getWidth();
                int height = image.getHeight();
                // The local path is the directory, the current user ID and the UUID joined with no
                // separator. For example, "/img/" + "u1" + "abc" gives "/img/u1abc". Keying by
                // user ID keeps downloads of different accounts on one device apart.
                String path = TUIKitConstants.sharedInstance().getIMAGE_DOWNLOAD_DIR() + mSelfUserID + uuid;
                imageObj.put("uuid", uuid);
                imageObj.put("imageType", type);
                imageObj.put("size", size);
                imageObj.put("width", width);
                imageObj.put("height", height);
                imageObj.put("path", path);
                imageListArray.add(imageObj);
            }
            result.put("imageList", imageListArray);
            if (imageElem.getPath() != null) {
                result.put("path", imageElem.getPath());
            }
            object.put("imageElem", result);
        }
        if (message.getSoundElem() != null) {
            V2TIMSoundElem soundElem = message.getSoundElem();
            String uuid = soundElem.getUUID();
            int dataSize = soundElem.getDataSize();
            int duration = soundElem.getDuration();
            String path;
            // A sender already has the recording on disk, so its own path is reported. A receiver
            // gets the download location built from the record directory, user ID and UUID.
            if (message.isSelf()) {
                path = soundElem.getPath();
            } else {
                path = TUIKitConstants.sharedInstance().getRECORD_DOWNLOAD_DIR() + mSelfUserID + uuid;
            }
            JSONObject result = new JSONObject();
            result.put("uuid", uuid);
            result.put("size", dataSize);
            result.put("duration", duration);
            result.put("path", path);
            object.put("soundElem", result);
        }
        if (message.getVideoElem() != null) {
            V2TIMVideoElem videoElem = message.getVideoElem();
            String snapshotUUID = videoElem.getSnapshotUUID();
            int snapshotSize = videoElem.getSnapshotSize();
            int snapshotWidth = videoElem.getSnapshotWidth();
            int snapshotHeight = videoElem.getSnapshotHeight();
            String videoUUID = videoElem.getVideoUUID();
            int videoSize = videoElem.getVideoSize();
            int duration = videoElem.getDuration();
            String snapshotPath;
            // Both snapshot and video use the same video download directory. The UUIDs are what
            // keep the two files distinct, so snapshot and video UUIDs must differ for the paths
            // not to collide.
            if (message.isSelf()) {
                snapshotPath = videoElem.getSnapshotPath();
            } else {
                snapshotPath = TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + mSelfUserID + snapshotUUID;
            }
            String videoPath;
            if (message.isSelf()) {
                videoPath = videoElem.getVideoPath();
            } else {
                videoPath = TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + mSelfUserID + videoUUID;
            }
            JSONObject result = new JSONObject();
            // Only the snapshot UUID is guarded against null. The remaining video fields are
            // always written, even when they are null or zero.
            if (snapshotUUID != null) {
                result.put("snapshotUUID", snapshotUUID);
            }
            result.put("snapshotSize", snapshotSize);
            result.put("snapshotWidth", snapshotWidth);
            result.put("snapshotHeight", snapshotHeight);
            result.put("videoUUID", videoUUID);
            result.put("size", videoSize);
            result.put("duration", duration);
            result.put("path", videoPath);
            result.put("snapshotPath", snapshotPath);
            object.put("videoElem", result);
        }
        if (message.getFileElem() != null) {
            V2TIMFileElem fileElem = message.getFileElem();
            String uuid = fileElem.getUUID();
            String filename = fileElem.getFileName();
            int fileSize = fileElem.getFileSize();
            String path;
            // Same rule as sound and video: the sender's own file path is used, otherwise the
            // download directory, user ID and UUID are joined.
            if (message.isSelf()) {
                path = fileElem.getPath();
            } else {
                path = TUIKitConstants.sharedInstance().getFILE_DOWNLOAD_DIR() + mSelfUserID + uuid;
            }
            JSONObject result = new JSONObject();
            result.put("uuid", uuid);
            result.put("filename", filename);
            result.put("size", fileSize);
            result.put("path", path);
            object.put("fileElem", result);
        }
        if (message.getLocationElem() != null) {
            V2TIMLocationElem locationElem = message.getLocationElem();
            String desc = locationElem.getDesc();
            double longitude = locationElem.getLongitude();
            double latitude = locationElem.getLatitude();
            JSONObject result = new JSONObject();
            result.put("desc", desc);
            result.put("longitude", longitude);
            result.put("latitude", latitude);
            object.put("locationElem", result);
        }
        if (message.getFaceElem() != null) {
            V2TIMFaceElem faceElem = message.getFaceElem();
            int index = faceElem.getIndex();
            byte[] data = faceElem.getData();
            String faceData;
            // Face data may be absent. An empty string is sent instead, so "faceData" is always a
            // string.
            if (data != null) {
                faceData = new String(data);
            } else {
                faceData = "";
            }
            JSONObject result = new JSONObject();
            result.put("faceIndex", index);
            result.put("faceData", faceData);
            object.put("faceElem", result);
        }
        if (message.getGroupTipsElem() != null) {
            V2TIMGroupTipsElem groupTipsElem = message.getGroupTipsElem();
            groupTipsElem.getGroupID();
            // Group tip results always carry "type" and "memberCount". The operator, member lists
            // and change lists are added only when present and non-empty.
            int type = groupTipsElem.getType();
            V2TIMGroupMemberInfo opMember = groupTipsElem.getOpMember();
            List<V2TIMGroupMemberInfo> memberList = groupTipsElem.getMemberList();
            List<V2TIMGroupChangeInfo> groupChangeInfoList = groupTipsElem.getGroupChangeInfoList();
            List<V2TIMGroupMemberChangeInfo> memberChangeInfoList = groupTipsElem.getMemberChangeInfoList();
            int memberCount = groupTipsElem.getMemberCount();
            JSONObject result = new JSONObject();
            result.put("memberCount", memberCount);
            result.put("type", type);
            // Operator details are written at the top level of the tip object, next to type and
            // count. A tip with no operator has none of these keys.
            if (opMember != null) {
                if (opMember.getUserID() != null) {
                    result.put("userId", opMember.getUserID());
                }
                if (opMember.getNickName() != null) {
                    result.put("username", opMember.getNickName());
                }
                if (opMember.getFriendRemark() != null) {
                    result.put("friendRemark", opMember.getFriendRemark());
                }
                if (opMember.getNameCard() != null) {
                    result.put("nameCard", opMember.getNameCard());
                }
                if (opMember.getFaceUrl() != null) {
                    result.put("userAvatar", opMember.getFaceUrl());
                }
            }
            if (memberList != null && memberList.size() > 0) {
                List<JSONObject> memberListArray = new ArrayList<>();
                for (V2TIMGroupMemberInfo v2TIMGroupMemberInfo : memberList) {
                    JSONObject memberListObj = new JSONObject();
                    if (v2TIMGroupMemberInfo.getUserID() != null) {
                        memberListObj.put("userId", v2TIMGroupMemberInfo.getUserID());
                    }
                    if (v2TIMGroupMemberInfo.getNickName() != null) {
                        memberListObj.put("userName", v2TIMGroupMemberInfo.getNickName());
                    }
                    if (v2TIMGroupMemberInfo.getFriendRemark() != null) {
                        memberListObj.put("friendRemark", v2TIMGroupMemberInfo.getFriendRemark());
                    }
                    if (v2TIMGroupMemberInfo.getNameCard() != null) {
                        memberListObj.put("nameCard", v2TIMGroupMemberInfo.getNameCard());
                    }
                    if (v2TIMGroupMemberInfo.getFaceUrl() != null) {
                        memberListObj.put("userAvatar", v2TIMGroupMemberInfo.getFaceUrl());
                    }
                    memberListArray.add(memberListObj);
                }
                // This is always true once the loop above has run over a non-empty list, because
                // every member adds one object. Even a member whose fields are all null yields an
                // empty object.
                if (memberListArray.size() > 0) {
                    result.put("memberList", memberListArray);
                }
            }
            if (groupChangeInfoList != null && groupChangeInfoList.size() > 0) {
                List<JSONObject> groupChangeInfoArray = new ArrayList<>();
                for (V2TIMGroupChangeInfo v2TIMGroupChangeInfo : groupChangeInfoList) {
                    JSONObject groupChangeInfoObj = new JSONObject();
                    // The change type is always written. The value is written under "userName" and
                    // the key under "friendRemark", and the JavaScript side reads them by these
                    // names.
                    groupChangeInfoObj.put("changeType", v2TIMGroupChangeInfo.getType());
                    if (v2TIMGroupChangeInfo.getValue() != null) {
                        groupChangeInfoObj.put("userName", v2TIMGroupChangeInfo.getValue());
                    }
                    if (v2TIMGroupChangeInfo.getKey() != null) {
                        groupChangeInfoObj.put("friendRemark", v2TIMGroupChangeInfo.getKey());
                    }
                    groupChangeInfoArray.add(groupChangeInfoObj);
                }
                if (groupChangeInfoArray.size() > 0) {
                    result.put("groupChangeInfoList", groupChangeInfoArray);
                }
            }
            if (memberChangeInfoList != null && memberChangeInfoList.size() > 0) {
                List<JSONObject> memberChangeInfoArray = new ArrayList<>();
                for (V2TIMGroupMemberChangeInfo v2TIMGroupMemberChangeInfo : memberChangeInfoList) {
                    JSONObject memberChangeInfoObj = new JSONObject();
                    if (v2TIMGroupMemberChangeInfo.getUserID() != null) {
                        memberChangeInfoObj.put("userId", v2TIMGroupMemberChangeInfo.getUserID());
                    }
                    // Mute time is always written for each entry, even when the user ID is
                    // missing.
                    memberChangeInfoObj.put("muteTime", v2TIMGroupMemberChangeInfo.getMuteTime());
                    memberChangeInfoArray.add(memberChangeInfoObj);
                }
                if (memberChangeInfoArray.size() > 0) {
                    result.put("memberChangeInfoList", memberChangeInfoArray);
                }
            }
            object.put("groupTipsElem", result);
        }
        return object;
    }

    /**
     * 撤销消息
     *
     * @param  data 传入得数据
     */
    public void revokeMessage(JSONObject data, JSCallback jsCallback) {
        // If "msgId" is missing, an empty ID is used. The lookup then only matches a cached
        // message whose ID equals "".
        String msgId = data.containsKey("msgId") ? data.getString("msgId") : "";
        V2TIMMessage messageInfo = new V2TIMMessage();
        // Searches the cached message list in order and takes the first message with a matching
        // ID. If nothing matches, the freshly created empty V2TIMMessage is what gets passed to
        // the SDK.
        for (int index = 0; index < mMessageList.size(); index++) {
            V2TIMMessage message = mMessageList.get(index);
            if (message.getMsgID().equals(msgId)) {
                messageInfo = message;
                break;
            }
        }
        // Both outcomes use invokeAndKeepAlive, so the JavaScript callback stays registered and
        // can be fired again by later calls.
        V2TIMManager.getMessageManager().revokeMessage(messageInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject response = new JSONObject();
                response.put("code", 0);
                response.put("errMsg", "");
                response.put("type", "revokeMessage");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                JSONObject response = new JSONObject();
                response.put("code", code);
                response.put("errMsg", errMsg);
                response.put("type", "revokeMessage");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }
        });
    }

    /**
     * 标记单聊会话的消息为已读
     *
     * @param  data 传入得数据
     */
    public void markC2CMessageAsRead(JSONObject data, JSCallback jsCallback) {
        // A missing "userId" is sent to the SDK as an empty string rather than skipping the call.
        String userID = data.containsKey("userId") ? data.getString("userId") : "";
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject response = new JSONObject();
                response.put("code", 0);
                response.put("errMsg", "");
                response.put("type", "markC2CMessageAsRead");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                JSONObject response = new JSONObject();
                response.put("code", code);
                response.put("errMsg", errMsg);
                response.put("type", "markC2CMessageAsRead");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }
        });
    }

    /**
     * 标记群聊会话的消息为已读
     *
     * @param  data 传入得数据
     */
    public void markGroupMessageAsRead(JSONObject data, JSCallback jsCallback) {
        // A missing "groupId" is sent to the SDK as an empty string rather than skipping the call.
        String groupID = data.containsKey("groupId") ? data.getString("groupId") : "";
        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject response = new JSONObject();
                response.put("code", 0);
                response.put("errMsg", "");
                response.put("type", "markGroupMessageAsRead");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                JSONObject response = new JSONObject();
                response.put("code", code);
                response.put("errMsg", errMsg);
                response.put("type", "markGroupMessageAsRead");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }
        });
    }

    /**
     * 从本地数据库中删除指定消息。
     *
     * @param  data 传入得数据
     */
    public void deleteMessageFromLocalStorage(JSONObject data, JSCallback jsCallback) {
        // Uses the same lookup as revokeMessage. When no cached message has this ID, a new empty
        // V2TIMMessage is handed to the SDK.
        String msgID = data.containsKey("msgId") ? data.getString("msgId") : "";
        V2TIMMessage messageInfo = new V2TIMMessage();
        for (int index = 0; index < mMessageList.size(); index++) {
            V2TIMMessage message = mMessageList.get(index);
            if (message.getMsgID().equals(msgID)) {
                messageInfo = message;
                break;
            }
        }
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(messageInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject response = new JSONObject();
                response.put("code", 0);
                response.put("errMsg", "");
                response.put("type", "deleteMessageFromLocalStorage");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                JSONObject response = new JSONObject();
                response.put("code", code);
                response.put("errMsg", errMsg);
                response.put("type", "deleteMessageFromLocalStorage");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }
        });
    }

    /**
     * 向本地数据库中指定群会话中插入一条文本消息。
     *
     * @param  data 传入得数据
     */
    public void insertGroupMessageToLocalStorage(JSONObject data, JSCallback jsCallback) {
        // Every input defaults to an empty string when its key is absent. An absent text still
        // creates and inserts a text message.
        String messageText = data.containsKey("textMsg") ? data.getString("textMsg") : "";
        String groupID = data.containsKey("groupId") ? data.getString("groupId") : "";
        String sender = data.containsKey("userId") ? data.getString("userId") : "";
        V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage(messageText);
        // On success, the inserted message is not converted or returned. JavaScript only receives
        // the code and type.
        V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(msg, groupID, sender, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                JSONObject response = new JSONObject();
                response.put("code", 0);
                response.put("errMsg", "");
                response.put("type", "insertGroupMessageToLocalStorage");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                JSONObject response = new JSONObject();
                response.put("code", code);
                response.put("errMsg", errMsg);
                response.put("type", "insertGroupMessageToLocalStorage");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }
        });
    }

    /**
     * 创建一个群组，同时可以指定初始群成员列表，可以指定群 ID。
     *
     * @param  data 传入得数据
     */
    public void createGroupWithMemberList(JSONObject data, JSCallback jsCallback) {
        // All group fields default to an empty string when absent and are always set on the group
        // info. An absent group ID is therefore passed as "" rather than left unset.
        String groupType = data.containsKey("groupType") ? data.getString("groupType") : "";
        String groupId = data.containsKey("groupId") ? data.getString("groupId") : "";
        String groupName = data.containsKey("groupName") ? data.getString("groupName") : "";
        String introduction = data.containsKey("introduction") ? data.getString("introduction") : "";
        String groupAvatar = data.containsKey("groupAvatar") ? data.getString("groupAvatar") : "";
        String notification = data.containsKey("notification") ? data.getString("notification") : "";
        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        v2TIMGroupInfo.setGroupID(groupId);
        v2TIMGroupInfo.setGroupType(groupType);
        v2TIMGroupInfo.setGroupName(groupName);
        v2TIMGroupInfo.setIntroduction(introduction);
        v2TIMGroupInfo.setFaceUrl(groupAvatar);
        v2TIMGroupInfo.setNotification(notification);
        JSONArray memberInfoList = new JSONArray();
        // Without "memberList", the group is created with an empty initial member list.
        if (data.containsKey("memberList")) {
            memberInfoList = data.getJSONArray("memberList");
        }
        List<V2TIMCreateGroupMemberInfo>  v2TIMCreateGroupMemberInfoList = new ArrayList<>();
        for (int index = 0; index < memberInfoList.size(); index++) {
            V2TIMCreateGroupMemberInfo v2TIMCreateGroupMemberInfo = new V2TIMCreateGroupMemberInfo();
            // Each entry must be a JSON object. Missing "userId" or "role" keys leave the SDK's
            // defaults on that member. An entry is added even when both keys are missing.
            JSONObject memberInfo = memberInfoList.getJSONObject(index);
            if (memberInfo.containsKey("userId")) {
                v2TIMCreateGroupMemberInfo.setUserID(memberInfo.getString("userId"));
            }
            if (memberInfo.containsKey("role")) {
                v2TIMCreateGroupMemberInfo.setRole(memberInfo.getInteger("role"));
            }
            v2TIMCreateGroupMemberInfoList.add(v2TIMCreateGroupMemberInfo);
        }

        // The success reply includes the group ID reported by the SDK, which JavaScript should use
        // from here on.
        V2TIMManager.getGroupManager().createGroup(v2TIMGroupInfo, v2TIMCreateGroupMemberInfoList, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupID) {
                JSONObject response = new JSONObject();
                response.put("code", 0);
                response.put("errMsg", "");
                response.put("groupId", groupID);
                response.put("type", "createGroupWithMemberList");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                JSONObject response = new JSONObject();
                response.put("code", code);
                response.put("errMsg", errMsg);
                response.put("type", "createGroupWithMemberList");
                if (null != jsCallback) {
                    jsCallback.invokeAndKeepAlive(response);
                }
            }
        });
    }

    /**
     * Read receipts for one-to-one chats arrive here but are not forwarded to JavaScript.
     */
    @Override
    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
        // 单聊消息已读回执

    }
}
