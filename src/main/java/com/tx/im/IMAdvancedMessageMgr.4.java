package com.tx.im;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMVideoElem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息高级接口实现类
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {
    private String mSelfUserID;

    /**
     * Each received message is turned into one or more flat JSON objects and handed to
     * messageCallFunc. Text, custom, location, face and group-tips messages produce exactly one
     * callback. Image, sound, file and video messages can produce several: progress events, then
     * either an error or a success event, once per downloaded item.
     */
    @Override
    public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {

        // These are the fields shared by every event for this message. Each branch copies them
        // into its own object last, so a shared key overwrites an element-specific key of the same
        // name. Null values are left out, so consumers must treat "sender", "userId", "groupId",
        // "userName" and "userAvatar" as optional.
        JSONObject json = new JSONObject();
        if (v2TIMMessage.getSender() != null)
            json.put("sender", v2TIMMessage.getSender());
        if (v2TIMMessage.getUserID() != null)
            json.put("userId", v2TIMMessage.getUserID());
        if (v2TIMMessage.getGroupID() != null)
            json.put("groupId", v2TIMMessage.getGroupID());
        if (v2TIMMessage.getNickName() != null)
            json.put("userName", v2TIMMessage.getNickName());
        if (v2TIMMessage.getFaceUrl() != null)
            json.put("userAvatar", v2TIMMessage.getFaceUrl());
        // The at-list is added only when it has entries, so an empty list and an absent key mean
        // the same thing to the consumer.
        if (v2TIMMessage.getGroupAtUserList().size() > 0) {
            json.put("groupAtUserList", v2TIMMessage.getGroupAtUserList());
        }
        json.put("time", v2TIMMessage.getTimestamp());
        json.put("isSelf", v2TIMMessage.isSelf());
        // The element type is read once per branch test, and only the first matching branch runs.
        // Types not listed here produce no callback at all.
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            // 普通文本消息
            String msg = v2TIMMessage.getTextElem().getText();
            JSONObject jsonObj = new JSONObject();
            if (msg != null)
                jsonObj.put("msg", msg);
            jsonObj.put("type", "V2TIM_ELEM_TYPE_TEXT");
            // The shared fields are copied after "msg" and "type", so they win on any key clash.
            for (Map.Entry<String, Object> en : json.entrySet()) {
                jsonObj.put(en.getKey(), en.getValue());
            }
            messageCallFunc(jsonObj);
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            //自定义消息
            byte[] data = v2TIMMessage.getCustomElem().getData();
            // The bytes are decoded with the platform default charset. When the data is null,
            // "customMsg" is omitted rather than set to an empty string.
            String msg = null;
            if (data != null)
                msg = new String(data);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("type", "V2TIM_ELEM_TYPE_CUSTOM");
            if (msg != null)
                jsonObj.put("customMsg", msg);
            for (Map.Entry<String, Object> en : json.entrySet()) {
                jsonObj.put(en.getKey(), en.getValue());
            }
            messageCallFunc(jsonObj);
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            //图片消息
            V2TIMImageElem imageElem = v2TIMMessage.getImageElem();
            // Every image in the list is handled on its own and gets its own event stream, so one
            // image message can produce several success events, one per image.
            List<V2TIMImageElem.V2TIMImage> imageList = imageElem.getImageList();
            for (V2TIMImageElem.V2TIMImage image : imageList) {
                String imageUUID = image.getUUID();
                int imageType = image.getType();
                int imageSize = image.getSize();
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();
                // The cache path is the download directory, then mSelfUserID, then the UUID,
                // joined with no separator. If mSelfUserID is null, Java string concatenation
                // inserts the text "null". The same image UUID always maps to the same file, which
                // is what the existence check relies on.
                String imagePath = TUIKitConstants.sharedInstance().getIMAGE_DOWNLOAD_DIR() + mSelfUserID + imageUUID;
                File file = new File(imagePath);
                // A file already on disk is reported immediately and not downloaded again. A
                // partially written file at that path would also count as present.
                if (!file.exists()) {
                    // These callbacks run after onRecvNewMessage has returned. They capture json,
                    // which is not modified after the branch starts, so every event carries the
                    // same shared fields.
                    image.downloadImage(imagePath, new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo progress) {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("curSize", progress.getCurrentSize());
                            jsonObj.put("totalSize", progress.getTotalSize());
                            jsonObj.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                            for (Map.Entry<String, Object> en : json.entrySet()) {
                                jsonObj.put(en.getKey(), en.getValue());
                            }
                            messageCallFunc(jsonObj);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("code", code);
                            jsonObj.put("errMsg", desc);
                            jsonObj.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                            for (Map.Entry<String, Object> en : json.entrySet()) {
                                jsonObj.put(en.getKey(), en.getValue());
                            }
                            messageCallFunc(jsonObj);
                        }

                        @Override
                        public void onSuccess() {
                            JSONObject jsonObj = new JSONObject();
                            // The success event repeats the metadata that was captured before the
                            // download started. It does not re-read the element.
                            jsonObj.put("imageType", imageType);
                            jsonObj.put("path", imagePath);
                            jsonObj.put("uuid", imageUUID);
                            jsonObj.put("size", imageSize);
                            jsonObj.put("width", imageWidth);
                            jsonObj.put("height", imageHeight);
                            jsonObj.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                            for (Map.Entry<String, Object> en : json.entrySet()) {
                                jsonObj.put(en.getKey(), en.getValue());
                            }
                            messageCallFunc(jsonObj);
                        }
                    });
                } else {
                    // The cached-file case sends the same keys as a successful download, so
                    // consumers cannot tell the two apart.
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("imageType", imageType);
                    jsonObj.put("path", imagePath);
                    jsonObj.put("uuid", imageUUID);
                    jsonObj.put("size", imageSize);
                    jsonObj.put("width", imageWidth);
                    jsonObj.put("height", imageHeight);
                    jsonObj.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                    for (Map.Entry<String, Object> en : json.entrySet()) {
                        jsonObj.put(en.getKey(), en.getValue());
                    }
                    messageCallFunc(jsonObj);
                }
            }
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            // 音频消息
            V2TIMSoundElem soundElem = v2TIMMessage.getSoundElem();
            String soundUUID = soundElem.getUUID();
            int soundSize = soundElem.getDataSize();
            int duration = soundElem.getDuration();
            // Sound files use the same directory, user ID and UUID naming scheme as images, but
            // with the record directory.
            String filePath = TUIKitConstants.sharedInstance().getRECORD_DOWNLOAD_DIR() + mSelfUserID + soundUUID;
            File file = new File(filePath);
            if (!file.exists()) {
                soundElem.downloadSound(filePath, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progress) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("curSize", progress.getCurrentSize());
                        jsonObj.put("totalSize", progress.getTotalSize());
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_SOUND");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("code", code);
                        jsonObj.put("errMsg", desc);
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_SOUND");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }

                    @Override
                    public void onSuccess() {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("path", filePath);
                        jsonObj.put("uuid", soundUUID);
                        jsonObj.put("size", soundSize);
                        jsonObj.put("duration", duration);
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_SOUND");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }
                });
            } else {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("path", filePath);
                jsonObj.put("uuid", soundUUID);
                jsonObj.put("size", soundSize);
                jsonObj.put("duration", duration);
                jsonObj.put("type", "V2TIM_ELEM_TYPE_SOUND");
                for (Map.Entry<String, Object> en : json.entrySet()) {
                    jsonObj.put(en.getKey(), en.getValue());
                }
                messageCallFunc(jsonObj);
            }
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
            //视频消息
            V2TIMVideoElem videoElem = v2TIMMessage.getVideoElem();
            String snapshotUUID = videoElem.getSnapshotUUID();
            int snapshotSize = videoElem.getSnapshotSize();
            int snapshotWidth = videoElem.getSnapshotWidth();
            int snapshotHeight = videoElem.getSnapshotHeight();
            String videoUUID = videoElem.getVideoUUID();
            int videoSize = videoElem.getVideoSize();
            int duration = videoElem.getDuration();
            // The snapshot and the video are fetched independently, and the snapshot is started
            // first. Their events can still arrive in either order, and each carries its own
            // "type" value, so consumers must key on "type", not on arrival order.
            String snapshotFilePath = TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + mSelfUserID + snapshotUUID;
            File snapshotFile = new File(snapshotFilePath);
            if (!snapshotFile.exists()) {
                videoElem.downloadSnapshot(snapshotFilePath, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progress) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("curSize", progress.getCurrentSize());
                        jsonObj.put("totalSize", progress.getTotalSize());
                        // The snapshot uses its own type string, "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT",
                        // which is distinct from the video's.
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("code", code);
                        jsonObj.put("errMsg", desc);
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }

                    @Override
                    public void onSuccess() {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("path", snapshotFilePath);
                        jsonObj.put("uuid", snapshotUUID);
                        jsonObj.put("size", snapshotSize);
                        jsonObj.put("width", snapshotWidth);
                        jsonObj.put("height", snapshotHeight);
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }
                });
            } else {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("path", snapshotFilePath);
                jsonObj.put("uuid", snapshotUUID);
                jsonObj.put("size", snapshotSize);
                jsonObj.put("width", snapshotWidth);
                jsonObj.put("height", snapshotHeight);
                jsonObj.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                for (Map.Entry<String, Object> en : json.entrySet()) {
                    jsonObj.put(en.getKey(), en.getValue());
                }
                messageCallFunc(jsonObj);
            }
            // The video shares the video directory with its snapshot, and only the UUID separates
            // the two files.
            String videoFilePath = TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + mSelfUserID + videoUUID;
            File videoFile = new File(videoFilePath);
            if (!videoFile.exists()) {
                videoElem.downloadVideo(videoFilePath, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progress) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("curSize", progress.getCurrentSize());
                        jsonObj.put("totalSize", progress.getTotalSize());
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("code", code);
                        jsonObj.put("errMsg", desc);
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }

                    @Override
                    public void onSuccess() {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("path", videoFilePath);
                        jsonObj.put("uuid", videoUUID);
                        jsonObj.put("duration", duration);
                        jsonObj.put("size", videoSize);
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }
                });
            } else {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("path", videoFilePath);
                jsonObj.put("uuid", videoUUID);
                jsonObj.put("duration", duration);
                jsonObj.put("size", videoSize);
                jsonObj.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                for (Map.Entry<String, Object> en : json.entrySet()) {
                    jsonObj.put(en.getKey(), en.getValue());
                }
                messageCallFunc(jsonObj);
            }

        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
            //文件消息
            V2TIMFileElem fileElem = v2TIMMessage.getFileElem();
            String fileUUID = fileElem.getUUID();
            // The file name is read but not included in any event, so consumers only get the
            // UUID-based path.
            fileElem.getFileName();
            int fileSize = fileElem.getFileSize();
            // Downloaded files are named by UUID, not by the original file name, in the file
            // directory.
            String filePath = TUIKitConstants.sharedInstance().getFILE_DOWNLOAD_DIR() + mSelfUserID + fileUUID;
            File file = new File(filePath);
            if (!file.exists()) {
                fileElem.downloadFile(filePath, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progress) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("curSize", progress.getCurrentSize());
                        jsonObj.put("totalSize", progress.getTotalSize());
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_FILE");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("code", code);
                        jsonObj.put("errMsg", desc);
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_FILE");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }
                    @Override
                    public void onSuccess() {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("path", filePath);
                        jsonObj.put("uuid", fileUUID);
                        jsonObj.put("size", fileSize);
                        jsonObj.put("type", "V2TIM_ELEM_TYPE_FILE");
                        for (Map.Entry<String, Object> en : json.entrySet()) {
                            jsonObj.put(en.getKey(), en.getValue());
                        }
                        messageCallFunc(jsonObj);
                    }
                });
            } else {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("path", filePath);
                jsonObj.put("uuid", fileUUID);
                jsonObj.put("size", fileSize);
                jsonObj.put("type", "V2TIM_ELEM_TYPE_FILE");
                for (Map.Entry<String, Object> en : json.entrySet()) {
                    jsonObj.put(en.getKey(), en.getValue());
                }
                messageCallFunc(jsonObj);
            }
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
            //地理位置消息
            V2TIMLocationElem locationElem = v2TIMMessage.getLocationElem();
            String desc = locationElem.getDesc();
            double longitude = locationElem.getLongitude();
            double latitude = locationElem.getLatitude();
            JSONObject jsonObj = new JSONObject();
            // "desc" is put even when it is null. fastjson keeps the key in the map but omits null
            // values when serialising by default.
            jsonObj.put("desc", desc);
            jsonObj.put("longitude", longitude);
            jsonObj.put("latitude", latitude);
            jsonObj.put("type", "V2TIM_ELEM_TYPE_LOCATION");
            for (Map.Entry<String, Object> en : json.entrySet()) {
                jsonObj.put(en.getKey(), en.getValue());
            }
            messageCallFunc(jsonObj);
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
            //表情消息
            V2TIMFaceElem faceElem = v2TIMMessage.getFaceElem();
            int faceIndex = faceElem.getIndex();
            byte[] data = faceElem.getData();
            // Unlike the custom branch, a missing face payload becomes an empty string, so
            // "faceData" is always present.
            String faceData = "";
            if (data != null) {
                faceData = new String(data);
            }
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("faceIndex", faceIndex);
            jsonObj.put("faceData", faceData);
            jsonObj.put("type", "V2TIM_ELEM_TYPE_FACE");
            for (Map.Entry<String, Object> en : json.entrySet()) {
                jsonObj.put(en.getKey(), en.getValue());
            }
            messageCallFunc(jsonObj);
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) {
            //群提示消息
            V2TIMGroupTipsElem groupTipsElem = v2TIMMessage.getGroupTipsElem();
            groupTipsElem.getGroupID();
            groupTipsElem.getType();
            V2TIMGroupMemberInfo opMember = groupTipsElem.getOpMember();
            List<V2TIMGroupMemberInfo> memberList = groupTipsElem.getMemberList();
            List<V2TIMGroupChangeInfo> groupChangeInfoList = groupTipsElem.getGroupChangeInfoList();
            List<V2TIMGroupMemberChangeInfo> memberChangeInfoList = groupTipsElem.getMemberChangeInfoList();
            int memberCount = groupTipsElem.getMemberCount();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("memberCount", memberCount);
            jsonObj.put("type", "V2TIM_ELEM_TYPE_GROUP_TIPS");
            // The shared fields are merged before the operator fields are added. As a result, the
            // operator's "userId" and "userAvatar" replace the message's own values whenever the
            // operator has them. The operator nickname goes under "username", while the message
            // nickname stays under "userName", so both can appear.
            for (Map.Entry<String, Object> en : json.entrySet()) {
                jsonObj.put(en.getKey(), en.getValue());
            }
            if (opMember != null) {
                if (opMember.getUserID() != null)
                    jsonObj.put("userId", opMember.getUserID());
                if (opMember.getNickName() != null)
                    jsonObj.put("username", opMember.getNickName());
                if (opMember.getFriendRemark() != null)
                    jsonObj.put("friendRemark", opMember.getFriendRemark());
                if (opMember.getNameCard() != null)
                    jsonObj.put("nameCard", opMember.getNameCard());
                if (opMember.getFaceUrl() != null)
                    jsonObj.put("userAvatar", opMember.getFaceUrl());
            }
            // Member entries skip null fields individually. A member with every field null still
            // adds an empty object to the list.
            if (memberList != null && memberList.size() > 0) {
                List<JSONObject> jsonObjList = new ArrayList<>();
                for (V2TIMGroupMemberInfo groupMemberInfo : memberList) {
                    JSONObject jsonObj2 = new JSONObject();
                    if (groupMemberInfo.getUserID() != null)
                        jsonObj2.put("userId", groupMemberInfo.getUserID());
                    if (groupMemberInfo.getNickName() != null)
                        jsonObj2.put("userName", groupMemberInfo.getNickName());
                    if (groupMemberInfo.getFriendRemark() != null)
                        jsonObj2.put("friendRemark", groupMemberInfo.getFriendRemark());
                    if (groupMemberInfo.getNameCard() != null)
                        jsonObj2.put("nameCard", groupMemberInfo.getNameCard());
                    if (groupMemberInfo.getFaceUrl() != null)
                        jsonObj2.put("userAvatar", groupMemberInfo.getFaceUrl());
                    jsonObjList.add(jsonObj2);
                }
                // This check is always true when it is reached, because each member adds one entry
                // and the list was non-empty. An empty or null member list means "memberList" is
                // absent.
                if (jsonObjList.size() > 0)
                    jsonObj.put("memberList", jsonObjList);
            }
            if (groupChangeInfoList != null && groupChangeInfoList.size() > 0) {
                List<JSONObject> jsonObjList = new ArrayList<>();
                for (V2TIMGroupChangeInfo groupChangeInfo : groupChangeInfoList) {
                    JSONObject jsonObj2 = new JSONObject();
                    // "changeType" is always present. The value and key are added only when they
                    // are non-null, under the key names shown.
                    jsonObj2.put("changeType", groupChangeInfo.getType());
                    if (groupChangeInfo.getValue() != null)
                        jsonObj2.put("userName", groupChangeInfo.getValue());
                    if (groupChangeInfo.getKey() != null)
                        jsonObj2.put("friendRemark", groupChangeInfo.getKey());
                    jsonObjList.add(jsonObj2);
                }
                if (jsonObjList.size() > 0)
                    jsonObj.put("groupChangeInfoList", jsonObjList);
            }
            // Each member change entry always carries "muteTime", while "userId" is omitted when
            // it is null.
            if (memberChangeInfoList != null && memberChangeInfoList.size() > 0) {
                List<JSONObject> jsonObjList = new ArrayList<>();
                for (V2TIMGroupMemberChangeInfo memberChangeInfo : memberChangeInfoList) {
                    JSONObject jsonObj2 = new JSONObject();
                    if (memberChangeInfo.getUserID() != null)
                        jsonObj2.put("userId", memberChangeInfo.getUserID());
                    jsonObj2.put("muteTime", memberChangeInfo.getMuteTime());
                    jsonObjList.add(jsonObj2);
                }
                if (jsonObjList.size() > 0)
                    jsonObj.put("memberChangeInfoList", jsonObjList);
            }
            // A group tips event is sent even when the operator and all lists are absent. In that
            // case it carries only "memberCount", "type" and the shared fields.
            messageCallFunc(jsonObj);
        }
    }

}
