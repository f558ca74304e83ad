package com.tx.im;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bridges the IM SDK to Weex JS callers. Every reply is a JSON object with "code" (0 on success,
 * the SDK error code otherwise), "errMsg" and a "type" naming the call that produced it.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {
    private final static String TAG = IMMessageMgr.class.getSimpleName();
    private List<V2TIMMessage> mMessageList;
    /**
     * Holds the list from the last successful getGroupApplicationList. Accept and refuse look
     * entries up here by the "index" sent to JS, so that call must have succeeded before either of
     * them runs.
     */
    private List<V2TIMGroupApplication> mApplicationGroupList;

    /**
     * Fetches pending group join applications, caches them for accept/refuse and sends them to JS.
     * Each entry carries an "index" that JS passes back to pick which application to act on.
     */
    public void getGroupApplicationList(final JSCallback jsCallback) {
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                // The cached list and the loop below read the same result list, so each emitted
                // "index" is exactly that entry's position in the cache.
                mApplicationGroupList = v2TIMGroupApplicationResult.getGroupApplicationList();
                JSONObject result = new JSONObject();
                try{
                    List<JSONObject> applicationList = new ArrayList<>();
                    int index = 0;
                    for (V2TIMGroupApplication application : v2TIMGroupApplicationResult.getGroupApplicationList()) {
                        JSONObject groupApplication = new JSONObject();
                        groupApplication.put("groupId", application.getGroupID());
                        groupApplication.put("fromUser", application.getFromUser());
                        groupApplication.put("fromUserName", application.getFromUserNickName());
                        groupApplication.put("fromUserAvatar", application.getFromUserFaceUrl());
                        groupApplication.put("toUser", application.getToUser());
                        groupApplication.put("addTime", application.getAddTime());
                        groupApplication.put("requestMsg", application.getRequestMsg());
                        groupApplication.put("handledMsg", application.getHandledMsg());
                        groupApplication.put("getType", application.getType());
                        groupApplication.put("handleStatus", application.getHandleStatus());
                        groupApplication.put("handleResult", application.getHandleResult());
                        // The index counts from 0 in list order. For three applications JS
                        // receives 0, 1 and 2, which match mApplicationGroupList.get(0..2).
                        groupApplication.put("index", index);
                        applicationList.add(groupApplication);
                        index++;
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("groupApplicationList", applicationList);
                    result.put("type", "getGroupApplicationList");

                    if (jsCallback != null) {
                        // invokeAndKeepAlive leaves the JS callback usable after this call, so the
                        // same JS function can receive later replies.
                        jsCallback.invokeAndKeepAlive(result);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int code, final String message) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", message);
                result.put("type", "getGroupApplicationList");

                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    }


    /**
     * Accepts the cached application at options.index. The index defaults to 0 and the reason
     * defaults to "".
     */
    public void acceptGroupApplication(JSONObject options,final JSCallback jsCallback) {
        int index = options.containsKey("index") ? options.getIntValue("index") : 0;
        V2TIMGroupApplication application = new V2TIMGroupApplication();
        // An index outside 0..size-1 does not throw. The SDK then receives the blank application
        // built above instead of a cached one. With a cache of 2 entries, index 2 or -1 takes this
        // path.
        if (index >= 0 && index < mApplicationGroupList.size()) {
            application = mApplicationGroupList.get(index);
        }
        String reason = options.containsKey("reason")?options.getString("reason"):"";
        V2TIMManager.getGroupManager().acceptGroupApplication(application, reason, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "acceptGroupApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onError(final int code, final String message) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", message);
                result.put("type", "acceptGroupApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    }


    /**
     * Refuses the cached application at options.index, using the same index default and range rule
     * as acceptGroupApplication.
     */
    public void refuseGroupApplication(JSONObject options, final JSCallback jsCallback) {
        int index = options.containsKey("index") ? options.getIntValue("index") : 0;
        V2TIMGroupApplication application = new V2TIMGroupApplication();
        // Out-of-range indexes fall through to the blank application, just as in
        // acceptGroupApplication.
        if (index >= 0 && index < mApplicationGroupList.size()) {
            application = mApplicationGroupList.get(index);
        }
        String reason = options.containsKey("reason")?options.getString("reason"):"";
        V2TIMManager.getGroupManager().refuseGroupApplication(application, reason, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "refuseGroupApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onError(final int code, final String message) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", message);
                result.put("type", "refuseGroupApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    }


    /**
     * Marks all group applications as read. No options are needed.
     */
    public void setGroupApplicationRead(final JSCallback jsCallback){
        V2TIMManager.getGroupManager().setGroupApplicationRead(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "setGroupApplicationRead");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onError(final int code, final String message) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", message);
                result.put("type", "setGroupApplicationRead");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    }

    /**
     * Pages through conversations. The "nextSeq" in the reply is the cursor to send back for the
     * next page. Both nextSeq and count default to 0 when absent.
     */
    public void getConversationList(JSONObject options, final JSCallback jsCallback) {

        int nextSeq = options.containsKey("nextSeq")?options.getIntValue("nextSeq"):0;
        int count = options.containsKey("count")?options.getIntValue("count"):0;
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult conversationResult) {
                JSONObject result = new JSONObject();
                try{
                    List<JSONObject> conversationList = new ArrayList<>();
                    for (V2TIMConversation v2TIMConversation : conversationResult.getConversationList()) {
                            JSONObject conversation = new JSONObject();
                            conversation.put("showName",v2TIMConversation.getShowName());
                            // groupId, avatar and lastMessage are added only when non-null, so JS
                            // must treat these keys as optional. For example, a one-to-one
                            // conversation has no group ID.
                            if (v2TIMConversation.getGroupID() != null) {
                                conversation.put("groupId",v2TIMConversation.getGroupID());
                            }
                            if (v2TIMConversation.getFaceUrl() != null) {
                                conversation.put("avatar",v2TIMConversation.getFaceUrl());
                            }
                            conversation.put("conversationId",v2TIMConversation.getConversationID());
                            if (v2TIMConversation.getLastMessage() != null) {
                                // Uses the same message-to-JSON conversion as elsewhere, so
                                // lastMessage has the same shape as other message objects sent to
                                // JS.
                                conversation.put("lastMessage",convertMessageToObj(v2TIMConversation.getLastMessage()));
                            }
                            conversation.put("recvOpt",v2TIMConversation.getRecvOpt());
                            conversation.put("unreadCount",v2TIMConversation.getUnreadCount());
                            conversation.put("userId",v2TIMConversation.getUserID());
                            // The key is spelled "drafText". JS readers depend on this exact key,
                            // so renaming it would break them.
                            conversation.put("drafText",v2TIMConversation.getDraftText());
                            conversation.put("draftTimestamp",v2TIMConversation.getDraftTimestamp());
                            conversation.put("type",v2TIMConversation.getType());
                            conversationList.add(conversation);
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("conversationList", conversationList);
                    // The cursor comes from the SDK result, not from the request, so it advances
                    // even when count was 0.
                    result.put("nextSeq", conversationResult.getNextSeq());
                    result.put("type", "getConversationList");

                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(result);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int code, final String message) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", message);
                result.put("type", "getConversationList");

                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    };
    /**
     * Looks up a single conversation by ID, with "" as the default. Unlike the list call, every
     * string field is emitted only when non-null.
     */
    public void getConversation(JSONObject options, final JSCallback jsCallback){
        String conversationId = options.containsKey("conversationId")?options.getString("conversationId"):"";
        V2TIMManager.getConversationManager().getConversation(conversationId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                JSONObject result = new JSONObject();
                // When the SDK reports success with a null conversation, the reply holds only
                // "type", with no "conversation" key and no "code".
                if (v2TIMConversation != null) {
                    JSONObject conversation = new JSONObject();
                    if (v2TIMConversation.getConversationID() != null) {
                        conversation.put("conversationId", v2TIMConversation.getConversationID());
                    }
                    conversation.put("type",v2TIMConversation.getType());
                    if (v2TIMConversation.getUserID() != null) {
                        conversation.put("userId", v2TIMConversation.getUserID());
                    }
                    if (v2TIMConversation.getGroupID() != null) {
                        conversation.put("groupId", v2TIMConversation.getGroupID());
                    }
                    if (v2TIMConversation.getShowName() != null) {
                        conversation.put("showName", v2TIMConversation.getShowName());
                    }
                    if (v2TIMConversation.getFaceUrl() != null) {
                        conversation.put("avatar", v2TIMConversation.getFaceUrl());
                    }
                    if (v2TIMConversation.getLastMessage() != null) {
                        conversation.put("lastMessage",convertMessageToObj(v2TIMConversation.getLastMessage()));
                    }
                    conversation.put("unreadCount", v2TIMConversation.getUnreadCount());

                    result.put("conversation", conversation);
                }
                result.put("type", "getConversation");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onError(final int code, final String message) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", message);
                result.put("type", "getConversationList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    }

    /**
     * Deletes a conversation by ID. A missing conversationId becomes "", and the SDK result is
     * passed through unchanged.
     */
    public void deleteConversation(JSONObject options, final JSCallback jsCallback) {
        String conversationId = options.containsKey("conversationId")?options.getString("conversationId"):"";
        V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "deleteConversation");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onError(final int code, final String message) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", message);
                result.put("type", "deleteConversation");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    }

    /**
     * Fetches profiles for the IDs in options.userIdList. A missing list becomes an empty array,
     * which is then sent to the SDK as an empty list.
     */
    public void getUsersInfo(JSONObject options,final JSCallback jsCallback) {
        JSONArray ary = new JSONArray();
        JSONArray userIdList = options.containsKey("userIdList")?options.getJSONArray("userIdList"):ary;
        List userIdInfoList = new ArrayList<>();
        // Elements are copied as plain Objects with no type check. A non-string entry reaches the
        // SDK as it is.
        for (Object userId : userIdList) {
            userIdInfoList.add(userId);
        }

        V2TIMManager.getInstance()
                .getUsersInfo(userIdInfoList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfoList) {
                        JSONObject result = new JSONObject();
                        try{
                            List<JSONObject> memberList = new ArrayList<>();
                            for (V2TIMUserFullInfo v2TIMUserFullInfo : v2TIMUserFullInfoList) {
                                JSONObject member =  new JSONObject();
                                member.put("userName",v2TIMUserFullInfo.getNickName());
                                member.put("userAvatar",v2TIMUserFullInfo.getFaceUrl());
                                member.put("signature",v2TIMUserFullInfo.getSelfSignature());
                                member.put("userId",v2TIMUserFullInfo.getUserID());
                                member.put("gender",v2TIMUserFullInfo.getGender());
                                member.put("allowType",v2TIMUserFullInfo.getAllowType());
                                memberList.add(member);
                            }
                            result.put("code",0);
                            result.put("errMsg","");
                            result.put("members",memberList);
                            result.put("type","getUsersInfo");
                            if (jsCallback != null) {
                                jsCallback.invokeAndKeepAlive(result);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(final int code, final String message) {
                        JSONObject result = new JSONObject();
                        result.put("code",code);
                        result.put("errMsg",message);
                        result.put("type","getUsersInfo");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(result);
                        }
                    }
                });
    }

    /**
     * Updates the current user's nickname, avatar and gender. The SDK call is made inside
     * runOnHandlerThread rather than on the caller's thread.
     */
    public void setSelfProfile(final JSONObject options, final JSCallback jsCallback) {
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                String userName = options.containsKey("userName")?options.getString("userName"):"";
                String userAvatar = options.containsKey("userAvatar")?options.getString("userAvatar"):"";
                // getInteger returns a boxed value that is unboxed here. The containsKey check
                // guards only a missing key, not one whose value is null.
                int gender = options.containsKey("gender")?options.getInteger("gender"):0;
                V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                // Absent fields are sent as "" or 0, not left unset, so this call overwrites
                // nickname, avatar and gender every time.
                v2TIMUserFullInfo.setNickname(userName);
                v2TIMUserFullInfo.setFaceUrl(userAvatar);
                v2TIMUserFullInfo.setGender(gender);
                V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                    @Override
                    public void onError(final int code, final String message) {
                        JSONObject result = new JSONObject();
                        result.put("code",code);
                        result.put("errMsg",message);
                        result.put("type","setSelfProfile");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(result);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "modifySelfProfile success");
                        JSONObject result = new JSONObject();
                        result.put("code",0);
                        result.put("errMsg","");
                        result.put("type","setSelfProfile");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(result);
                        }
                    }
                });
            }
        });
    }
    /**
     * Sends a text message to a group. Priority defaults to 0, and onlineUserOnly defaults to
     * false.
     */
    public void sendGroupTextMessage(JSONObject options, final JSCallback jsCallback) {
        String textMsg = options.containsKey("textMsg") ? options.getString("textMsg") : "";
        String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
        int priority = options.containsKey("priority") ? options.getIntValue("priority") : 0;
        // getBoolean returns a boxed Boolean that is unboxed by the ternary, so a present key
        // holding null throws here.
        boolean onlineUserOnly = options.containsKey("onlineUserOnly")?options.getBoolean("onlineUserOnly"):false;
        final V2TIMMessage v2TIMMessage =  V2TIMManager.getMessageManager().createTextMessage(textMsg);
        // The receiver argument is "" and the group ID is set, which makes this a group send. The
        // offline push info is null.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, "", groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                if (jsCallback != null) {
                    JSONObject result = new JSONObject();
                    result.put("code", 0);
                    result.put("errMsg", "");
                    // Reads the ID from the message created before sending, not from the callback
                    // parameter. On failure, msgId is reported as "".
                    result.put("msgId",v2TIMMessage.getMsgID());
                    result.put("type","sendGroupTextMessage");
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onError(final int i, final String s) {
                if (jsCallback != null) {
                    JSONObject result = new JSONObject();
                    result.put("code", i);
                    result.put("errMsg",s);
                    result.put("msgId","");
                    result.put("type","sendGroupTextMessage");
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        });
        // Runs right after sendMessage returns, before the send callback has necessarily fired.
        mMessageList.add(v2TIMMessage);
    }

    /**
     * Sends a group custom message whose payload is the customMsg string as bytes.
     */
    public void sendGroupCustomMessage(JSONObject options, final JSCallback jsCallback) {
        String customMsg = options.containsKey("customMsg") ? options.getString("customMsg") : "";
        // getBytes() uses the platform default charset, so the receiver must decode with the same
        // charset. On Android this is UTF-8.
        byte[] data = customMsg.getBytes();
        String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
        int priority = options.containsKey("priority") ? options.getIntValue("priority") : 0;
        boolean onlineUserOnly = options.containsKey("onlineUserOnly")?options.getBoolean("onlineUserOnly"):false;

        final V2TIMMessage v2TIMMessage =  V2TIMManager.getMessageManager().createCustomMessage(data);
        // Same addressing as sendGroupTextMessage: the receiver is "" and the group ID is set.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, "", groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                if (jsCallback != null) {
                    JSONObject result = new JSONObject();
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("msgId",v2TIMMessage.getMsgID());
                    result.put("type","sendGroupCustomMessage");
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onError(final int i, final String s) {
                if (jsCallback != null) {
                    JSONObject result = new JSONObject();
                    result.put("code", i);
                    result.put("errMsg",s);
                    result.put("msgId","");
                    result.put("type","sendGroupCustomMessage");
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        });
        mMessageList.add(v2TIMMessage);
    }



    /**
     * Sends a one-to-one text message. The user ID is set, and the group ID is passed as "".
     */
    public void sendC2CTextMessage(JSONObject options, final JSCallback jsCallback) {
        String textMsg = options.containsKey("textMsg") ? options.getString("textMsg") : "";
        String userId = options.containsKey("userId") ? options.getString("userId") : "";
        // Unlike the group senders, this uses getInteger, so a present "priority" key with a null
        // value fails on unboxing instead of becoming 0.
        int priority = options.containsKey("priority") ? options.getInteger("priority") : 0;
        boolean onlineUserOnly = options.containsKey("onlineUserOnly")?options.getBoolean("onlineUserOnly"):false;
        final V2TIMMessage v2TIMMessage =  V2TIMManager.getMessageManager().createTextMessage(textMsg);
        // Passing the user ID and "" for the group selects a one-to-one send.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, "", priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                if (jsCallback != null) {
                    JSONObject result = new JSONObject();
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("msgId",v2TIMMessage.getMsgID());
                    result.put("type","sendC2CTextMessage");
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onError(final int i, final String s) {
                if (jsCallback != null) {
                    JSONObject result = new JSONObject();
                    result.put("code", i);
                    result.put("errMsg",s);
                    result.put("msgId","");
                    result.put("type","sendC2CTextMessage");
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        });
        mMessageList.add(v2TIMMessage);
    }



}
