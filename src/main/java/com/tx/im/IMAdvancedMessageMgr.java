/*
 * Connects a Weex page to the Tencent IM v2 SDK in both directions. SDK listener callbacks for
 * messages, groups, friends and connection state become JSON events. Methods called from JS read
 * option keys, call an SDK manager and reply on the caller's JSCallback. Each event kind goes to
 * its own callback and falls back to mJsCallBack when that one is null. initialize must run first:
 * it sets the user ID used for login and download paths and resets the message caches. Revoke,
 * local delete, application accept/refuse and history paging all read state left by earlier calls.
 */
package com.tx.im;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendGroup;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import java.io.File;
import java.util.ArrayList;
import java.util.FormatFlagsConversionMismatchException;
import java.util.List;
import java.util.Map;

/**
 * Turns group and SDK status events into fastjson objects and passes them to JavaScript through
 * JSCallback. Every payload has a string "type" that names the event, and the JS side routes on
 * that key.
 *
 * 高级消息管理类
 *
 * 消息高级接口实现类
 *
 * Listens for advanced IM events and bridges group-management calls to Weex. Every public method
 * reports through its JSCallback, with the result tagged by a "type" field that names the method.
 *
 * Bridges the IM SDK to Weex JS callers. Every reply is a JSON object with "code" (0 on success,
 * the SDK error code otherwise), "errMsg" and a "type" naming the call that produced it.
 *
 * Bridges JS calls to the IM SDK. Each method reads optional keys from a JSONObject, applies
 * defaults, and reports back through a kept-alive JSCallback as {code, errMsg, type, ...}, where
 * code is 0 on success.
 *
 * This bridges friend and group calls from the SDK to the Weex JS side. Every result object
 * carries "code", "errMsg" and "type", where "type" names the originating method. A "code" of 0
 * means success. On error, "code" and "errMsg" are the SDK's own values.
 *
 * Bridges the IM SDK's friendship and message managers to Weex JS callers. Every method reports
 * back through the JS callback with a "type" field naming the method, "code" (0 on success,
 * otherwise the SDK error code) and "errMsg" (empty on success, otherwise the SDK description).
 *
 * Bridges the Tencent IM message manager to Weex JavaScript. Each action replies through the
 * JSCallback with "code", "errMsg" and "type", and code 0 means success. The class is also the
 * SDK's advanced message listener.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {

    /**
     * Log tag for Log calls and printDebugLog. Its text is the simple name of IMMessageMgr, so log
     * lines from this class appear under that name.
     */
    private static final String TAG                          = IMMessageMgr.class.getSimpleName();
    private static final int    REFRESH_AUDIENCE_INTERVAL_MS = 2000;

    /**
     * Only the application context is kept, so this long-lived manager does not hold on to
     * whatever Context (for example an Activity) was passed in.
     */
    private              Context                     mContext;
    /**
     * Rebuilt on every initialize call. Only the log level is set on it before it is handed to
     * initSDK.
     */
    private              V2TIMSDKConfig              mTIMSdkConfig;
    /**
     * Static, so every instance shares it. It is set true by a successful login and is not set
     * back to false anywhere in this class.
     */
    private static       boolean                     mConnectSuccess    = false;
    /**
     * 是否已登录成功
     */
    private              boolean                     mLoginSuccess      = false;
    /**
     * Messages sent through this instance. Each send method appends its message here, and
     * revokeMessage and deleteMessageFromLocalStorage find their target here by msgId. initialize
     * replaces the list with an empty one.
     */
    private              List<V2TIMMessage>          mMessageList = new ArrayList<>();

    /**
     * Bound to the main looper in the constructor. runOnHandlerThread posts through it, so those
     * runnables execute on the main thread.
     */
    private Handler           mHandler;
    /**
     * Wall-clock time in ms from System.currentTimeMillis of the latest onMemberEnter callback. It
     * stays 0 until one arrives.
     */
    private long              mLastEnterAudienceTimeMS = 0;
    /**
     * Wall-clock time in ms of the latest onMemberLeave callback. It stays 0 until one arrives.
     */
    private long              mLastExitAudienceTimeMS  = 0;

    /**
     * Set by initialize. It is used for login and as the middle part of every local media path
     * built in onRecvNewMessage and convertMessageToObj, so files land in per-user names.
     */
    private String mSelfUserID;
    /**
     * Set by initialize and read only by login.
     */
    private String mSelfUserSig;
    
    /**
     * 最近操作的群组
     */
    private String mGroupID;    

    /**
     * Paging cursor for getC2CHistoryMessageList. It holds the last message of the previous page
     * and is passed to the SDK as the message to continue from. null means start from the newest
     * message. A single cursor serves every userId.
     */
    private V2TIMMessage msgForC2CGet;
    /**
     * Paging cursor for getGroupHistoryMessageList. It works like msgForC2CGet but for group
     * history, and one cursor serves every groupId.
     */
    private V2TIMMessage msgForGroupGet;
    /**
     * Every message returned by C2C history pages since the last reset. A msgId from JS is looked
     * up here to move the cursor.
     */
    private List<V2TIMMessage> mMessageForC2CList = new ArrayList<>();
    /**
     * Every message returned by group history pages since the last reset. It is used to resolve
     * msgId the same way as the C2C list.
     */
    private List<V2TIMMessage> mMessageForGroupList = new ArrayList<>();
    /**
     * Replaced by each successful getFriendApplicationList. Accept, refuse and delete of friend
     * applications search it by userId, so they find nothing until that list call has succeeded.
     */
    private List<V2TIMFriendApplication> mApplicationFriendList = new ArrayList<>();
    /**
     * Holds the list from the last successful getGroupApplicationList. Accept and refuse look
     * entries up here by the "index" sent to JS; until that call has succeeded the list is empty.
     */
    private List<V2TIMGroupApplication> mApplicationGroupList = new ArrayList<>();

    /**
     * Dedicated receiver for message events from onRecvNewMessage and onRecvMessageRevoked. When
     * it is null, those events go to mJsCallBack.
     */
    public JSCallback messageCallback;
    /**
     * Fallback receiver for message, group and friend events whose dedicated callback is null. It
     * is also the only receiver of the SDK connection events wired in initialize.
     */
    public JSCallback mJsCallBack;
    /**
     * Dedicated receiver for group listener events. When it is null, they go to mJsCallBack.
     */
    public JSCallback groupCallback;
    /**
     * Dedicated receiver for friendship listener events. When it is null, they go to mJsCallBack.
     */
    public JSCallback friendCallback;

    /**
     * Does not touch the SDK. Listeners are attached later by onIMMessage or the set/add methods,
     * and the SDK is set up by initialize.
     */
    public IMAdvancedMessageMgr(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * Attaches this object as the message listener and installs fresh group and friend listeners.
     * It then makes the given callback the fallback for all three kinds. Events only reach it
     * while the matching dedicated callback is null.
     */
    public void onIMMessage(JSCallback callback) {
		V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
        setGroupListenerAction();
        setFriendListenerAction();
        mJsCallBack = callback;
	}

    /**
     * Stores the dedicated message callback and registers this object with the message manager.
     * Events then go here instead of to mJsCallBack.
     */
    public void addAdvancedMsgListener(JSCallback callback) {
        messageCallback = callback;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
    }

    /**
     * Stores the dedicated group callback, then installs a new SDK group listener that reports
     * through groupCallFunc.
     */
    public void setGroupListener(JSCallback callback) {
        groupCallback = callback;
        setGroupListenerAction();
    }

    /**
     * Stores the dedicated friend callback, then installs a new SDK friendship listener that
     * reports through friendCallFunc.
     */
    public void setFriendListener(JSCallback callback) {
        friendCallback = callback;
        setFriendListenerAction();
    }

    /**
     * Clears the dedicated callback and also detaches this object from the message manager.
     * Message events then stop for mJsCallBack as well, until a listener is added again.
     */
    public void removeAdvancedMsgListener() {
        messageCallback = null;
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this);
    }

    /**
     * Clearing the SDK's group listener removes the only listener installed by
     * setGroupListenerAction. Group events stop for mJsCallBack too, not just for the dedicated
     * callback.
     */
    public void removeGroupListener() {
        groupCallback = null;
        V2TIMManager.getInstance().setGroupListener(null);
    }

    /**
     * Clears the SDK friendship listener as well as the dedicated callback, so the fallback stops
     * receiving friend events too.
     */
    public void removeFriendListener() {
        friendCallback = null;
        V2TIMManager.getFriendshipManager().setFriendListener(null);
    }

    /**
     * Picks the receiver for a message event: messageCallback first, then mJsCallBack. If both are
     * null the event is dropped silently. invokeAndKeepAlive leaves the JS callback usable for
     * later events.
     */
    public void messageCallFunc(JSONObject json) {
            if (messageCallback != null) {
                messageCallback.invokeAndKeepAlive(json);
            } else if (mJsCallBack != null) {
                mJsCallBack.invokeAndKeepAlive(json);
            }
        }

    /**
     * Same routing rule as messageCallFunc, with groupCallback preferred over mJsCallBack. The
     * event is dropped when both are null.
     */
    public void groupCallFunc(JSONObject json) {
            if (groupCallback != null) {
                groupCallback.invokeAndKeepAlive(json);
            } else if (mJsCallBack != null) {
                mJsCallBack.invokeAndKeepAlive(json);
            }
        }

    /**
     * Same routing rule as messageCallFunc, with friendCallback preferred over mJsCallBack. The
     * event is dropped when both are null.
     */
    public void friendCallFunc(JSONObject json) {
            if (friendCallback != null) {
                friendCallback.invokeAndKeepAlive(json);
            } else if (mJsCallBack != null) {
                mJsCallBack.invokeAndKeepAlive(json);
            }
        }

    /**
     * Installs a new friendship listener, replacing any earlier one on the SDK. Each notification
     * becomes one JSON event sent through friendCallFunc.
     */
    public void setFriendListenerAction() {
        V2TIMManager.getFriendshipManager().setFriendListener(new V2TIMFriendshipListener() {

            // 添加好友申请通知
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                // Builds one object per application. Keys whose SDK value is null are left out, so
                // JS must treat userId, userName, addSource, addWording and userAvatar as
                // optional.
                JSONObject json = new JSONObject();
                List<JSONObject> all = new ArrayList<JSONObject>();
                for(V2TIMFriendApplication item: applicationList) {
                    JSONObject json1 = new JSONObject();
                    if (item.getUserID() != null) {
                        json1.put("userId", item.getUserID());
                    }
                    if (item.getNickname() != null) {
                        json1.put("userName", item.getNickname());
                    }
                    if (item.getAddSource() != null) {
                        json1.put("addSource", item.getAddSource());
                    }
                    if (item.getAddWording() != null) {
                        json1.put("addWording", item.getAddWording());
                    }
                    if (item.getFaceUrl() != null) {
                        json1.put("userAvatar", item.getFaceUrl());
                    }
                    all.add(json1);
                }
                json.put("applicationList", all);
                json.put("type", "onFriendApplicationListAdded");
                friendCallFunc(json);
            }

            // 删除好友申请通知
            @Override
            public void onFriendApplicationListDeleted(List<String> userIDList) {
                JSONObject json = new JSONObject();
                // The key here is "userIdList". The friend and blacklist deletion events below use
                // "userIDList", and JS handlers must match each spelling as sent.
                json.put("userIdList",userIDList);
                json.put("type", "onFriendApplicationListDeleted");
                friendCallFunc(json);
            }

            // 标记已读通知
            @Override
            public void onFriendApplicationListRead() {
                JSONObject json = new JSONObject();
                json.put("type", "onFriendApplicationListRead");
                friendCallFunc(json);
            }

            // 添加好友通知
            @Override
            public void onFriendListAdded(List<V2TIMFriendInfo> infoList) {
                // Each friend becomes one object. userFullInfo carries only gender, selfSignature
                // and allowType from the profile; nickname and avatar are not included.
                JSONObject json = new JSONObject();
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (V2TIMFriendInfo item : infoList) {
                    JSONObject json1 = new JSONObject();
                    if (item.getUserID() != null) {
                        json1.put("userId", item.getUserID());
                    }
                    // getFriendGroups is placed as-is, so it serializes as a JSON array of group
                    // names.
                    if (item.getFriendGroups() != null) {
                        json1.put("friendGroups", item.getFriendGroups());
                    }
                    if (item.getFriendRemark() != null) {
                        json1.put("friendRemark", item.getFriendRemark());
                    }
                    // userFullInfo is present only when the SDK supplied a profile for this
                    // friend.
                    if (item.getUserProfile() != null) {
                        JSONObject json2 = new JSONObject();
                        json2.put("gender", item.getUserProfile().getGender());
                        json2.put("selfSignature", item.getUserProfile().getSelfSignature());
                        json2.put("allowType", item.getUserProfile().getAllowType());
                        json1.put("userFullInfo", json2);
                    }
                    all.add(json1);
                }
                json.put("infoList", all);
                json.put("type", "onFriendListAdded");
                friendCallFunc(json);
            }

            // 删除好友通知
            @Override
            public void onFriendListDeleted(List<String> userIDList) {
                JSONObject json = new JSONObject();
                json.put("userIDList", userIDList);
                json.put("type", "onFriendListDeleted");
                friendCallFunc(json);
            }

            // 添加黑名单通知
            @Override
            public void onBlackListAdd(List<V2TIMFriendInfo> infoList) {
                JSONObject json = new JSONObject();
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (V2TIMFriendInfo item : infoList) {
                    JSONObject json1 = new JSONObject();
                    if (item.getUserID() != null) {
                        json1.put("userId", item.getUserID());
                    }
                    if (item.getFriendGroups() != null) {
                        json1.put("friendGroups", item.getFriendGroups());
                    }
                    if (item.getFriendRemark() != null) {
                        json1.put("friendRemark", item.getFriendRemark());
                    }
                    if (item.getUserProfile() != null) {
                        JSONObject json2 = new JSONObject();
                        json2.put("gender", item.getUserProfile().getGender());
                        json2.put("selfSignature", item.getUserProfile().getSelfSignature());
                        json2.put("allowType", item.getUserProfile().getAllowType());
                        json1.put("userFullInfo", json2);
                    }
                    all.add(json1);
                }
                json.put("infoList", all);
                // The event type is "onBlackListAdded", which is not the same as the callback name
                // onBlackListAdd. JS routes on this string.
                json.put("type", "onBlackListAdded");
                friendCallFunc(json);
            }

            // 删除黑名单通知
            @Override
            public void onBlackListDeleted(List<String> userIDList) {
                JSONObject json = new JSONObject();
                json.put("userIDList", userIDList);
                json.put("type", "onBlackListDeleted");
                friendCallFunc(json);
            }

                   //好友资料变更通知
            @Override
            public void onFriendInfoChanged(List<V2TIMFriendInfo> infoList) {
                // Same per-friend shape as onFriendListAdded, tagged "onFriendInfoChanged". A list
                // of N changed friends gives N entries in one event.
                JSONObject json = new JSONObject();
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (V2TIMFriendInfo item : infoList) {
                    JSONObject json1 = new JSONObject();
                    if (item.getUserID() != null) {
                        json1.put("userId", item.getUserID());
                    }
                    if (item.getFriendGroups() != null) {
                        json1.put("friendGroups", item.getFriendGroups());
                    }
                    if (item.getFriendRemark() != null) {
                        json1.put("friendRemark", item.getFriendRemark());
                    }
                    if (item.getUserProfile() != null) {
                        JSONObject json2 = new JSONObject();
                        json2.put("gender", item.getUserProfile().getGender());
                        json2.put("selfSignature", item.getUserProfile().getSelfSignature());
                        json2.put("allowType", item.getUserProfile().getAllowType());
                        json1.put("userFullInfo", json2);
                    }
                    all.add(json1);
                }
                json.put("infoList", all);
                json.put("type", "onFriendInfoChanged");
                friendCallFunc(json);
            }
        });
    }    

    /**
     * 2、群组事件监听
     */
    public void setGroupListenerAction(){
        // Installs a new group listener, replacing any earlier one. Every callback below reports
        // through groupCallFunc.
        V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberEnter(groupID, memberList);
                // Recorded once per batch, before the per-member events are sent.
                mLastEnterAudienceTimeMS = System.currentTimeMillis();
                //memberList是观众列表
                for(V2TIMGroupMemberInfo rawMember : memberList){
                    // The AudienceInfo instance only stages the three fields copied into
                    // memberJson below; it is not kept.
                    AudienceInfo audienceInfo = new AudienceInfo();
                    audienceInfo.userID = rawMember.getUserID();
                    audienceInfo.userName = rawMember.getNickName();
                    audienceInfo.userAvatar = rawMember.getFaceUrl();
                    JSONObject memberJson = new JSONObject();
                    memberJson.put("userId", audienceInfo.userID);
                    memberJson.put("userName", audienceInfo.userName);
                    memberJson.put("userAvatar", audienceInfo.userAvatar);
                    // Member enter and exit events use the key "groupId". The other group events
                    // here use "groupID".
                    memberJson.put("groupId", groupID);
                    memberJson.put("type","onGroupMemberEnter");

                    //通过JSCallback回调给小程序
                    groupCallFunc(memberJson);
                }
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                super.onMemberLeave(groupID, member);
                // Updated before the event is built, so the time is set even if no JS callback is
                // registered.
                mLastExitAudienceTimeMS = System.currentTimeMillis();

                AudienceInfo audienceInfo = new AudienceInfo();
                audienceInfo.userID = member.getUserID();
                audienceInfo.userName = member.getNickName();
                audienceInfo.userAvatar = member.getFaceUrl();
                JSONObject memberJson = new JSONObject();
                memberJson.put("userId", audienceInfo.userID);
                memberJson.put("userName", audienceInfo.userName);
                memberJson.put("userAvatar", audienceInfo.userAvatar);
                memberJson.put("groupId", groupID);
                // Exit is reported as "onGroupMemberExit", which differs from the SDK callback
                // name onMemberLeave.
                memberJson.put("type", "onGroupMemberExit");
                //通过JSCallback回调给小程序
                groupCallFunc(memberJson);
            }

            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                super.onGroupDismissed(groupID, opUser);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                // Dismissal is reported as "onGroupDestroyed". The operator passed by the SDK is
                // not included.
                json.put("type", "onGroupDestroyed");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberInvited(groupID, opUser, memberList);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);

                // Only non-null fields of the operator are copied. The friend remark goes out
                // under the key "friendMark".
                JSONObject opUserJson = new JSONObject();
                String faceUrl = opUser.getFaceUrl();
                if (faceUrl != null) opUserJson.put("userAvatar", faceUrl);
                String nickName = opUser.getNickName();
                if (nickName != null) opUserJson.put("userName", nickName);
                String nameCard = opUser.getNameCard();
                if (nameCard != null) opUserJson.put("nameCard", nameCard);
                String userID = opUser.getUserID();
                if (userID != null) opUserJson.put("userId", userID);
                String friendRemark = opUser.getFriendRemark();
                if (friendRemark != null) opUserJson.put("friendMark", friendRemark);
                // opUser is attached only when at least one field was non-null. An operator with
                // every field null gives no opUser key at all.
                if (opUserJson.keySet().size() > 0) json.put("opUser", opUserJson);
                List<JSONObject> memberJsonList = new ArrayList<>();
                // Each invited member gives one entry, even when all its fields are null. In that
                // case the entry is an empty object, so memberList length matches the SDK list.
                for (V2TIMGroupMemberInfo member : memberList) {
                    JSONObject memberJson = new JSONObject();
                    String memberFaceUrl = member.getFaceUrl();
                    if (memberFaceUrl != null) memberJson.put("userAvatar", memberFaceUrl);
                    String memberNickName = member.getNickName();
                    if (memberNickName != null) memberJson.put("userName", memberNickName);
                    String memberNameCard = member.getNameCard();
                    if (memberNameCard != null) memberJson.put("nameCard", memberNameCard);
                    String memberUserID = member.getUserID();
                    if (memberUserID != null) memberJson.put("userId", memberUserID);
                    String memberFriendRemark = member.getFriendRemark();
                    if (memberFriendRemark != null) memberJson.put("friendMark", memberFriendRemark);
                    memberJsonList.add(memberJson);
                }
                json.put("memberList", memberJsonList);
                json.put("type", "onMemberInvited");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberKicked(groupID, opUser, memberList);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                // Same operator and member shape as onMemberInvited, tagged "onMemberKicked".
                JSONObject opUserJson = new JSONObject();
                String faceUrl = opUser.getFaceUrl();
                if (faceUrl != null) opUserJson.put("userAvatar", faceUrl);
                String nickName = opUser.getNickName();
                if (nickName != null) opUserJson.put("userName", nickName);
                String nameCard = opUser.getNameCard();
                if (nameCard != null) opUserJson.put("nameCard", nameCard);
                String userID = opUser.getUserID();
                if (userID != null) opUserJson.put("userId", userID);
                String friendRemark = opUser.getFriendRemark();
                if (friendRemark != null) opUserJson.put("friendMark", friendRemark);
                if (opUserJson.keySet().size() > 0) json.put("opUser", opUserJson);
                List<JSONObject> memberJsonList = new ArrayList<>();
                for (V2TIMGroupMemberInfo member : memberList) {
                    JSONObject memberJson = new JSONObject();
                    String memberFaceUrl = member.getFaceUrl();
                    if (memberFaceUrl != null) memberJson.put("userAvatar", memberFaceUrl);
                    String memberNickName = member.getNickName();
                    if (memberNickName != null) memberJson.put("userName", memberNickName);
                    String memberNameCard = member.getNameCard();
                    if (memberNameCard != null) memberJson.put("nameCard", memberNameCard);
                    String memberUserID = member.getUserID();
                    if (memberUserID != null) memberJson.put("userId", memberUserID);
                    String memberFriendRemark = member.getFriendRemark();
                    if (memberFriendRemark != null) memberJson.put("friendMark", memberFriendRemark);
                    memberJsonList.add(memberJson);
                }
                json.put("memberList", memberJsonList);
                json.put("type", "onMemberKicked");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> changeList) {
                super.onMemberInfoChanged(groupID, changeList);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                List<JSONObject> changeInfoList = new ArrayList<>();
                // One entry per changed member. userId is optional and muteTime is always present.
                for (V2TIMGroupMemberChangeInfo changeInfo : changeList) {
                    JSONObject changeInfoJson = new JSONObject();
                    String userID = changeInfo.getUserID();
                    if (userID != null) changeInfoJson.put("userId", userID);
                    // muteTime is forwarded as the SDK gives it, with no unit conversion.
                    changeInfoJson.put("muteTime", changeInfo.getMuteTime());
                    changeInfoList.add(changeInfoJson);
                }
                json.put("changeInfoList", changeInfoList);
                json.put("type", "onMemberInfoChanged");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onGroupCreated(String groupID) {
                super.onGroupCreated(groupID);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                json.put("type", "onGroupCreated");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
                super.onGroupRecycled(groupID, opUser);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                // The recycle event carries only the group and the optional operator object, with
                // no member list.
                JSONObject opUserJson = new JSONObject();
                String faceUrl = opUser.getFaceUrl();
                if (faceUrl != null) opUserJson.put("userAvatar", faceUrl);
                String nickName = opUser.getNickName();
                if (nickName != null) opUserJson.put("userName", nickName);
                String nameCard = opUser.getNameCard();
                if (nameCard != null) opUserJson.put("nameCard", nameCard);
                String userID = opUser.getUserID();
                if (userID != null) opUserJson.put("userId", userID);
                String friendRemark = opUser.getFriendRemark();
                if (friendRemark != null) opUserJson.put("friendMark", friendRemark);
                if (opUserJson.keySet().size() > 0) json.put("opUser", opUserJson);
                json.put("type", "onGroupRecycled");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeList) {
                super.onGroupInfoChanged(groupID, changeList);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                List<JSONObject> changeInfoList = new ArrayList<>();
                // Each entry's "type" holds the SDK change type number, while the outer "type"
                // names the event. JS must not confuse the two levels.
                for (V2TIMGroupChangeInfo changeInfo : changeList) {
                    JSONObject changeInfoJson = new JSONObject();
                    String value = changeInfo.getValue();
                    if (value != null) changeInfoJson.put("value", value);
                    String key = changeInfo.getKey();
                    if (key != null) changeInfoJson.put("key", key);
                    changeInfoJson.put("type", changeInfo.getType());
                    changeInfoList.add(changeInfoJson);
                }
                json.put("changeInfoList", changeInfoList);
                json.put("type", "onGroupInfoChanged");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onReceiveJoinApplication(String groupID, V2TIMGroupMemberInfo member, String opReason) {
                super.onReceiveJoinApplication(groupID, member, opReason);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                // opReason is stored as given by the SDK.
                json.put("opReason", opReason);
                JSONObject memberJson = new JSONObject();
                String faceUrl = member.getFaceUrl();
                if (faceUrl != null) memberJson.put("userAvatar", faceUrl);
                String nickName = member.getNickName();
                if (nickName != null) memberJson.put("userName", nickName);
                String nameCard = member.getNameCard();
                if (nameCard != null) memberJson.put("nameCard", nameCard);
                String userID = member.getUserID();
                if (userID != null) memberJson.put("userId", userID);
                String friendRemark = member.getFriendRemark();
                if (friendRemark != null) memberJson.put("friendMark", friendRemark);
                if (memberJson.keySet().size() > 0) json.put("member", memberJson);
                json.put("type", "onReceiveJoinApplication");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onApplicationProcessed(String groupID, V2TIMGroupMemberInfo opUser, boolean isAgreeJoin, String opReason) {
                super.onApplicationProcessed(groupID, opUser, isAgreeJoin, opReason);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                // isAgreeJoin is sent as a JSON boolean next to the optional operator.
                json.put("isAgreeJoin", isAgreeJoin);
                json.put("opReason", opReason);
                JSONObject opUserJson = new JSONObject();
                String faceUrl = opUser.getFaceUrl();
                if (faceUrl != null) opUserJson.put("userAvatar", faceUrl);
                String nickName = opUser.getNickName();
                if (nickName != null) opUserJson.put("userName", nickName);
                String nameCard = opUser.getNameCard();
                if (nameCard != null) opUserJson.put("nameCard", nameCard);
                String userID = opUser.getUserID();
                if (userID != null) opUserJson.put("userId", userID);
                String friendRemark = opUser.getFriendRemark();
                if (friendRemark != null) opUserJson.put("friendMark", friendRemark);
                if (opUserJson.keySet().size() > 0) json.put("opUser", opUserJson);
                json.put("type", "onApplicationProcessed");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onGrantAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onGrantAdministrator(groupID, opUser, memberList);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                // Same operator and member shape as the invite event. The member list holds the
                // users who were granted administrator.
                JSONObject opUserJson = new JSONObject();
                String faceUrl = opUser.getFaceUrl();
                if (faceUrl != null) opUserJson.put("userAvatar", faceUrl);
                String nickName = opUser.getNickName();
                if (nickName != null) opUserJson.put("userName", nickName);
                String nameCard = opUser.getNameCard();
                if (nameCard != null) opUserJson.put("nameCard", nameCard);
                String userID = opUser.getUserID();
                if (userID != null) opUserJson.put("userId", userID);
                String friendRemark = opUser.getFriendRemark();
                if (friendRemark != null) opUserJson.put("friendMark", friendRemark);
                if (opUserJson.keySet().size() > 0) json.put("opUser", opUserJson);
                List<JSONObject> memberJsonList = new ArrayList<>();
                for (V2TIMGroupMemberInfo member : memberList) {
                    JSONObject memberJson = new JSONObject();
                    String memberFaceUrl = member.getFaceUrl();
                    if (memberFaceUrl != null) memberJson.put("userAvatar", memberFaceUrl);
                    String memberNickName = member.getNickName();
                    if (memberNickName != null) memberJson.put("userName", memberNickName);
                    String memberNameCard = member.getNameCard();
                    if (memberNameCard != null) memberJson.put("nameCard", memberNameCard);
                    String memberUserID = member.getUserID();
                    if (memberUserID != null) memberJson.put("userId", memberUserID);
                    String memberFriendRemark = member.getFriendRemark();
                    if (memberFriendRemark != null) memberJson.put("friendMark", memberFriendRemark);
                    memberJsonList.add(memberJson);
                }
                json.put("memberList", memberJsonList);
                json.put("type", "onGrantAdministrator");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onRevokeAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onRevokeAdministrator(groupID, opUser, memberList);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                // Same shape as onGrantAdministrator, tagged "onRevokeAdministrator".
                JSONObject opUserJson = new JSONObject();
                String faceUrl = opUser.getFaceUrl();
                if (faceUrl != null) opUserJson.put("userAvatar", faceUrl);
                String nickName = opUser.getNickName();
                if (nickName != null) opUserJson.put("userName", nickName);
                String nameCard = opUser.getNameCard();
                if (nameCard != null) opUserJson.put("nameCard", nameCard);
                String userID = opUser.getUserID();
                if (userID != null) opUserJson.put("userId", userID);
                String friendRemark = opUser.getFriendRemark();
                if (friendRemark != null) opUserJson.put("friendMark", friendRemark);
                if (opUserJson.keySet().size() > 0) json.put("opUser", opUserJson);
                List<JSONObject> memberJsonList = new ArrayList<>();
                for (V2TIMGroupMemberInfo member : memberList) {
                    JSONObject memberJson = new JSONObject();
                    String memberFaceUrl = member.getFaceUrl();
                    if (memberFaceUrl != null) memberJson.put("userAvatar", memberFaceUrl);
                    String memberNickName = member.getNickName();
                    if (memberNickName != null) memberJson.put("userName", memberNickName);
                    String memberNameCard = member.getNameCard();
                    if (memberNameCard != null) memberJson.put("nameCard", memberNameCard);
                    String memberUserID = member.getUserID();
                    if (memberUserID != null) memberJson.put("userId", memberUserID);
                    String memberFriendRemark = member.getFriendRemark();
                    if (memberFriendRemark != null) memberJson.put("friendMark", memberFriendRemark);
                    memberJsonList.add(memberJson);
                }
                json.put("memberList", memberJsonList);
                json.put("type", "onRevokeAdministrator");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onQuitFromGroup(String groupID) {
                super.onQuitFromGroup(groupID);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                json.put("type", "onQuitFromGroup");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onReceiveRESTCustomData(String groupID, byte[] customData) {
                super.onReceiveRESTCustomData(groupID, customData);
                // The payload bytes are decoded with the platform default charset, which is UTF-8
                // on Android, and sent as a string.
                String customDataString = new String(customData);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                json.put("customData", customDataString);
                json.put("type", "onReceiveRESTCustomData");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
                super.onGroupAttributeChanged(groupID, groupAttributeMap);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);
                // Attributes are written at the top level next to groupID. An attribute named
                // "groupID" replaces the group ID because it is written later. "type" is written
                // last, so it always names the event. For example, attributes
                // {"level":"3","type":"x"} give level "3" and type "onGroupAttributeChanged".
                for (String key : groupAttributeMap.keySet()) {
                    json.put(key, groupAttributeMap.get(key));
                }
                json.put("type", "onGroupAttributeChanged");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

        });


    }

    /**
     * 3、sdk初始化并登录
     */
    public void initialize(String userID, final String userSig, int sdkAppId, int logLevel, final JSCallback jsCallback, Context context) {
        // Returns without any callback when either credential is null, so JS gets no loginTxIm
        // reply in that case.
        if (userID == null || userSig == null) {
            return;
        }
        // Stored before login runs, because login reads these fields rather than taking
        // parameters.
        mSelfUserID = userID;
        mSelfUserSig = userSig;
        // Fresh lists drop all lookups for earlier sends and history pages. revokeMessage and
        // history msgId resolution only see activity after this call.
        mMessageList = new ArrayList<>();
        mMessageForC2CList  = new ArrayList<>();
        mMessageForGroupList = new ArrayList<>();
        // A new config per call. Only logLevel comes from JS.
        mTIMSdkConfig = new  V2TIMSDKConfig();
        mTIMSdkConfig.setLogLevel(logLevel);
        // Connection events from this listener go straight to mJsCallBack, not through the routing
        // helpers. With no fallback callback set they are dropped.
        boolean ret = V2TIMManager.getInstance().initSDK(mContext, sdkAppId, mTIMSdkConfig, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
                JSONObject json = new JSONObject();
                //SDK正在连接到腾讯云服务器
                json.put("type", "onConnecting");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(json);
                }
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                JSONObject json = new JSONObject();
                //SDK已经成功连接到腾讯云服务器
                json.put("type", "onConnectSuccess");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(json);
                }
            }

            @Override
            public void onConnectFailed(int code, String error) {
                super.onConnectFailed(code, error);
                JSONObject json = new JSONObject();
                //SDK连接服务器失败
                json.put("type", "onConnectFailed");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(json);
                }
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                JSONObject json = new JSONObject();
                //当前用户被踢下线
                json.put("type", "onKickedOffline");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(json);
                }
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                JSONObject json = new JSONObject();
                //用户登录的userSig过期（用户需要重新获取userSig后登录）
                json.put("type", "onUserSigExpired");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(json);
                }
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                super.onSelfInfoUpdated(info);
                JSONObject json = new JSONObject();
                //当前用户的资料已更新
                String selfSignature = info.getSelfSignature();
                // selfSignature is optional. gender and allowType are always sent, and nickname
                // and avatar are not included.
                if (selfSignature != null) json.put("selfSignature", selfSignature);
                json.put("gender", info.getGender());
                json.put("allowType", info.getAllowType());
                json.put("type", "onSelfInfoUpdated");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(json);
                }
            }

        });

        // Login starts only when initSDK reports success. On failure only a log line is written
        // and jsCallback is never invoked.
        if (ret) {
            login(new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    printDebugLog("login failed: %s(%d)", desc, code);
                    // mLoginSuccess is the guard destroyGroup checks, so a failed login blocks
                    // that method.
                    mLoginSuccess = false;
                    JSONObject json = new JSONObject();
                    json.put("code", code);
                    json.put("errMsg", desc);
                    json.put("type","loginTxIm");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(json);
                    }

                }

                @Override
                public void onSuccess() {
                    printDebugLog("login success");
                    // Both flags are set before JS hears of the success, so calls made from the JS
                    // handler see the logged-in state.
                    mLoginSuccess = true;
                    mConnectSuccess = true;
                    JSONObject json = new JSONObject();
                    json.put("code", 0);
                    json.put("errMsg", "");
                    json.put("type","loginTxIm");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(json);
                    }
                }
            });
        } else {
            printDebugLog("init failed");
        }

    }

    // 通过Handler运行Runnable
    public void runOnHandlerThread(final Runnable runnable) {
        // When mHandler is null the runnable is dropped and only an error is logged.
        if (null == mHandler) {
            Log.e(TAG, "runOnHandlerThread -> Handler == null");
        } else {
            mHandler.post(runnable);
        }
    }


    /**
     * 解散群组
     */
    public void destroyGroup(String groupID, JSCallback callback) {
        // Returns with no callback until a login has succeeded. JS gets no reply when it calls
        // this too early.
        if (!mLoginSuccess) {
            return;
        }

        // The dismiss request runs later on the main thread. This method returns before the SDK is
        // called.
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                V2TIMCallback v2TIMCallback = new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        printDebugLog("解散群 {%s} 成功", groupID);
                        // The last group successfully dismissed through this method is remembered
                        // in mGroupID.
                        mGroupID = groupID;

                        JSONObject ret = new JSONObject();
                        ret.put("code", 0);
                        ret.put("errMsg", "");
                        // The type "deleteGroup" is shared with the deleteGroup method. This reply
                        // also carries groupId, so JS can tell which group it is about.
                        ret.put("type", "deleteGroup");
                        ret.put("groupId", groupID);

                        if (null != callback) {
                            callback.invokeAndKeepAlive(ret);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        printDebugLog("解散群 {%s} 失败：%s(%d)", groupID, desc, code);
                        JSONObject ret = new JSONObject();
                        ret.put("code", code);
                        ret.put("errMsg", desc);
                        ret.put("type", "deleteGroup");
                        ret.put("groupId", groupID);

                        if (null != callback) {
                            callback.invokeAndKeepAlive(ret);
                        }
                    }
                };
                // 解散群
                V2TIMManager.getInstance().dismissGroup(groupID, v2TIMCallback);
            }
        });
    }

    /**
     * 获得群成员
     *
     * @param groupId 群组编号
     * @param maxSize 最多取的成员数
     */
    public void getGroupMembers(final String groupId, final int maxSize, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                // Uses the older TIM group and friendship managers rather than the V2 API used
                // elsewhere.
                TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        ArrayList<String> timUserIdList = new ArrayList<>();
                        int count = 0;
                        for (TIMGroupMemberInfo item : timGroupMemberInfos) {
                            // Keeps at most maxSize member IDs in SDK order. With 5 members and
                            // maxSize 3, the first 3 are kept. With maxSize 0 an empty list goes
                            // to the profile lookup.
                            if (count >= maxSize) break;
                            timUserIdList.add(item.getUser());
                            count++;
                        }
                        // The profile request reports straight to cb. Success and failure of this
                        // second step reach the caller without change.
                        TIMFriendshipManager.getInstance().getUsersProfile(timUserIdList, false, cb);
                    }

                    // A failed member fetch is passed on to cb.
                    @Override
                    public void onError(int i, String s) {
                        cb.onError(i, s);
                    }
                });
            }
        });
    }


    /**
     * 获得用户信息
     */
    public void getUserProfile(final ArrayList<String> userIdList, TIMValueCallBack<List<TIMUserProfile>> cb) {
        // Called directly on the current thread, with no handler post, unlike getGroupMembers.
        TIMFriendshipManager.getInstance().getUsersProfile(userIdList, false, cb);
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {

        // Holds the fields common to all message kinds. Each branch below copies them into its own
        // object after setting its own keys.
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
        // groupAtUserList is attached only when the list is non-empty.
        if (v2TIMMessage.getGroupAtUserList().size() > 0) {
            json.put("groupAtUserList", v2TIMMessage.getGroupAtUserList());
        }
        json.put("time", v2TIMMessage.getTimestamp());
        json.put("isSelf", v2TIMMessage.isSelf());
        // Dispatches on the element type. A type not matched by any branch below produces no
        // event.
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            // 普通文本消息
            String msg = v2TIMMessage.getTextElem().getText();
            JSONObject jsonObj = new JSONObject();
            if (msg != null)
                jsonObj.put("msg", msg);
            jsonObj.put("type", "V2TIM_ELEM_TYPE_TEXT");
            // The common object never holds "msg" or "type", so this copy adds keys and does not
            // overwrite. For example the result is {msg:"hi", type:"V2TIM_ELEM_TYPE_TEXT",
            // sender:..., time:..., isSelf:...}.
            for (Map.Entry<String, Object> en : json.entrySet()) {
                jsonObj.put(en.getKey(), en.getValue());
            }
            messageCallFunc(jsonObj);
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            //自定义消息
            byte[] data = v2TIMMessage.getCustomElem().getData();
            String msg = null;
            // The custom payload is decoded with the default charset. When the data is null,
            // customMsg is left out of the event.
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
            List<V2TIMImageElem.V2TIMImage> imageList = imageElem.getImageList();
            // Each entry in the image list is handled separately. One incoming image message can
            // produce several events, each with its own uuid and path.
            for (V2TIMImageElem.V2TIMImage image : imageList) {
                String imageUUID = image.getUUID();
                int imageType = image.getType();
                int imageSize = image.getSize();
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();
                // The path is the download directory text followed directly by the user ID and the
                // UUID, with no separator added here. For example "dir/" + "u1" + "abc" gives
                // "dir/u1abc".
                String imagePath = TUIKitConstants.sharedInstance().getIMAGE_DOWNLOAD_DIR() + mSelfUserID + imageUUID;
                File file = new File(imagePath);
                // A file already on disk is reported at once without downloading. A missing one is
                // downloaded and reported through the callbacks below.
                if (!file.exists()) {
                    // Progress, error and success events all share the type V2TIM_ELEM_TYPE_IMAGE.
                    // JS tells them apart by the keys present: curSize/totalSize, code/errMsg, or
                    // path and the size fields.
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
                            // Values are captured before the download starts, so the success event
                            // reports metadata read at receive time.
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
                    // The cached-file event has the same shape as the download success event, so
                    // JS handles both the same way.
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
            // Sound files use the record download directory with the same user-plus-UUID naming as
            // images.
            String filePath = TUIKitConstants.sharedInstance().getRECORD_DOWNLOAD_DIR() + mSelfUserID + soundUUID;
            File file = new File(filePath);
            if (!file.exists()) {
                // As with images, the progress, error and success events all carry
                // V2TIM_ELEM_TYPE_SOUND.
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
                        // The success event carries duration next to path, uuid and size.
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
            // The snapshot is handled first under its own type, V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT. A
            // video message therefore yields events of two types.
            String snapshotFilePath = TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + mSelfUserID + snapshotUUID;
            File snapshotFile = new File(snapshotFilePath);
            if (!snapshotFile.exists()) {
                videoElem.downloadSnapshot(snapshotFilePath, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progress) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("curSize", progress.getCurrentSize());
                        jsonObj.put("totalSize", progress.getTotalSize());
                        // Snapshot progress is tagged with the snapshot type, so JS can show its
                        // progress apart from the video's.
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
            // The video file is checked regardless of the snapshot result, so both downloads can
            // run at once. Snapshot and video share one directory and are told apart by their
            // UUIDs.
            String videoFilePath = TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + mSelfUserID + videoUUID;
            File videoFile = new File(videoFilePath);
            if (!videoFile.exists()) {
                // The video's progress, error and success events carry V2TIM_ELEM_TYPE_VIDEO.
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
            // The file name is not included in any event, so consumers only get the UUID-based
            // path.
            int fileSize = fileElem.getFileSize();
            // File downloads use the file directory with the same user-plus-UUID naming.
            String filePath = TUIKitConstants.sharedInstance().getFILE_DOWNLOAD_DIR() + mSelfUserID + fileUUID;
            File file = new File(filePath);
            if (!file.exists()) {
                // Download events are tagged V2TIM_ELEM_TYPE_FILE. The success event holds path,
                // uuid and size.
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
            // desc is put as returned by the SDK. Coordinates are sent as doubles.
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
            // Face data defaults to an empty string, so faceData is present even when the SDK
            // returns no bytes.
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
            V2TIMGroupMemberInfo opMember = groupTipsElem.getOpMember();
            List<V2TIMGroupMemberInfo> memberList = groupTipsElem.getMemberList();
            List<V2TIMGroupChangeInfo> groupChangeInfoList = groupTipsElem.getGroupChangeInfoList();
            List<V2TIMGroupMemberChangeInfo> memberChangeInfoList = groupTipsElem.getMemberChangeInfoList();
            int memberCount = groupTipsElem.getMemberCount();
            JSONObject jsonObj = new JSONObject();
            // The common fields are merged before the operator's fields. The operator's userId and
            // userAvatar then replace the message's own values under those keys.
            jsonObj.put("memberCount", memberCount);
            jsonObj.put("type", "V2TIM_ELEM_TYPE_GROUP_TIPS");
            for (Map.Entry<String, Object> en : json.entrySet()) {
                jsonObj.put(en.getKey(), en.getValue());
            }
            if (opMember != null) {
                if (opMember.getUserID() != null)
                    jsonObj.put("userId", opMember.getUserID());
                // The operator's nickname uses the key "username", unlike "userName" in most other
                // events.
                if (opMember.getNickName() != null)
                    jsonObj.put("username", opMember.getNickName());
                if (opMember.getFriendRemark() != null)
                    jsonObj.put("friendRemark", opMember.getFriendRemark());
                if (opMember.getNameCard() != null)
                    jsonObj.put("nameCard", opMember.getNameCard());
                if (opMember.getFaceUrl() != null)
                    jsonObj.put("userAvatar", opMember.getFaceUrl());
            }
            // memberList is attached only when the SDK list is non-empty.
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
                if (jsonObjList.size() > 0)
                    jsonObj.put("memberList", jsonObjList);
            }
            if (groupChangeInfoList != null && groupChangeInfoList.size() > 0) {
                List<JSONObject> jsonObjList = new ArrayList<>();
                for (V2TIMGroupChangeInfo groupChangeInfo : groupChangeInfoList) {
                    JSONObject jsonObj2 = new JSONObject();
                    // Each change keeps changeType; its value goes out under "userName" and its
                    // key under "friendRemark". JS must read these keys as named.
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
            if (memberChangeInfoList != null && memberChangeInfoList.size() > 0) {
                List<JSONObject> jsonObjList = new ArrayList<>();
                for (V2TIMGroupMemberChangeInfo memberChangeInfo : memberChangeInfoList) {
                    JSONObject jsonObj2 = new JSONObject();
                    if (memberChangeInfo.getUserID() != null)
                        jsonObj2.put("userId", memberChangeInfo.getUserID());
                    // Member changes carry userId when present and always carry muteTime.
                    jsonObj2.put("muteTime", memberChangeInfo.getMuteTime());
                    jsonObjList.add(jsonObj2);
                }
                if (jsonObjList.size() > 0)
                    jsonObj.put("memberChangeInfoList", jsonObjList);
            }
            messageCallFunc(jsonObj);
        }
    }


    @Override
    public void onRecvMessageRevoked(String msgId) {
        // msgId is left out when the SDK passes null. The event goes through the message routing.
        JSONObject messageData = new JSONObject();
        if (msgId != null) {
            messageData.put("msgId", msgId);
        }
        messageData.put("type", "onRecvMessageRevoked");
        messageCallFunc(messageData);
    }

    private void login(V2TIMCallback v2TIMCallback) {
        // Without stored credentials the callback gets code -1 and the SDK login is not started.
        if (mSelfUserID == null || mSelfUserSig == null) {
            if (v2TIMCallback != null) {
                v2TIMCallback.onError(-1, "没有 UserId");
            }
            return;
        }
        Log.i(TAG, "start login: userId = " + mSelfUserID);
        // The user ID is written to the info log before the SDK login call.
        V2TIMManager.getInstance().login(mSelfUserID, mSelfUserSig, v2TIMCallback);
    }

    private void printDebugLog(String formatString, Object... args) {
        try {
            // Formats with String.format and logs at error level. Only
            // FormatFlagsConversionMismatchException is caught; other format exceptions reach the
            // caller.
            String printLog = String.format(formatString, args);
            Log.e(TAG, printLog);
        } catch (FormatFlagsConversionMismatchException e) {
            e.printStackTrace();
        }
    }

    /* * * * * * * * * * * * * * *  Group Info * * * * * * * * * * * * * * */

    public void getGroupsInfo(final JSONObject option, final JSCallback jsCallback) {
        // Raw list: the JSON array elements are passed through as they are
        List groupIdList = new ArrayList<>();
        // Without a groupIdList key, an empty list is passed to the SDK.
        JSONArray groupIdLst = new JSONArray();
        if (option.containsKey("groupIdList")) {
            groupIdLst = option.getJSONArray("groupIdList");
        }
        for(Object object: groupIdLst) {
            groupIdList.add(object);
        }
        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResultList) {
                JSONObject messageData = new JSONObject();
                try {
                    List<JSONObject> groupList = new ArrayList<>();
                    for (V2TIMGroupInfoResult groupInfo : v2TIMGroupInfoResultList) {
                        JSONObject infoData = new JSONObject();
                        // Each group keeps its own result code. "info" is present only when the
                        // SDK returned group data, and "msg" only when it returned a message.
                        infoData.put("code", groupInfo.getResultCode());
                        if (groupInfo.getGroupInfo() != null) {
                            JSONObject groupData = new JSONObject();
                            if (groupInfo.getGroupInfo().getGroupID() != null) {
                                groupData.put("groupId", groupInfo.getGroupInfo().getGroupID());
                            }
                            if (groupInfo.getGroupInfo().getGroupName() != null) {
                                groupData.put("groupName", groupInfo.getGroupInfo().getGroupName());
                            }
                            if (groupInfo.getGroupInfo().getGroupType() != null) {
                                groupData.put("groupType", groupInfo.getGroupInfo().getGroupType());
                            }
                            if (groupInfo.getGroupInfo().getFaceUrl() != null) {
                                groupData.put("groupAvatar", groupInfo.getGroupInfo().getFaceUrl());
                            }
                            if (groupInfo.getGroupInfo().getOwner() != null) {
                                groupData.put("owner", groupInfo.getGroupInfo().getOwner());
                            }
                            if (groupInfo.getGroupInfo().getNotification() != null) {
                                groupData.put("notification", groupInfo.getGroupInfo().getNotification());
                            }
                            if (groupInfo.getGroupInfo().getIntroduction() != null) {
                                groupData.put("introduction", groupInfo.getGroupInfo().getIntroduction());
                            }
                            // memberCount and onlineCount are always written because they are
                            // numbers.
                            groupData.put("memberCount", groupInfo.getGroupInfo().getMemberCount());
                            groupData.put("onlineCount", groupInfo.getGroupInfo().getOnlineCount());
                            infoData.put("info", groupData);
                        }
                        if (groupInfo.getResultMessage() != null) {
                            infoData.put("msg", groupInfo.getResultMessage());
                        }
                        groupList.add(infoData);
                    }
                    messageData.put("code", 0);
                    messageData.put("errMsg", "");
                    messageData.put("groupInfoList", groupList);
                    messageData.put("type", "getGroupsInfo");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(messageData);
                    }
                } catch (JSONException e) {
                    // If building the reply throws JSONException, only a stack trace is printed
                    // and jsCallback is not invoked.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int code, String desc) {
                JSONObject messageData = new JSONObject();
                messageData.put("code", code);
                messageData.put("errMsg", desc);
                messageData.put("type", "getGroupsInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }

    public void setGroupInfo(final JSONObject option, final JSCallback jsCallback) {
        // Only keys present in the options are set. Fields left out stay at the defaults of a new
        // V2TIMGroupInfo.
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        if (option.containsKey("groupId")) {
            groupInfo.setGroupID(option.getString("groupId"));
        }
        if (option.containsKey("groupName")) {
            groupInfo.setGroupName(option.getString("groupName"));
        }
        if (option.containsKey("groupAvatar")) {
            groupInfo.setFaceUrl(option.getString("groupAvatar"));
        }
        if (option.containsKey("introduction")) {
            groupInfo.setIntroduction(option.getString("introduction"));
        }
        if (option.containsKey("notification")) {
            groupInfo.setNotification(option.getString("notification"));
        }
        V2TIMManager.getGroupManager().setGroupInfo(groupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject messageData = new JSONObject();
                messageData.put("code", 0);
                messageData.put("errMsg", "");
                messageData.put("type", "setGroupInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
            @Override
            public void onError(int code, String desc) {
                JSONObject messageData = new JSONObject();
                messageData.put("code", code);
                messageData.put("errMsg", desc);
                messageData.put("type", "setGroupInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }

    public void setReceiveMessageOpt(final JSONObject option, final JSCallback jsCallback) {
        // groupId defaults to "" and opt to 0 when the keys are missing.
        String groupId = "";
        if (option.containsKey("groupId")) {
            groupId = option.getString("groupId");
        }
        int opt = 0;
        if (option.containsKey("opt")) {
            // getIntValue also returns 0 when the key exists with a null value.
            opt = option.getIntValue("opt");
        }
        V2TIMManager.getGroupManager().setReceiveMessageOpt(groupId, opt, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject messageData = new JSONObject();
                messageData.put("code", 0);
                messageData.put("errMsg", "");
                messageData.put("type", "setReceiveMessageOpt");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
            @Override
            public void onError(int code, String desc) {
                JSONObject messageData = new JSONObject();
                messageData.put("code", code);
                messageData.put("errMsg", desc);
                messageData.put("type", "setReceiveMessageOpt");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }

    public void getGroupMemberList(final JSONObject option, final JSCallback jsCallback) {
        String groupId = "";
        if (option.containsKey("groupId")) {
            groupId = option.getString("groupId");
        }
        // filter and nextSeq default to 0. Pass the nextSeq from the previous reply to fetch the
        // following page.
        int filter = 0;
        if (option.containsKey("filter")) {
            filter = option.getIntValue("filter");
        }
        int nextSeq = 0;
        if (option.containsKey("nextSeq")) {
            nextSeq = option.getIntValue("nextSeq");
        }
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult groupMemberInfoResult) {
                JSONObject messageData = new JSONObject();
                try {
                    List<JSONObject> userList = new ArrayList<>();
                    for (V2TIMGroupMemberFullInfo userInfo : groupMemberInfoResult.getMemberInfoList()) {
                        JSONObject infoData = new JSONObject();
                        // userName and userAvatar are put even when null.
                        infoData.put("userId", userInfo.getUserID());
                        infoData.put("userName", userInfo.getNickName());
                        infoData.put("userAvatar", userInfo.getFaceUrl());
                        userList.add(infoData);
                    }
                    messageData.put("code", 0);
                    messageData.put("errMsg", "");
                    // The SDK's nextSeq is returned so JS can ask for the next page.
                    messageData.put("nextSeq", groupMemberInfoResult.getNextSeq());
                    messageData.put("members", userList);
                    messageData.put("type", "getGroupMemberList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(messageData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int code, String desc) {
                JSONObject messageData = new JSONObject();
                messageData.put("code", code);
                messageData.put("errMsg", desc);
                messageData.put("type", "getGroupMemberList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }

    public void getGroupMembersInfo(final JSONObject option, final JSCallback jsCallback) {
        String groupId = "";
        if (option.containsKey("groupId")) {
            groupId = option.getString("groupId");
        }
        // Without a memberList key, an empty list is passed to the SDK.
        List memberList = new ArrayList<>();
        JSONArray memberLst = new JSONArray();
        if (option.containsKey("memberList")) {
            memberLst = option.getJSONArray("memberList");
        }
        for(Object object: memberLst) {
            memberList.add(object);
        }
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, memberList, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfoList) {
                JSONObject messageData = new JSONObject();
                try {
                    List<JSONObject> userList = new ArrayList<>();
                    for (V2TIMGroupMemberFullInfo userInfo : v2TIMGroupMemberFullInfoList) {
                        JSONObject infoData = new JSONObject();
                        infoData.put("userId", userInfo.getUserID());
                        infoData.put("userName", userInfo.getNickName());
                        infoData.put("userAvatar", userInfo.getFaceUrl());
                        userList.add(infoData);
                    }
                    messageData.put("code", 0);
                    messageData.put("errMsg", "");
                    messageData.put("members", userList);
                    messageData.put("type", "getGroupMembersInfo");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(messageData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int code, String desc) {
                JSONObject messageData = new JSONObject();
                messageData.put("code", code);
                messageData.put("errMsg", desc);
                messageData.put("type", "getGroupMembersInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }

    public void setGroupMemberInfo(final JSONObject option, final JSCallback jsCallback) {
        String groupId = "";
        if (option.containsKey("groupId")) {
            groupId = option.getString("groupId");
        }
        String userId = "";
        if (option.containsKey("userId")) {
            userId = option.getString("userId");
        }
        String nameCard = "";
        if (option.containsKey("nameCard")) {
            nameCard = option.getString("nameCard");
        }
        // nameCard defaults to "" when the key is missing, so the SDK receives an empty name card
        // instead of no change.
        V2TIMGroupMemberFullInfo memberInfo = new V2TIMGroupMemberFullInfo();
        memberInfo.setUserID(userId);
        memberInfo.setNameCard(nameCard);
        V2TIMManager.getGroupManager().setGroupMemberInfo(groupId, memberInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject messageData = new JSONObject();
                messageData.put("code", 0);
                messageData.put("errMsg", "");
                messageData.put("type", "setGroupMemberInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
            @Override
            public void onError(int code, String desc) {
                JSONObject messageData = new JSONObject();
                messageData.put("code", code);
                messageData.put("errMsg", desc);
                messageData.put("type", "setGroupMemberInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }

    public void muteGroupMember(final JSONObject option, final JSCallback jsCallback) {
        String groupId = "";
        if (option.containsKey("groupId")) {
            groupId = option.getString("groupId");
        }
        String userId = "";
        if (option.containsKey("userId")) {
            userId = option.getString("userId");
        }
        // The mute time defaults to 0 when stime is missing.
        int stime = 0;
        if (option.containsKey("stime")) {
            stime = option.getIntValue("stime");
        }
        V2TIMManager.getGroupManager().muteGroupMember(groupId, userId, stime, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject messageData = new JSONObject();
                messageData.put("code", 0);
                messageData.put("errMsg", "");
                messageData.put("type", "muteGroupMember");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
            @Override
            public void onError(int code, String desc) {
                JSONObject messageData = new JSONObject();
                messageData.put("code", code);
                messageData.put("errMsg", desc);
                messageData.put("type", "muteGroupMember");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }

    public void inviteUserToGroup(final JSONObject option, final JSCallback jsCallback) {
        String groupId = "";
        if (option.containsKey("groupId")) {
            groupId = option.getString("groupId");
        }
        // User IDs are taken from the JSON array without conversion.
        List userIdList = new ArrayList<>();
        JSONArray userIdLst = new JSONArray();
        if (option.containsKey("userIdList")) {
            userIdLst = option.getJSONArray("userIdList");
        }
        for(Object object: userIdLst) {
            userIdList.add(object);
        }
        V2TIMManager.getGroupManager().inviteUserToGroup(groupId, userIdList, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResultList) {
                JSONObject messageData = new JSONObject();
                try {
                    List<JSONObject> returnList = new ArrayList<>();
                    // The results only report each member's ID; the SDK's per-member result code
                    // is not included.
                    for (V2TIMGroupMemberOperationResult item : v2TIMGroupMemberOperationResultList) {
                        JSONObject infoData = new JSONObject();
                        infoData.put("userId", item.getMemberID());
                        returnList.add(infoData);
                    }
                    messageData.put("code", 0);
                    messageData.put("errMsg", "");
                    messageData.put("results", returnList);
                    messageData.put("type", "inviteUserToGroup");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(messageData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int code, String desc) {
                JSONObject messageData = new JSONObject();
                messageData.put("code", code);
                messageData.put("errMsg", desc);
                messageData.put("type", "inviteUserToGroup");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }

    public void kickGroupMember(final JSONObject option, final JSCallback jsCallback) {
        String groupId = "";
        if (option.containsKey("groupId")) {
            groupId = option.getString("groupId");
        }
        String reason = "";
        if (option.containsKey("reason")) {
            reason = option.getString("reason");
        }
        List userIdList = new ArrayList<>();
        JSONArray userIdLst = new JSONArray();
        if (option.containsKey("userIdList")) {
            userIdLst = option.getJSONArray("userIdList");
        }
        for(Object object: userIdLst) {
            userIdList.add(object);
        }
        // reason defaults to "" and is passed with the ID list.
        V2TIMManager.getGroupManager().kickGroupMember(groupId, userIdList, reason, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResultList) {
                JSONObject messageData = new JSONObject();
                try {
                    List<JSONObject> returnList = new ArrayList<>();
                    // As in inviteUserToGroup, only member IDs are returned in results.
                    for (V2TIMGroupMemberOperationResult item : v2TIMGroupMemberOperationResultList) {
                        JSONObject infoData = new JSONObject();
                        infoData.put("userId", item.getMemberID());
                        returnList.add(infoData);
                    }
                    messageData.put("code", 0);
                    messageData.put("errMsg", "");
                    messageData.put("results", returnList);
                    messageData.put("type", "kickGroupMember");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(messageData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int code, String desc) {
                JSONObject messageData = new JSONObject();
                messageData.put("code", code);
                messageData.put("errMsg", desc);
                messageData.put("type", "kickGroupMember");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }

    public void setGroupMemberRole(final JSONObject option, final JSCallback jsCallback) {
        String groupId = "";
        if (option.containsKey("groupId")) {
            groupId = option.getString("groupId");
        }
        String userId = "";
        if (option.containsKey("userId")) {
            userId = option.getString("userId");
        }
        // role defaults to 0 when missing and is passed to the SDK as given.
        int role = 0;
        if (option.containsKey("role")) {
            role = option.getIntValue("role");
        }
        V2TIMManager.getGroupManager().setGroupMemberRole(groupId, userId, role, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject messageData = new JSONObject();
                messageData.put("code", 0);
                messageData.put("errMsg", "");
                messageData.put("type", "setGroupMemberRole");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
            @Override
            public void onError(int code, String desc) {
                JSONObject messageData = new JSONObject();
                messageData.put("code", code);
                messageData.put("errMsg", desc);
                messageData.put("type", "setGroupMemberRole");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }

    public void transferGroupOwner(final JSONObject option, final JSCallback jsCallback) {
        String groupId = "";
        if (option.containsKey("groupId")) {
            groupId = option.getString("groupId");
        }
        String userId = "";
        if (option.containsKey("userId")) {
            userId = option.getString("userId");
        }
        // Ownership moves to userId. Both IDs default to "" when missing.
        V2TIMManager.getGroupManager().transferGroupOwner(groupId, userId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject messageData = new JSONObject();
                messageData.put("code", 0);
                messageData.put("errMsg", "");
                messageData.put("type", "transferGroupOwner");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
            @Override
            public void onError(int code, String desc) {
                JSONObject messageData = new JSONObject();
                messageData.put("code", code);
                messageData.put("errMsg", desc);
                messageData.put("type", "transferGroupOwner");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }


    public void getGroupApplicationList(final JSCallback jsCallback) {
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                // The cache is replaced only on success, so an error leaves the previously cached
                // list in place for accept and refuse.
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
                        // The application type goes out under the key "getType".
                        groupApplication.put("getType", application.getType());
                        groupApplication.put("handleStatus", application.getHandleStatus());
                        groupApplication.put("handleResult", application.getHandleResult());
                        // index is the position in the cached list. acceptGroupApplication and
                        // refuseGroupApplication read back this same position.
                        groupApplication.put("index", index);
                        applicationList.add(groupApplication);
                        index++;
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("groupApplicationList", applicationList);
                    result.put("type", "getGroupApplicationList");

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
                result.put("type", "getGroupApplicationList");

                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    }


    public void acceptGroupApplication(JSONObject options,final JSCallback jsCallback) {
        // Missing index means 0. For example, with three cached applications, index 1 picks the
        // second. Index 5 or -1 is out of range, so a new empty application goes to the SDK and
        // its reply is passed to JS.
        int index = options.containsKey("index") ? options.getIntValue("index") : 0;
        V2TIMGroupApplication application = new V2TIMGroupApplication();
        if (index >= 0 && index < mApplicationGroupList.size()) {
            application = mApplicationGroupList.get(index);
        }
        // reason defaults to "" when absent.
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


    public void refuseGroupApplication(JSONObject options, final JSCallback jsCallback) {
        // Uses the same index rules as acceptGroupApplication, against the same cached list.
        int index = options.containsKey("index") ? options.getIntValue("index") : 0;
        V2TIMGroupApplication application = new V2TIMGroupApplication();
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


    public void setGroupApplicationRead(final JSCallback jsCallback){
        // Marks group applications as read. There is no input; only the SDK result is reported.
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

    public void getConversationList(JSONObject options, final JSCallback jsCallback) {

        // Both nextSeq and count default to 0. The reply returns the SDK's nextSeq for the next
        // page.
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
                            // showName is always put. groupId and avatar are added only when
                            // non-null.
                            conversation.put("showName",v2TIMConversation.getShowName());
                            if (v2TIMConversation.getGroupID() != null) {
                                conversation.put("groupId",v2TIMConversation.getGroupID());
                            }
                            if (v2TIMConversation.getFaceUrl() != null) {
                                conversation.put("avatar",v2TIMConversation.getFaceUrl());
                            }
                            conversation.put("conversationId",v2TIMConversation.getConversationID());
                            if (v2TIMConversation.getLastMessage() != null) {
                                // The last message goes through convertMessageToObj, so it has the
                                // same shape as history entries.
                                conversation.put("lastMessage",convertMessageToObj(v2TIMConversation.getLastMessage()));
                            }
                            conversation.put("recvOpt",v2TIMConversation.getRecvOpt());
                            conversation.put("unreadCount",v2TIMConversation.getUnreadCount());
                            conversation.put("userId",v2TIMConversation.getUserID());
                            // The draft text goes out under the key "drafText".
                            conversation.put("drafText",v2TIMConversation.getDraftText());
                            conversation.put("draftTimestamp",v2TIMConversation.getDraftTimestamp());
                            // This "type" is the SDK conversation type number. The reply's own
                            // "type" is "getConversationList".
                            conversation.put("type",v2TIMConversation.getType());
                            conversationList.add(conversation);
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("conversationList", conversationList);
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
    public void getConversation(JSONObject options, final JSCallback jsCallback){
        // A missing conversationId becomes "" and is passed to the SDK.
        String conversationId = options.containsKey("conversationId")?options.getString("conversationId"):"";
        V2TIMManager.getConversationManager().getConversation(conversationId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                // When the SDK reports success with a null conversation, the reply holds no
                // "conversation" key.
                if (v2TIMConversation != null) {
                    JSONObject conversation = new JSONObject();
                    if (v2TIMConversation.getConversationID() != null) {
                        conversation.put("conversationId", v2TIMConversation.getConversationID());
                    }
                    // Here too, "type" inside the conversation object is the conversation type,
                    // not the reply tag.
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
                result.put("type", "getConversation");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    }

    public void deleteConversation(JSONObject options, final JSCallback jsCallback) {
        // A missing conversationId becomes "", and the SDK result is forwarded as-is.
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

    public void getUsersInfo(JSONObject options,final JSCallback jsCallback) {
        // An absent userIdList gives an empty request list.
        JSONArray userIdList = options.containsKey("userIdList")?options.getJSONArray("userIdList"):new JSONArray();
        List userIdInfoList = new ArrayList<>();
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
                                // Each profile entry is put in full, so null SDK values appear as
                                // null keys.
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

    public void setSelfProfile(final JSONObject options, final JSCallback jsCallback) {
        // The profile update is posted to the main thread, and this method returns first.
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                String userName = options.containsKey("userName")?options.getString("userName"):"";
                String userAvatar = options.containsKey("userAvatar")?options.getString("userAvatar"):"";
                // Missing keys become "" and 0. A call with only userName still sends an empty
                // avatar and gender 0 in the update.
                int gender = options.containsKey("gender")?options.getInteger("gender"):0;
                V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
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
    public void sendGroupTextMessage(JSONObject options, final JSCallback jsCallback) {
        // A missing textMsg sends an empty text, and a missing groupId targets "". priority and
        // onlineUserOnly default to 0 and false.
        String textMsg = options.containsKey("textMsg") ? options.getString("textMsg") : "";
        String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
        int priority = options.containsKey("priority") ? options.getIntValue("priority") : 0;
        boolean onlineUserOnly = options.containsKey("onlineUserOnly")?options.getBoolean("onlineUserOnly"):false;
        final V2TIMMessage v2TIMMessage =  V2TIMManager.getMessageManager().createTextMessage(textMsg);
        // An empty receiver with a group ID makes this a group send. sendMessage returns at once
        // and its result arrives later through the callback.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, "", groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                if (jsCallback != null) {
                    JSONObject result = new JSONObject();
                    result.put("code", 0);
                    result.put("errMsg", "");
                    // msgId is read from the message created here. This is the ID revokeMessage
                    // looks up in mMessageList.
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
                    // On error msgId is an empty string, so JS gets the same keys in both
                    // outcomes.
                    result.put("msgId","");
                    result.put("type","sendGroupTextMessage");
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        });
        // The message is recorded right after sendMessage returns, before its outcome is known.
        // Failed sends are kept too.
        mMessageList.add(v2TIMMessage);
    }

    public void sendGroupCustomMessage(JSONObject options, final JSCallback jsCallback) {
        String customMsg = options.containsKey("customMsg") ? options.getString("customMsg") : "";
        // The custom string is encoded with the default charset. Receivers decode it the same way
        // in onRecvNewMessage.
        byte[] data = customMsg.getBytes();
        String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
        int priority = options.containsKey("priority") ? options.getIntValue("priority") : 0;
        boolean onlineUserOnly = options.containsKey("onlineUserOnly")?options.getBoolean("onlineUserOnly"):false;

        final V2TIMMessage v2TIMMessage =  V2TIMManager.getMessageManager().createCustomMessage(data);
        // Same group send path and reply shape as sendGroupTextMessage, tagged
        // "sendGroupCustomMessage".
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



    public void sendC2CTextMessage(JSONObject options, final JSCallback jsCallback) {
        String textMsg = options.containsKey("textMsg") ? options.getString("textMsg") : "";
        String userId = options.containsKey("userId") ? options.getString("userId") : "";
        // The user ID fills the receiver slot and the group ID is "", making this a one-to-one
        // send.
        int priority = options.containsKey("priority") ? options.getInteger("priority") : 0;
        boolean onlineUserOnly = options.containsKey("onlineUserOnly")?options.getBoolean("onlineUserOnly"):false;
        final V2TIMMessage v2TIMMessage =  V2TIMManager.getMessageManager().createTextMessage(textMsg);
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




    public void sendC2CCustomMessage(JSONObject param, JSCallback jsCallback){
        String customMsg = "";
        if(param.containsKey("customMsg")){
            customMsg = param.getString("customMsg");
        }
        // The payload is encoded with the default charset, like sendGroupCustomMessage.
        byte[] customData = customMsg.getBytes();
        String userId = "";
        if(param.containsKey("userId")){
            userId = param.getString("userId");
        }
        int priority = 0;
        if(param.containsKey("priority")){
            priority = param.getInteger("priority");
        }
        boolean onlineUserOnly = false;
        if(param.containsKey("onlineUserOnly")){
            onlineUserOnly = param.getBoolean("onlineUserOnly");
        }
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(customData);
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
                    // msgId comes from the created message, not from the SDK-returned one.
                    jsonObject.put("msgId",msg.getMsgID());
                    jsonObject.put("type","sendC2CCustomMessage");
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        });
        mMessageList.add(msg);
    }
    public void sendFaceMessage(JSONObject param, JSCallback jsCallback){
        int faceIndex = 0;
        if(param.containsKey("faceIndex")){
            faceIndex = param.getInteger("faceIndex");
        }
        String faceData = "";
        if(param.containsKey("faceData")){
            faceData = param.getString("faceData");
        }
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
        // Priority is fixed at 0. userId and groupId both default to "", so the caller must supply
        // one of them.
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
    public void createGroup(JSONObject param, JSCallback jsCallback){
        String groupType;
        if(param.containsKey("groupType")){
            groupType = param.getString("groupType");
        }else{
            // Missing keys become "". An empty groupId is passed to the SDK as-is.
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
                // The new group's ID is returned from the SDK success value.
                res.put("groupId",s);
                res.put("type","createGroup");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
    }
    public void joinGroup(final JSONObject options, final JSCallback jsCallback){
        // Runs on the main thread. The join request message is null.
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                String groupId = "";
                if(options.containsKey("groupId")){
                    groupId = options.getString("groupId");
                }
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
    public void quitGroup(final JSONObject options, final JSCallback jsCallback){
        // Runs on the main thread. A missing groupId becomes "".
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
     * Unlike destroyGroup, there is no login check and no handler post, and the reply carries no
     * groupId.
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
        // The same SDK call as muteGroupMember, with the reply tagged "setGroupMemberMuteTime".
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
    public void sendImageMessage(JSONObject options, final JSCallback jsCallback){
        String path = "";
        if(options.containsKey("path")){
            path = options.getString("path");
        }
        // Missing user and group IDs stay null here, unlike the "" defaults of the text send
        // methods.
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
        // The local file path is passed as-is to create the image message.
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

            // Progress events use their own type, "sendImageMessageProgress", and carry only the
            // progress value.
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
        // duration defaults to 0 when missing and is passed with the file path.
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
    public void sendVideoMessage(final JSONObject options, final JSCallback jsCallback){
        String path = "";
        if(options.containsKey("path")){
            path = options.getString("path");
        }
        // The "type" option is passed as the second argument of createVideoMessage. Do not confuse
        // it with the reply's "type" key.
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
        // fileName defaults to "" and is passed with the path to createFileMessage.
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
    public void sendLocationMessage(JSONObject options, final JSCallback jsCallback){
        String desc = "";
        // The description is read from the key "des".
        if(options.containsKey("des")){
            desc = options.getString("des");
        }
        // Coordinates are read as floats and passed to createLocationMessage. Missing values
        // become 0.0.
        float longitude = 0.0f;
        if(options.containsKey("longitude")){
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
                res.put("type","sendLocationMessage");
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
                res.put("type","sendLocationMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int i) {
                JSONObject res = new JSONObject();
                res.put("progress",i);
                res.put("type","sendLocationMessageProgress");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
        mMessageList.add(msg);
    }
    public void sendTextAtMessage(JSONObject options, final JSCallback jsCallback){
        String text = "";
        if(options.containsKey("textMsg")){
            text = options.getString("textMsg");
        }
        JSONArray array = new JSONArray();
        if(options.containsKey("userIdList")){
            array = options.getJSONArray("userIdList");
        }
        // The JSON array of user IDs becomes the @ list for createTextAtMessage.
        List atUserList = new ArrayList();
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
                // Progress events reuse the result type "sendTextAtMessage". JS separates them by
                // the "progress" key versus "code".
                res.put("type","sendTextAtMessage");
                if(jsCallback != null){
                    jsCallback.invokeAndKeepAlive(res);
                }
            }
        });
        mMessageList.add(msg);
    }


    /**
     * 获取我加入的群
     */
    public void getJoinedGroupList(JSCallback jsCallback) {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "getJoinedGroupList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMGroupInfo v2TIMGroupInfo : v2TIMGroupInfos) {
                        JSONObject jsonObject = new JSONObject();
                        // groupId, groupName, groupType and groupAvatar are always put. The
                        // notice, introduction and owner fields are skipped when null.
                        jsonObject.put("groupId", v2TIMGroupInfo.getGroupID());
                        jsonObject.put("groupName", v2TIMGroupInfo.getGroupName());
                        jsonObject.put("groupType", v2TIMGroupInfo.getGroupType());
                        jsonObject.put("groupAvatar", v2TIMGroupInfo.getFaceUrl());
                        if (v2TIMGroupInfo.getNotification() != null) {
                            jsonObject.put("notification", v2TIMGroupInfo.getNotification());
                        }
                        if (v2TIMGroupInfo.getIntroduction() != null) {
                            jsonObject.put("introduction", v2TIMGroupInfo.getIntroduction());
                        }
                        if (v2TIMGroupInfo.getOwner() != null) {
                            jsonObject.put("owner", v2TIMGroupInfo.getOwner());
                        }
                        // The time and count fields are numbers, so they are always present.
                        jsonObject.put("createTime", v2TIMGroupInfo.getCreateTime());
                        jsonObject.put("joinTime", v2TIMGroupInfo.getJoinTime());
                        jsonObject.put("lastMessageTime", v2TIMGroupInfo.getLastMessageTime());
                        jsonObject.put("lastInfoTime", v2TIMGroupInfo.getLastInfoTime());
                        jsonObject.put("memberCount", v2TIMGroupInfo.getMemberCount());
                        jsonObject.put("onlineCount", v2TIMGroupInfo.getOnlineCount());
                        jsonObjects.add(jsonObject);

                    }
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("groupList", jsonObjects);
                    result.put("type", "getJoinedGroupList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取好友列表
     */
    public void getFriendList(JSCallback jsCallback) {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "getFriendList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfos) {
                        JSONObject jsonObject = new JSONObject();
                        // The top-level fields are put even when null. userFullInfo is present
                        // only when a profile exists.
                        jsonObject.put("userId", v2TIMFriendInfo.getUserID());
                        jsonObject.put("friendRemark", v2TIMFriendInfo.getFriendRemark());
                        jsonObject.put("friendGroups", v2TIMFriendInfo.getFriendGroups());
                        if (v2TIMFriendInfo.getUserProfile() != null) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("userId", v2TIMFriendInfo.getUserProfile().getUserID());
                            jsonObject1.put("selfSignature", v2TIMFriendInfo.getUserProfile().getSelfSignature());
                            jsonObject1.put("allowType", v2TIMFriendInfo.getUserProfile().getAllowType());
                            jsonObject1.put("gender", v2TIMFriendInfo.getUserProfile().getGender());
                            jsonObject1.put("userName", v2TIMFriendInfo.getUserProfile().getNickName());
                            jsonObject1.put("userAvatar", v2TIMFriendInfo.getUserProfile().getFaceUrl());
                            jsonObject.put("userFullInfo", jsonObject1);
                        }
                        jsonObjects.add(jsonObject);
                    }
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("friendList", jsonObjects);
                    result.put("type", "getFriendList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取好友信息
     */
    public void getFriendsInfo(JSONObject params, JSCallback jsCallback) {
        JSONArray userIdList = new JSONArray();
        if (params.containsKey("userIdList")) {
            userIdList = params.getJSONArray("userIdList");
        }
        List stringList = new ArrayList<>();
        for (Object object : userIdList) {
            stringList.add(object);
        }
        V2TIMManager.getFriendshipManager().getFriendsInfo(stringList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "getFriendsInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResultList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMFriendInfoResult v2TIMFriendInfoResult : v2TIMFriendInfoResultList) {
                        JSONObject jsonObject = new JSONObject();
                        // resultCode and relation are always sent. resultInfo and friendInfo are
                        // added only when the SDK supplied them.
                        jsonObject.put("resultCode", v2TIMFriendInfoResult.getResultCode());
                        jsonObject.put("relation", v2TIMFriendInfoResult.getRelation());
                        if (v2TIMFriendInfoResult.getResultInfo() != null){
                            jsonObject.put("resultInfo", v2TIMFriendInfoResult.getResultInfo());
                        }
                        if (v2TIMFriendInfoResult.getFriendInfo() != null) {
                            JSONObject jsonObject1 = new JSONObject();
                            if (v2TIMFriendInfoResult.getFriendInfo().getUserID() != null){
                                jsonObject1.put("userId", v2TIMFriendInfoResult.getFriendInfo().getUserID());
                            }
                            if (v2TIMFriendInfoResult.getFriendInfo().getFriendRemark() != null){
                                jsonObject1.put("friendRemark", v2TIMFriendInfoResult.getFriendInfo().getFriendRemark());
                            }
                            if (v2TIMFriendInfoResult.getFriendInfo().getUserProfile() != null) {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("allowType", v2TIMFriendInfoResult.getFriendInfo().getUserProfile().getAllowType());
                                jsonObject2.put("gender", v2TIMFriendInfoResult.getFriendInfo().getUserProfile().getGender());
                                if (v2TIMFriendInfoResult.getFriendInfo().getUserProfile().getSelfSignature() != null){
                                    jsonObject2.put("selfSignature", v2TIMFriendInfoResult.getFriendInfo().getUserProfile().getSelfSignature());
                                }
                                jsonObject1.put("userFullInfo", jsonObject2);

                            }
                            jsonObject.put("friendInfo", jsonObject1);
                        }

                        jsonObjects.add(jsonObject);
                    }
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("friendList", jsonObjects);
                    result.put("type", "getFriendsInfo");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置单个好友资料
     */
    public void setFriendInfo(JSONObject params, JSCallback jsCallback) {
        // userId and friendRemark default to "". A missing friendRemark sends an empty remark.
        String userId = "";
        String friendRemark = "";
        if (params.containsKey("userId")) {
            userId = params.getString("userId");
        }
        if (params.containsKey("friendRemark")) {
            friendRemark = params.getString("friendRemark");
        }
        V2TIMFriendInfo friendInfo = new V2TIMFriendInfo();
        friendInfo.setUserID(userId);
        friendInfo.setFriendRemark(friendRemark);
        V2TIMManager.getFriendshipManager().setFriendInfo(friendInfo, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "setFriendInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "setFriendInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    }

    /**
     * 添加好友
     */
    public void addFriend(JSONObject params, JSCallback jsCallback) {
        String addWording = "";
        String friendRemark = "";
        String userId = "";
        String addSource = "";
        int addType = 0;
        if (params.containsKey("addWording")) {
            addWording = params.getString("addWording");
        }
        if (params.containsKey("friendRemark")) {
            friendRemark = params.getString("friendRemark");
        }
        if (params.containsKey("userId")) {
            userId = params.getString("userId");
        }
        if (params.containsKey("addSource")) {
            addSource = params.getString("addSource");
        }
        if (params.containsKey("addType")) {
            addType = params.getIntValue("addType");
        }
        // Any field not given in the options is sent as "" or 0.
        V2TIMFriendAddApplication v2TIMFriendAddApplication = new V2TIMFriendAddApplication(userId);
        v2TIMFriendAddApplication.setAddWording(addWording);
        v2TIMFriendAddApplication.setFriendRemark(friendRemark);
        v2TIMFriendAddApplication.setAddSource(addSource);
        v2TIMFriendAddApplication.setAddType(addType);
        V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "addFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                // Success carries no data from the SDK's operation result.
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "addFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    }

    /**
     * 删除好友
     */
    public void deleteFromFriendList(JSONObject params, JSCallback jsCallback) {
        JSONArray stringList = new JSONArray();
        List idList = new ArrayList<>();
        if (params.containsKey("userIdList")) {
            stringList = params.getJSONArray("userIdList");
        }

        for (Object object : stringList) {
            idList.add(object);
        }
        // deleteType defaults to 0 when missing.
        int deleteType = 0;
        if (params.containsKey("deleteType")) {
            deleteType = params.getIntValue("deleteType");
        }

        V2TIMManager.getFriendshipManager().deleteFromFriendList(idList, deleteType, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "deleteFromFriendList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMFriendOperationResult v2TIMFriendOperationResult : v2TIMFriendOperationResults) {
                        JSONObject jsonObject = new JSONObject();
                        // Each result reports userId and resultCode under "infos".
                        jsonObject.put("userId", v2TIMFriendOperationResult.getUserID());
                        jsonObject.put("resultCode", v2TIMFriendOperationResult.getResultCode());
                        jsonObjects.add(jsonObject);
                    }
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("infos", jsonObjects);
                    result.put("type", "deleteFromFriendList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 检测好友关系
     */
    public void checkFriend(JSONObject params, JSCallback jsCallback) {
        JSONArray jsonArray = new JSONArray();
        List idList = new ArrayList<>();
        if (params.containsKey("userIdList")) {
            jsonArray = params.getJSONArray("userIdList");
        }
        for (Object object : jsonArray) {
            idList.add(object);
        }
        // checkType defaults to 0 when missing.
        int checkType = 0;
        if (params.containsKey("checkType")) {
            checkType = params.getIntValue("checkType");
        }

        V2TIMManager.getFriendshipManager().checkFriend(idList, checkType, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "checkFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                JSONObject result = new JSONObject();
                // This success path has no JSONException guard, unlike the other list replies.
                result.put("code", 0);
                result.put("errMsg", "");
                List<JSONObject> jsonObjects = new ArrayList<>();
                for (V2TIMFriendCheckResult v2TIMFriendCheckResult : v2TIMFriendCheckResults) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", v2TIMFriendCheckResult.getUserID());
                    jsonObject.put("resultCode", v2TIMFriendCheckResult.getResultCode());
                    jsonObject.put("resultInfo", v2TIMFriendCheckResult.getResultInfo());
                    // The SDK result type goes out under the key "relationType".
                    jsonObject.put("relationType", v2TIMFriendCheckResult.getResultType());
                    jsonObjects.add(jsonObject);
                }
                result.put("list", jsonObjects);
                result.put("type", "checkFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

        });

    }

    /**
     * 拉取好友申请
     */
    public void getFriendApplicationList(JSCallback jsCallback) {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "getFriendApplicationList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                JSONObject result = new JSONObject();
                try {
                    // The cache is refreshed before the reply is built, so an accept call made
                    // from the JS handler sees the new list.
                    mApplicationFriendList = v2TIMFriendApplicationResult.getFriendApplicationList();

                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMFriendApplication v2TIMFriendApplication : v2TIMFriendApplicationResult.getFriendApplicationList()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", v2TIMFriendApplication.getUserID());
                        jsonObject.put("userAvatar",v2TIMFriendApplication.getFaceUrl());
                        jsonObject.put("userName",v2TIMFriendApplication.getNickname());
                        jsonObject.put("addSource",v2TIMFriendApplication.getAddSource());
                        jsonObject.put("addTime",v2TIMFriendApplication.getAddTime());
                        // In each entry "type" is the application type. The reply's own "type" is
                        // "getFriendApplicationList".
                        jsonObject.put("type", v2TIMFriendApplication.getType());
                        jsonObjects.add(jsonObject);
                    }
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("friendList", jsonObjects);
                    result.put("type", "getFriendApplicationList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 同意好友申请
     */
    public void acceptFriendApplication(JSONObject params, JSCallback jsCallback) {
        String userId = "";
        // When no cached application matches, or userId is missing, a new empty
        // V2TIMFriendApplication is passed to the SDK.
        V2TIMFriendApplication v2TIMFriendApplication = new V2TIMFriendApplication();
        if (params.containsKey("userId")) {
            userId = params.getString("userId");
            // use the first cached application of this user
            for (V2TIMFriendApplication application : mApplicationFriendList) {
                if (application.getUserID().equals(userId)){
                    v2TIMFriendApplication = application;
                    break;
                }
            }
        }
        // type defaults to 0 and is passed as the accept mode.
        int type = 0;
        if (params.containsKey("type")) {
            type = params.getIntValue("type");
        }

        V2TIMManager.getFriendshipManager().acceptFriendApplication(v2TIMFriendApplication, type, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "acceptFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "acceptFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

        });
    }

    /**
     * 拒绝好友申请
     */
    public void refuseFriendApplication(JSONObject params, JSCallback jsCallback) {
        String userId = "";
        // Uses the same lookup as acceptFriendApplication: the first cached entry with that
        // userId, or an empty application.
        V2TIMFriendApplication v2TIMFriendApplication = new V2TIMFriendApplication();
        if (params.containsKey("userId")) {
            userId = params.getString("userId");
            for (V2TIMFriendApplication application : mApplicationFriendList) {
                if (application.getUserID().equals(userId)){
                    v2TIMFriendApplication = application;
                    break;
                }
            }
        }

        V2TIMManager.getFriendshipManager().refuseFriendApplication(v2TIMFriendApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "refuseFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "refuseFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

        });
    }

    /**
     * 删除好友申请
     */
    public void deleteFriendApplication(JSONObject params, JSCallback jsCallback) {
        String userId = "";
        // The same userId lookup against the cached list, then a delete request.
        V2TIMFriendApplication v2TIMFriendApplication = new V2TIMFriendApplication();
        if (params.containsKey("userId")) {
            userId = params.getString("userId");
            for (V2TIMFriendApplication application : mApplicationFriendList) {
                if (application.getUserID().equals(userId)){
                    v2TIMFriendApplication = application;
                    break;
                }
            }
        }


        V2TIMManager.getFriendshipManager().deleteFriendApplication(v2TIMFriendApplication, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "deleteFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "deleteFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

        });
    }

    /**
     * 设置好友申请已读
     */
    public void setFriendApplicationRead(JSCallback jsCallback) {
        V2TIMManager.getFriendshipManager().setFriendApplicationRead(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "setFriendApplicationRead");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "setFriendApplicationRead");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(result);
                }
            }
        });
    }

    /*
     *黑名单
     * */

    /**
     * 将用户加入黑名单，可传入一个或多个用户 ID 进行批量加入
     * @param param.userIdList[] userIdList
     * @param [String]  userIdList
     * @param [Function] 回调函数
     */
    public void addToBlackList(final JSONObject param, final JSCallback jsCallback) {
        // An absent userIdList gives an empty list to the SDK.
        JSONArray userList = (param.containsKey("userIdList")) ? param.getJSONArray("userIdList") : new JSONArray();
        List blackUserList = new ArrayList<>();
        for (Object obj : userList) {
            blackUserList.add(obj);
        }
        V2TIMManager.getFriendshipManager().addToBlackList(blackUserList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> resultList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> blackList = new ArrayList<>();
                    for (V2TIMFriendOperationResult result1 : resultList) {
                        JSONObject dic = new JSONObject();
                        // Each result reports userId, resultCode and resultInfo under "blackList".
                        dic.put("userId", result1.getUserID());
                        dic.put("resultCode", result1.getResultCode());
                        dic.put("resultInfo", result1.getResultInfo());
                        blackList.add(dic);
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("blackList", blackList);
                    result.put("type", "addToBlackList");
                    if (jsCallback != null)
                        jsCallback.invokeAndKeepAlive(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "addToBlackList");
                if (jsCallback != null)
                    jsCallback.invokeAndKeepAlive(result);
            }
        });
    }

    /**
     * 查询登录用户的黑名单列表
     * @param [Function] 回调函数
     */
    public void getBlackList(final JSCallback jsCallback) {
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friendInfoList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> list = new ArrayList<>();
                    for (V2TIMFriendInfo v2TIMFriendInfo : friendInfoList) {
                        JSONObject info = new JSONObject();
                        // Blacklist entries carry only userId and friendRemark.
                        info.put("userId", v2TIMFriendInfo.getUserID());
                        info.put("friendRemark", v2TIMFriendInfo.getFriendRemark());
                        list.add(info);
                    }
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("blackList", list);
                    result.put("type", "getBlackList");
                    if (jsCallback != null)
                        jsCallback.invokeAndKeepAlive(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "getBlackList");
                if (jsCallback != null)
                    jsCallback.invokeAndKeepAlive(result);
            }
        });
    }

    /**
     * 将用户从黑名单中删除
     * @param param.userIdList[] userIdList
     * @param [String]  userIdList
     * @param [Function] 回调函数
     */
    public void deleteFromBlackList(final JSONObject param, final JSCallback jsCallback) {
        JSONArray userList = (param.containsKey("userIdList")) ? param.getJSONArray("userIdList") : new JSONArray();
        List deleteUserList = new ArrayList<>();
        for (Object obj : userList) {
            deleteUserList.add(obj);
        }
        V2TIMManager.getFriendshipManager().deleteFromBlackList(deleteUserList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> resultList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> blackList = new ArrayList<>();
                    for (V2TIMFriendOperationResult result1 : resultList) {
                        JSONObject dic = new JSONObject();
                        dic.put("userId", result1.getUserID());
                        dic.put("resultCode", result1.getResultCode());
                        dic.put("resultInfo", result1.getResultInfo());
                        blackList.add(dic);
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    // The per-user results are returned under "deleteBlackList".
                    result.put("deleteBlackList", blackList);
                    result.put("type", "deleteFromBlackList");
                    if (jsCallback != null)
                    jsCallback.invokeAndKeepAlive(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "deleteFromBlackList");
                if (jsCallback != null)
                jsCallback.invokeAndKeepAlive(result);
            }
        });
    }

    /*
     *关系链分组
     * */

    /**
     * 创建好友分组，同时将好友加入到分组中
     * @param param.userIdList[] userIdList
     * @param [String]  userIdList
     * @param param.groupName [String]  groupName
     * @param [Function] 回调函数
     */
    public void createFriendGroup(final JSONObject param, final JSCallback jsCallback) {
        // groupName defaults to "". An absent userIdList creates the group with an empty member
        // list.
        String groupName = (param.containsKey("groupName")) ? param.getString("groupName") : "";
        JSONArray userList = (param.containsKey("userIdList")) ? param.getJSONArray("userIdList") : new JSONArray();
        List userIdList = new ArrayList<>();
        for (Object obj : userList) {
            userIdList.add(obj);
        }
        V2TIMManager.getFriendshipManager().createFriendGroup(groupName, userIdList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> friendOperationResultList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> list = new ArrayList<>();
                    for (V2TIMFriendOperationResult result1 : friendOperationResultList) {
                        JSONObject dic = new JSONObject();
                        dic.put("userId", result1.getUserID());
                        dic.put("resultCode", result1.getResultCode());
                        dic.put("resultInfo", result1.getResultInfo());
                        list.add(dic);
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("friendList", list);
                    result.put("type", "createFriendGroup");
                    if (jsCallback != null)
                    jsCallback.invokeAndKeepAlive(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "createFriendGroup");
                if (jsCallback != null)
                jsCallback.invokeAndKeepAlive(result);
            }
        });
    }

    /**
     * 拉取好友分组信息
     * @param param.groupNameList[] 好友分组名称列表
     * @param [Function] 回调函数
     */
    public void getFriendGroupList(final JSONObject param, final JSCallback jsCallback) {
        JSONArray groupNameList1 = (param.containsKey("groupNameList")) ? param.getJSONArray("groupNameList") : new JSONArray();
        List groupNameList = new ArrayList<>();
        for (Object obj : groupNameList1) {
            groupNameList.add(obj);
        }
        // The name list goes to getFriendGroups. With no groupNameList an empty list is passed.
        V2TIMManager.getFriendshipManager().getFriendGroups(groupNameList, new V2TIMValueCallback<List<V2TIMFriendGroup>>() {
            @Override
            public void onSuccess(List<V2TIMFriendGroup> friendGroupList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> list = new ArrayList<>();
                    for (V2TIMFriendGroup group : friendGroupList) {
                        JSONObject dic = new JSONObject();
                        dic.put("groupName", group.getName());
                        // Each group reports its name and friend count as "userCount".
                        dic.put("userCount", group.getFriendCount());
                        list.add(dic);
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("friendGroupList", list);
                    result.put("type", "getFriendGroupList");
                    if (jsCallback != null)
                    jsCallback.invokeAndKeepAlive(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "getFriendGroupList");
                if (jsCallback != null)
                jsCallback.invokeAndKeepAlive(result);
            }
        });
    }

    /**
     * 删除好友分组
     * @param param.groupNameList[] 好友分组名称列表
     * @param [Function] 回调函数
     */
    public void deleteFriendGroup(final JSONObject param, final JSCallback jsCallback) {
        // An absent groupNameList passes an empty list to the SDK.
        JSONArray groupNameList1 = (param.containsKey("groupNameList")) ? param.getJSONArray("groupNameList") : new JSONArray();
        List groupNameList = new ArrayList<>();
        for (Object obj : groupNameList1) {
            groupNameList.add(obj);
        }
        V2TIMManager.getFriendshipManager().deleteFriendGroup(groupNameList, new V2TIMCallback() {

            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "deleteFriendGroup");
                if (jsCallback != null)
                jsCallback.invokeAndKeepAlive(result);
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "deleteFriendGroup");
                if (jsCallback != null)
                jsCallback.invokeAndKeepAlive(result);
            }
        });
    }

    /**
     * 重命名好友分组
     * @param param.oldName 好友分组原名称
     * @param param.newName 好友分组新名称
     * @param [Function] 回调函数
     */
    public void renameFriendGroup(final JSONObject param, final JSCallback jsCallback) {
        // Both names default to "".
        String oldName = (param.containsKey("oldName")) ? param.getString("oldName") : "";
        String newName = (param.containsKey("newName")) ? param.getString("newName") : "";
        V2TIMManager.getFriendshipManager().renameFriendGroup(oldName, newName, new V2TIMCallback() {

            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "renameFriendGroup");
                if (jsCallback != null)
                jsCallback.invokeAndKeepAlive(result);
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "renameFriendGroup");
                if (jsCallback != null)
                jsCallback.invokeAndKeepAlive(result);
            }
        });
    }

    /**
     * 添加好友分组成员
     * @param param.groupName 分组名称
     * @param param.userIdList[] userID 列表
     * @param [String] userIdList
     * @param [Function] 回调函数
     */
    public void addFriendsToFriendGroup(final JSONObject param, final JSCallback jsCallback) {
        String groupName = (param.containsKey("groupName")) ? param.getString("groupName") : "";
        JSONArray userList = (param.containsKey("userIdList")) ? param.getJSONArray("userIdList") : new JSONArray();
        List userIdList = new ArrayList<>();
        for (Object obj : userList) {
            userIdList.add(obj);
        }
        V2TIMManager.getFriendshipManager().addFriendsToFriendGroup(groupName, userIdList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> friendOperationResultList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> list = new ArrayList<>();
                    for (V2TIMFriendOperationResult result1 : friendOperationResultList) {
                        JSONObject dic = new JSONObject();
                        // Only user IDs are returned; the per-user result codes are not included.
                        dic.put("userId", result1.getUserID());
                        list.add(dic);
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("friendGroupList", list);
                    result.put("type", "addFriendsToFriendGroup");
                    if (jsCallback != null)
                    jsCallback.invokeAndKeepAlive(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "addFriendsToFriendGroup");
                if (jsCallback != null)
                jsCallback.invokeAndKeepAlive(result);
            }
        });
    }

    /**
     * 将好友从好友分组中删除
     * @param param.groupName 分组名称
     * @param param.userIdList[] userID 列表
     * @param [String] userIdList
     * @param [Function] 回调函数
     */
    public void deleteFriendsFromFriendGroup(final JSONObject param, final JSCallback jsCallback) {
        String groupName = (param.containsKey("groupName")) ? param.getString("groupName") : "";
        JSONArray userList = (param.containsKey("userIdList")) ? param.getJSONArray("userIdList") : new JSONArray();
        List userIdList = new ArrayList<>();
        for (Object obj : userList) {
            userIdList.add(obj);
        }
        V2TIMManager.getFriendshipManager().deleteFriendsFromFriendGroup(groupName, userIdList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> friendOperationResultList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> list = new ArrayList<>();
                    for (V2TIMFriendOperationResult result1 : friendOperationResultList) {
                        JSONObject dic = new JSONObject();
                        // As with addFriendsToFriendGroup, only user IDs are returned under
                        // "friendGroupList".
                        dic.put("userId", result1.getUserID());
                        list.add(dic);
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("friendGroupList", list);
                    result.put("type", "deleteFriendsFromFriendGroup");
                    if (jsCallback != null)
                    jsCallback.invokeAndKeepAlive(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "deleteFriendsFromFriendGroup");
                if (jsCallback != null)
                jsCallback.invokeAndKeepAlive(result);
            }
        });
    }

    /*
     *获取历史消息
     * */

    /**
     * 分页拉取单聊历史消息，msgId 为空字符串时清空已缓存的消息并重新开始
     * @param param.userId String
     * @param param.count int
     * @param param.msgId String
     * @param [Function] 回调函数
     */
    public void getC2CHistoryMessageList(JSONObject param, final JSCallback jsCallback) {
        // Missing userId and count become "" and 0 when passed to the SDK.
        String userID = (param.containsKey("userId")) ? param.getString("userId") : "";
        int getCount = (param.containsKey("count")) ? param.getIntValue("count") : 0;

        // Without a msgId key the cursor is left as is and paging continues. For example, after
        // {msgId:""} returned m1..m20 with cursor m20, the next call without msgId continues from
        // m20.
        if (param.containsKey("msgId")) {
            final String msgID = param.getString("msgId");
            if (msgID.equals("")) {
                msgForC2CGet = null;
                mMessageForC2CList.clear();
            }
            // A msgId found in the cache moves the cursor to that message. One not found leaves
            // the cursor where it was.
            for (V2TIMMessage msg1 : mMessageForC2CList) {
                if (msg1.getMsgID().equals(msgID)) {
                	msgForC2CGet = msg1;
                	break;
                } 
            }  
        }

        // The SDK receives the cursor as the message to continue from. With null it starts from
        // the most recent history.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, getCount, msgForC2CGet, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> msgList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> list = new ArrayList<>();
                    for (V2TIMMessage msg : msgList) {
                        list.add(convertMessageToObj(msg));
                        // Returned messages are cached so that later msgId values can point the
                        // cursor at them.
                        mMessageForC2CList.add(msg);
                    }
                    // An empty page leaves the cursor unchanged. Otherwise it moves to the last
                    // message of the page.
                    if(msgList.size() != 0 )msgForC2CGet = msgList.get(msgList.size()-1);
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("msgs", list);
                    result.put("type", "getC2CHistoryMessageList");
                    if (jsCallback != null)
                    jsCallback.invokeAndKeepAlive(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "getC2CHistoryMessageList");
                if (jsCallback != null)
                jsCallback.invokeAndKeepAlive(result);
            }
        });
    }

    /**
     * 分页拉取群聊历史消息，msgId 为空字符串时清空已缓存的消息并重新开始
     * @param param.groupId String
     * @param param.count int
     * @param param.msgId String
     * @param [Function] 回调函数
     */
    public void getGroupHistoryMessageList(JSONObject param, final JSCallback jsCallback) {
        // Same defaults as the C2C method, with groupId in place of userId.
        String groupID = (param.containsKey("groupId")) ? param.getString("groupId") : "";
        int getCount = (param.containsKey("count")) ? param.getIntValue("count") : 0;

        // Same cursor rules as getC2CHistoryMessageList, using the group cursor and cache.
        if (param.containsKey("msgId")) {
            final String msgID = param.getString("msgId");
            if (msgID.equals("")) {
                msgForGroupGet = null;
                mMessageForGroupList.clear();
            }
            for (V2TIMMessage msg1 : mMessageForGroupList) {
                if (msg1.getMsgID().equals(msgID)) {
                	msgForGroupGet = msg1;
                	break;
                } 
            }  
        }

        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupID, getCount, msgForGroupGet, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> msgList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> list = new ArrayList<>();
                    for (V2TIMMessage msg : msgList) {
                        list.add(convertMessageToObj(msg));
                        mMessageForGroupList.add(msg);
                    }
                    // The group cursor moves to the last message of a non-empty page.
                    if(msgList.size() != 0 )msgForGroupGet = msgList.get(msgList.size()-1);
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("msgs", list);
                    result.put("type", "getGroupHistoryMessageList");
                    if (jsCallback != null)
                    jsCallback.invokeAndKeepAlive(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", desc);
                result.put("type", "getGroupHistoryMessageList");
                if (jsCallback != null)
                jsCallback.invokeAndKeepAlive(result);
            }
        });
    }

    /**
     * 将V2TIMMessage转换为JSONObject
     *
     * @param  message 传入得数据
     * @return  JSONObject
     */
    public JSONObject convertMessageToObj(V2TIMMessage message) {
        // Used by history paging and the conversation replies. The common fields come first, then
        // one sub-object per element whose getter is non-null.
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
        // groupAtUserList is attached only when non-empty, as in onRecvNewMessage.
        if (message.getGroupAtUserList().size() > 0) {
            object.put("groupAtUserList", message.getGroupAtUserList());
        }
        // seq, time, isPeerRead, msgId, isSelf, status and elemType are always present.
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
        // Each element block is checked on its own, so an object can hold more than one element
        // sub-object if the SDK returns several.
        if (message.getTextElem() != null) {
            String text = message.getTextElem().getText();
            JSONObject textElem = new JSONObject();
            textElem.put("msg", text);
            object.put("textElem", textElem);
        }
        if (message.getCustomElem() != null) {
            byte[] data = message.getCustomElem().getData();
            // The custom data is decoded with the default charset, the same as in live receipt.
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
            // A message sent by self lists no images, and only imageElem.path is given. Received
            // images list every entry with a download path.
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
                // This path matches the one onRecvNewMessage downloads to, so JS can find files
                // fetched on receipt.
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
            // Self sound messages use the SDK's local path. Received ones use the download path
            // built the same way as in onRecvNewMessage.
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
            // Snapshot and video paths follow the same split: the SDK local path for self
            // messages, the download directory path otherwise.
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
            // snapshotUUID is skipped when null. The other video fields are always put.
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
            // File messages use the same split. The file name is included here, unlike in the live
            // file event.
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
            if (data != null) {
                // The face data defaults to "" when the SDK gives no bytes.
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
            int type = groupTipsElem.getType();
            V2TIMGroupMemberInfo opMember = groupTipsElem.getOpMember();
            List<V2TIMGroupMemberInfo> memberList = groupTipsElem.getMemberList();
            List<V2TIMGroupChangeInfo> groupChangeInfoList = groupTipsElem.getGroupChangeInfoList();
            List<V2TIMGroupMemberChangeInfo> memberChangeInfoList = groupTipsElem.getMemberChangeInfoList();
            int memberCount = groupTipsElem.getMemberCount();
            JSONObject result = new JSONObject();
            result.put("memberCount", memberCount);
            // In groupTipsElem, "type" is the SDK tip type number.
            result.put("type", type);
            if (opMember != null) {
                if (opMember.getUserID() != null) {
                    result.put("userId", opMember.getUserID());
                }
                if (opMember.getNickName() != null) {
                    // The operator's nickname uses the key "username", the same as in the live
                    // group tips event.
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
                if (memberListArray.size() > 0) {
                    result.put("memberList", memberListArray);
                }
            }
            if (groupChangeInfoList != null && groupChangeInfoList.size() > 0) {
                List<JSONObject> groupChangeInfoArray = new ArrayList<>();
                for (V2TIMGroupChangeInfo v2TIMGroupChangeInfo : groupChangeInfoList) {
                    JSONObject groupChangeInfoObj = new JSONObject();
                    // A change's value goes out under "userName" and its key under "friendRemark",
                    // the same as in the live tips event.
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
                    // muteTime is always present for each member change.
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
        // Only messages sent through this instance since the last initialize are searched. With no
        // match, a new empty V2TIMMessage goes to the SDK and its reply is passed on.
        String msgId = data.containsKey("msgId") ? data.getString("msgId") : "";
        V2TIMMessage messageInfo = new V2TIMMessage();
        for (int index = 0; index < mMessageList.size(); index++) {
            V2TIMMessage message = mMessageList.get(index);
            if (message.getMsgID().equals(msgId)) {
                messageInfo = message;
                break;
            }
        }
        // The SDK result is reported as "revokeMessage". No entry is removed from mMessageList.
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
        // A missing userId becomes "" and is passed to the SDK.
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
        // A missing groupId becomes "" and is passed to the SDK.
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
        // Uses the same lookup in mMessageList as revokeMessage. A message not sent here falls
        // back to an empty V2TIMMessage.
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
        String messageText = data.containsKey("textMsg") ? data.getString("textMsg") : "";
        String groupID = data.containsKey("groupId") ? data.getString("groupId") : "";
        // The sender ID is read from the "userId" option.
        String sender = data.containsKey("userId") ? data.getString("userId") : "";
        // The inserted message is a plain text message built from textMsg.
        V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage(messageText);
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
        // Every group field is set, even when missing, which then becomes "".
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
        // Without memberList the group is created with an empty initial member list.
        JSONArray memberInfoList = new JSONArray();
        if (data.containsKey("memberList")) {
            memberInfoList = data.getJSONArray("memberList");
        }
        List<V2TIMCreateGroupMemberInfo>  v2TIMCreateGroupMemberInfoList = new ArrayList<>();
        for (int index = 0; index < memberInfoList.size(); index++) {
            V2TIMCreateGroupMemberInfo v2TIMCreateGroupMemberInfo = new V2TIMCreateGroupMemberInfo();
            // Each array element is read as a JSON object, with optional userId and role.
            JSONObject memberInfo = memberInfoList.getJSONObject(index);
            if (memberInfo.containsKey("userId")) {
                v2TIMCreateGroupMemberInfo.setUserID(memberInfo.getString("userId"));
            }
            if (memberInfo.containsKey("role")) {
                // role is set only when the key is present. Otherwise the member keeps the default
                // of a new V2TIMCreateGroupMemberInfo.
                v2TIMCreateGroupMemberInfo.setRole(memberInfo.getInteger("role"));
            }
            v2TIMCreateGroupMemberInfoList.add(v2TIMCreateGroupMemberInfo);
        }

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

    @Override
    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
        // 单聊消息已读回执

    }
}
