package com.tx.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges JS calls to the IM SDK. Each method reads optional keys from a JSONObject, applies
 * defaults, and reports back through a kept-alive JSCallback as {code, errMsg, type, ...}, where
 * code is 0 on success.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {

    /**
     * Every send method appends the message it created to this list after starting the send.
     */
    private List<V2TIMMessage> mMessageList;
    /**
     * Sends a custom-data message to one user. The group ID is always an empty string, and userId
     * defaults to "" rather than null when absent.
     */
    public void sendC2CCustomMessage(JSONObject param, JSCallback jsCallback){
        String customMsg = "";
        if(param.containsKey("customMsg")){
            customMsg = param.getString("customMsg");
        }
        // getBytes() with no charset uses the platform default encoding, so the receiver must
        // decode the payload with the same charset.
        byte[] customData = customMsg.getBytes();
        String userId = "";
        if(param.containsKey("userId")){
            userId = param.getString("userId");
        }
        int priority = 0;
        if(param.containsKey("priority")){
            // getInteger returns a boxed Integer that is unboxed here, so a key present with a
            // null value throws. The getIntValue calls elsewhere return 0 for null instead.
            priority = param.getInteger("priority");
        }
        boolean onlineUserOnly = false;
        if(param.containsKey("onlineUserOnly")){
            // getBoolean is unboxed in the same way as getInteger, so an explicit null value for
            // onlineUserOnly also throws.
            onlineUserOnly = param.getBoolean("onlineUserOnly");
        }
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(customData);
        // invokeAndKeepAlive leaves the JS callback open after each call, so one callback can
        // receive several events. The "type" field tells JS which operation each result belongs
        // to.
        V2TIMManager.getMessageManager().sendMessage(msg, userId, "", priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                if(jsCallback != null){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code",i);
                    jsonObject.put("errMsg",s);
                    jsonObject.put("msgId","");
                    jsonObject.put("type","sendC2CCustomMessage");
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if(jsCallback != null){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code",0);
                    jsonObject.put("errMsg","");
                    // The msgId is read from the captured msg, not from the message passed to
                    // onSuccess, so the JS side gets the ID of the object created above.
                    jsonObject.put("msgId",msg.getMsgID());
                    jsonObject.put("type","sendC2CCustomMessage");
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            // No progress is reported for custom data, so JS only ever sees the final success or
            // error event for this send.
            @Override
            public void onProgress(int i) {

            }
        });
        // The message is added right after sendMessage returns. That can be before either callback
        // runs, so entries may still be in flight.
        mMessageList.add(msg);
    }
    /**
     * Sends a face message to a user or a group. Both IDs default to "" and the priority is always
     * 0, whatever the caller passes.
     */
    public void sendFaceMessage(JSONObject param, JSCallback jsCallback){
        int faceIndex = 0;
        if(param.containsKey("faceIndex")){
            faceIndex = param.getInteger("faceIndex");
        }
        String faceData = "";
        if(param.containsKey("faceData")){
            faceData = param.getString("faceData");
        }
        // The face payload is encoded with the platform default charset, the same way as the
        // custom data.
        byte[] data = faceData.getBytes();
        String userId = "";
        if(param.containsKey("userId")){
            userId = param.getString("userId");
        }
        String groupId = "";
        if(param.containsKey("groupId")){
            groupId = param.getString("groupId");
        }
        boolean onlineUserOnly = false;
        if(param.containsKey("onlineUserOnly")){
            onlineUserOnly = param.getBoolean("onlineUserOnly");
        }
        V2TIMMessage msg = V2TIMManager.getMessageManager().createFaceMessage(faceIndex, data);
        V2TIMManager.getMessageManager().sendMessage(msg, userId, groupId, 0, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                if(jsCallback != null){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code",i);
                    jsonObject.put("errMsg",s);
                    jsonObject.put("msgId","");
                    jsonObject.put("type","sendFaceMessage");
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if(jsCallback != null){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code",0);
                    jsonObject.put("errMsg","");
                    jsonObject.put("msgId",msg.getMsgID());
                    jsonObject.put("type","sendFaceMessage");
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        });
        mMessageList.add(msg);
    }
    /**
     * Creates a group. Any of the three fields may be missing and is then passed as an empty
     * string. On success the group ID returned by the SDK is sent back, which may differ from the
     * one requested.
     */
    public void createGroup(JSONObject param, JSCallback jsCallback){
        String groupType;
        if(param.containsKey("groupType")){
            groupType = param.getString("groupType");
        }else{
            groupType = "";
        }
        String groupID;
        if(param.containsKey("groupId")){
            groupID = param.getString("groupId");
        }else{
            groupID = "";
        }
        String groupName;
        if(param.containsKey("groupName")){
            groupName = param.getString("groupName");
        }else{
            groupName = "";
        }
        V2TIMManager.getInstance().createGroup(groupType, groupID, groupName, new V2TIMValueCallback<String>() {
            @Override
            public void onError(int i, String s) {
                JSONObject res = new JSONObject();
                res.put("code",i);
                res.put("errMsg",s);
                res.put("type","createGroup");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(String s) {
                JSONObject res = new JSONObject();
                res.put("code",0);
                res.put("errMsg","");
                res.put("groupId",s);
                res.put("type","createGroup");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
    }
    /**
     * The SDK join call is made from inside the runnable, so groupId is read only when the
     * runnable executes, not when joinGroup is called.
     */
    public void joinGroup(final JSONObject options, final JSCallback jsCallback){
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                String groupId = "";
                if(options.containsKey("groupId")){
                    groupId = options.getString("groupId");
                }
                // The second argument, the join message, is always null.
                V2TIMManager.getInstance().joinGroup(groupId, null, new V2TIMCallback() {
                    @Override
                    public void onError(int i, String s) {
                        JSONObject res = new JSONObject();
                        res.put("code",i);
                        res.put("errMsg",s);
                        res.put("type","joinGroup");
                        if(jsCallback != null){
                            jsCallback.invokeAndKeepAlive(res);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        JSONObject res = new JSONObject();
                        res.put("code",0);
                        res.put("errMsg","");
                        res.put("type","joinGroup");
                        if(jsCallback != null){
                            jsCallback.invokeAndKeepAlive(res);
                        }
                    }
                });
            }
        });
    }
    /**
     * Like joinGroup, the option is read and the SDK call is made only when the runnable runs.
     */
    public void quitGroup(final JSONObject options, final JSCallback jsCallback){
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                String groupId = "";
                if(options.containsKey("groupId")){
                    groupId = options.getString("groupId");
                }
                V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
                    @Override
                    public void onError(int i, String s) {
                        JSONObject res = new JSONObject();
                        res.put("code",i);
                        res.put("errMsg",s);
                        res.put("type","quitGroup");
                        if(jsCallback != null){
                            jsCallback.invokeAndKeepAlive(res);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        JSONObject res = new JSONObject();
                        res.put("code",0);
                        res.put("errMsg","");
                        res.put("type","quitGroup");
                        if(jsCallback != null){
                            jsCallback.invokeAndKeepAlive(res);
                        }
                    }
                });
            }
        });
    }
    /**
     * Exposed to JS as "deleteGroup" but calls dismissGroup. The "type" in each result uses the
     * JS-facing name.
     */
    public void deleteGroup(JSONObject options, final JSCallback jsCallback){
        String groupId = "";
        if(options.containsKey("groupId")){
            groupId = options.getString("groupId");
        }
        V2TIMManager.getInstance().dismissGroup(groupId, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                JSONObject res = new JSONObject();
                res.put("code",i);
                res.put("errMsg",s);
                res.put("type","deleteGroup");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject res = new JSONObject();
                res.put("code",0);
                res.put("errMsg","");
                res.put("type","deleteGroup");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
    }
    /**
     * Mutes one member of a group. stime is passed to the SDK unchanged; getIntValue gives 0 when
     * the value is null or absent.
     */
    public void setGroupMemberMuteTime(JSONObject options, final JSCallback jsCallback){
        String groupId = "";
        if(options.containsKey("groupId")){
            groupId = options.getString("groupId");
        }
        String userId = "";
        if(options.containsKey("userId")){
            userId = options.getString("userId");
        }
        int stime = 0;
        if(options.containsKey("stime")){
            stime = options.getIntValue("stime");
        }
        V2TIMManager.getGroupManager().muteGroupMember(groupId, userId, stime, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                JSONObject res = new JSONObject();
                res.put("code",i);
                res.put("errMsg",s);
                res.put("type","setGroupMemberMuteTime");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject res = new JSONObject();
                res.put("code",0);
                res.put("errMsg","");
                res.put("type","setGroupMemberMuteTime");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
    }
    /**
     * Unlike the C2C and face sends, userId and groupId default to null here, not "". The SDK
     * receives null for whichever one is not supplied.
     */
    public void sendImageMessage(JSONObject options, final JSCallback jsCallback){
        String path = "";
        if(options.containsKey("path")){
            path = options.getString("path");
        }
        String userId = null;
        if(options.containsKey("userId")){
            userId = options.getString("userId");
        }
        String groupId = null;
        if(options.containsKey("groupId")){
            groupId = options.getString("groupId");
        }
        int priority = 0;
        if(options.containsKey("priority")){
            priority = options.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if(options.containsKey("onlineUserOnly")){
            onlineUserOnly = options.getBoolean("onlineUserOnly");
        }
        V2TIMMessage msg = V2TIMManager.getMessageManager().createImageMessage(path);
        V2TIMManager.getMessageManager().sendMessage(msg, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                JSONObject res = new JSONObject();
                res.put("code",i);
                res.put("errMsg",s);
                res.put("msgId","");
                res.put("type","sendImageMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                JSONObject res = new JSONObject();
                res.put("code",0);
                res.put("errMsg","");
                res.put("msgId",msg.getMsgID());
                res.put("type","sendImageMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            // Progress events use the distinct type "sendImageMessageProgress", so JS can tell
            // them apart from the final result, which has the type "sendImageMessage".
            @Override
            public void onProgress(int i) {
                JSONObject res = new JSONObject();
                res.put("progress",i);
                res.put("type","sendImageMessageProgress");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
        mMessageList.add(msg);
    }
    /**
     * The sound message takes its path and duration from the options; duration is 0 when absent.
     */
    public void sendSoundMessage(JSONObject options, final JSCallback jsCallback){
        String path = "";
        if(options.containsKey("path")){
            path = options.getString("path");
        }
        String userId = null;
        if(options.containsKey("userId")){
            userId = options.getString("userId");
        }
        String groupId = null;
        if(options.containsKey("groupId")){
            groupId = options.getString("groupId");
        }
        int duration = 0;
        if(options.containsKey("duration")){
            duration = options.getIntValue("duration");
        }
        int priority = 0;
        if(options.containsKey("priority")){
            priority = options.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if(options.containsKey("onlineUserOnly")){
            onlineUserOnly = options.getBoolean("onlineUserOnly");
        }
        V2TIMMessage msg = V2TIMManager.getMessageManager().createSoundMessage(path, duration);
        V2TIMManager.getMessageManager().sendMessage(msg, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                JSONObject res = new JSONObject();
                res.put("code",i);
                res.put("errMsg",s);
                res.put("msgId","");
                res.put("type","sendSoundMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                JSONObject res = new JSONObject();
                res.put("code",0);
                res.put("errMsg","");
                res.put("msgId",msg.getMsgID());
                res.put("type","sendSoundMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int i) {
                JSONObject res = new JSONObject();
                res.put("progress",i);
                res.put("type","sendSoundMessageProgress");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
        mMessageList.add(msg);
    }
    /**
     * The video is built from the given path, type, duration and snapshot path, and each defaults
     * to an empty string or 0 when its key is absent. Progress events go to the same callback
     * under "sendVideoMessageProgress".
     */
    public void sendVideoMessage(final JSONObject options, final JSCallback jsCallback){
        String path = "";
        if(options.containsKey("path")){
            path = options.getString("path");
        }
        String type = "";
        if(options.containsKey("type")){
            type = options.getString("type");
        }
        String snapshotPath = "";
        if(options.containsKey("snapshotPath")){
            snapshotPath = options.getString("snapshotPath");
        }
        String userId = null;
        if(options.containsKey("userId")){
            userId = options.getString("userId");
        }
        String groupId = null;
        if(options.containsKey("groupId")){
            groupId = options.getString("groupId");
        }
        int duration = 0;
        if(options.containsKey("duration")){
            duration = options.getIntValue("duration");
        }
        int priority = 0;
        if(options.containsKey("priority")){
            priority = options.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if(options.containsKey("onlineUserOnly")){
            onlineUserOnly = options.getBoolean("onlineUserOnly");
        }
        V2TIMMessage msg = V2TIMManager.getMessageManager().createVideoMessage(path, type, duration, snapshotPath);
        V2TIMManager.getMessageManager().sendMessage(msg, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                JSONObject res = new JSONObject();
                res.put("code",i);
                res.put("errMsg",s);
                res.put("msgId","");
                res.put("type","sendVideoMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                JSONObject res = new JSONObject();
                res.put("code",0);
                res.put("errMsg","");
                res.put("msgId",msg.getMsgID());
                res.put("type","sendVideoMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int i) {
                JSONObject res = new JSONObject();
                res.put("progress",i);
                res.put("type","sendVideoMessageProgress");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
        mMessageList.add(msg);
    }
    /**
     * The file message uses the path together with a separate display fileName, which defaults to
     * "".
     */
    public void sendFileMessage(JSONObject options, final JSCallback jsCallback){
        String path = "";
        if(options.containsKey("path")){
            path = options.getString("path");
        }
        String userId = null;
        if(options.containsKey("userId")){
            userId = options.getString("userId");
        }
        String groupId = null;
        if(options.containsKey("groupId")){
            groupId = options.getString("groupId");
        }
        String fileName = "";
        if(options.containsKey("fileName")){
            fileName = options.getString("fileName");
        }
        int priority = 0;
        if(options.containsKey("priority")){
            priority = options.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if(options.containsKey("onlineUserOnly")){
            onlineUserOnly = options.getBoolean("onlineUserOnly");
        }
        V2TIMMessage msg = V2TIMManager.getMessageManager().createFileMessage(path, fileName);
        V2TIMManager.getMessageManager().sendMessage(msg, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                JSONObject res = new JSONObject();
                res.put("code",i);
                res.put("errMsg",s);
                res.put("msgId","");
                res.put("type","sendFileMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                JSONObject res = new JSONObject();
                res.put("code",0);
                res.put("errMsg","");
                res.put("msgId",msg.getMsgID());
                res.put("type","sendFileMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int i) {
                JSONObject res = new JSONObject();
                res.put("progress",i);
                res.put("type","sendFileMessageProgress");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
        mMessageList.add(msg);
    }
    /**
     * The description is read from the key "des", not "desc".
     */
    public void sendLocationMessage(JSONObject options, final JSCallback jsCallback){
        String desc = "";
        if(options.containsKey("des")){
            desc = options.getString("des");
        }
        float longitude = 0.0f;
        if(options.containsKey("longitude")){
            // The coordinates are held as float, which keeps about 7 significant digits. For
            // example, 116.397128 becomes roughly 116.39713.
            longitude = options.getFloatValue("longitude");
        }
        float latitude = 0.0f;
        if(options.containsKey("latitude")){
            latitude = options.getFloatValue("latitude");
        }
        String userId = null;
        if(options.containsKey("userId")){
            userId = options.getString("userId");
        }
        String groupId = null;
        if(options.containsKey("groupId")){
            groupId = options.getString("groupId");
        }
        int priority = 0;
        if(options.containsKey("priority")){
            priority = options.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if(options.containsKey("onlineUserOnly")){
            onlineUserOnly = options.getBoolean("onlineUserOnly");
        }
        V2TIMMessage msg = V2TIMManager.getMessageManager().createLocationMessage(desc,longitude,latitude);
        V2TIMManager.getMessageManager().sendMessage(msg, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                JSONObject res = new JSONObject();
                res.put("code",i);
                res.put("errMsg",s);
                res.put("msgId","");
                // Results from the location send carry the type "sendFileMessage". JS listeners
                // key on this string, so changing it changes which handler receives them.
                res.put("type","sendFileMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                JSONObject res = new JSONObject();
                res.put("code",0);
                res.put("errMsg","");
                res.put("msgId",msg.getMsgID());
                res.put("type","sendFileMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int i) {
                JSONObject res = new JSONObject();
                res.put("progress",i);
                // Progress here is also reported as "sendFileMessageProgress".
                res.put("type","sendFileMessageProgress");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
        mMessageList.add(msg);
    }
    /**
     * Sends text that mentions the users in userIdList. Without the key the list is empty, so no
     * one is mentioned.
     */
    public void sendTextAtMessage(JSONObject options, final JSCallback jsCallback){
        String text = "";
        if(options.containsKey("textMsg")){
            text = options.getString("textMsg");
        }
        JSONArray array = new JSONArray();
        if(options.containsKey("userIdList")){
            array = options.getJSONArray("userIdList");
        }
        List atUserList = new ArrayList();
        // Elements are copied as raw Objects, with no conversion to String, into a raw List that
        // is handed to the SDK.
        for (Object a:array) {
            atUserList.add(a);
        }
        String userId = null;
        if(options.containsKey("userId")){
            userId = options.getString("userId");
        }
        String groupId = null;
        if(options.containsKey("groupId")){
            groupId = options.getString("groupId");
        }
        int priority = 0;
        if(options.containsKey("priority")){
            priority = options.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if(options.containsKey("onlineUserOnly")){
            onlineUserOnly = options.getBoolean("onlineUserOnly");
        }
        V2TIMMessage msg =  V2TIMManager.getMessageManager().createTextAtMessage(text,atUserList);
        V2TIMManager.getMessageManager().sendMessage(msg, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                JSONObject res = new JSONObject();
                res.put("code",i);
                res.put("errMsg",s);
                res.put("msgId","");
                res.put("type","sendTextAtMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                JSONObject res = new JSONObject();
                res.put("code",0);
                res.put("errMsg","");
                res.put("msgId",msg.getMsgID());
                res.put("type","sendTextAtMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int i) {
                JSONObject res = new JSONObject();
                res.put("progress",i);
                // Progress uses the same type as the final result, "sendTextAtMessage". JS has to
                // check for the "progress" or "code" key to tell the two apart.
                res.put("type","sendTextAtMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
        mMessageList.add(msg);
    }

}
