package com.tx.im;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns group and SDK status events into fastjson objects and passes them to JavaScript through
 * JSCallback. Every payload has a string "type" that names the event, and the JS side routes on
 * that key.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {
    private static final String TAG = IMMessageMgr.class.getSimpleName();
    private Context      mContext;
    private String       mSelfUserID;
    private String       mSelfUserSig;
    private V2TIMSDKConfig mTIMSdkConfig;
    private List<V2TIMMessage> mMessageList;
    private List<V2TIMMessage> mMessageForC2CList;
    private List<V2TIMMessage> mMessageForGroupList;
    private boolean mLoginSuccess = false;
    private long mLastEnterAudienceTimeMS = 0;
    private long mLastExitAudienceTimeMS = 0;
    private Handler mHandler;
    static private boolean mConnectSuccess = false;
    public JSCallback mJsCallBack;


    /**
     * 2、群组事件监听
     */
    public void setGroupListenerAction(){
        // Each call registers a new anonymous listener. Call it once per session.
        V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberEnter(groupID, memberList);
                long timeMS = System.currentTimeMillis();
                // The timestamp is taken before the loop. An empty memberList still updates
                // mLastEnterAudienceTimeMS, even though no callback is sent.
                mLastEnterAudienceTimeMS = timeMS;
                //memberList是观众列表
                for(V2TIMGroupMemberInfo rawMember : memberList){
                    AudienceInfo audineceInfo = new AudienceInfo();
                    audineceInfo.userID = rawMember.getUserID();
                    audineceInfo.userName = rawMember.getNickName();
                    audineceInfo.userAvatar = rawMember.getFaceUrl();
                    JSONObject memberJson = new JSONObject();
                    // The member payload uses the key "groupId", but the other group events use
                    // "groupID". The JS side has to read both spellings.
                    memberJson.put("userId", audineceInfo.userID);
                    memberJson.put("userName", audineceInfo.userName);
                    memberJson.put("userAvatar", audineceInfo.userAvatar);
                    memberJson.put("groupId", groupID);
                    memberJson.put("type","onGroupMemberEnter");

                    //通过JSCallback回调给小程序
                    groupCallFunc(memberJson);
                }
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                super.onMemberLeave(groupID, member);
                long timeMS = System.currentTimeMillis();
                // Only the time of the last leave is kept. Earlier leaves are overwritten.
                mLastExitAudienceTimeMS = timeMS;

                AudienceInfo audineceInfo = new AudienceInfo();
                audineceInfo.userID = member.getUserID();
                audineceInfo.userName = member.getNickName();
                audineceInfo.userAvatar = member.getFaceUrl();
                JSONObject memberJson = new JSONObject();
                memberJson.put("userId", audineceInfo.userID);
                memberJson.put("userName", audineceInfo.userName);
                memberJson.put("userAvatar", audineceInfo.userAvatar);
                memberJson.put("groupId", groupID);
                // The event type sent is "onGroupMemberExit", which is not the SDK method name.
                memberJson.put("type", "onGroupMemberExit");
                //通过JSCallback回调给小程序
                groupCallFunc(memberJson);
            }

            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                super.onGroupDismissed(groupID, opUser);
                JSONObject json = new JSONObject();
                // This is the "onGroupDestroyed" event. It carries only the group ID, and the
                // operator passed by the SDK is not forwarded.
                json.put("groupID", groupID);
                json.put("type", "onGroupDestroyed");
                //通过JSCallback回调给小程序
                groupCallFunc(json);
            }

            @Override
            public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberInvited(groupID, opUser, memberList);
                JSONObject json = new JSONObject();
                json.put("groupID", groupID);

                JSONObject opUserJson = new JSONObject();
                String faceUrl = opUser.getFaceUrl();
                // Profile fields that are null are left out rather than sent as null. JS code must
                // treat a missing key as "unknown".
                if (faceUrl != null) opUserJson.put("userAvatar", faceUrl);
                String nickName = opUser.getNickName();
                if (nickName != null) opUserJson.put("userName", nickName);
                String nameCard = opUser.getNameCard();
                if (nameCard != null) opUserJson.put("nameCard", nameCard);
                String userID = opUser.getUserID();
                if (userID != null) opUserJson.put("userId", userID);
                String friendRemark = opUser.getFriendRemark();
                if (friendRemark != null) opUserJson.put("friendMark", friendRemark);
                // If every operator field is null, "opUser" is left out altogether rather than
                // sent as an empty object.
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
                    // A member object is added even when all its fields are null. The "memberList"
                    // length therefore always matches the SDK list, and an empty SDK list gives an
                    // empty array.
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
                // The payload shape is the same as "onMemberInvited"; only "type" differs.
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
                for (V2TIMGroupMemberChangeInfo changeInfo : changeList) {
                    JSONObject changeInfoJson = new JSONObject();
                    String userID = changeInfo.getUserID();
                    if (userID != null) changeInfoJson.put("userId", userID);
                    // muteTime is sent as a number. The SDK gives it in seconds, where 0 means
                    // unmuted.
                    changeInfoJson.put("muteTime", Long.valueOf(changeInfo.getMuteTime()));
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
                for (V2TIMGroupChangeInfo changeInfo : changeList) {
                    JSONObject changeInfoJson = new JSONObject();
                    String value = changeInfo.getValue();
                    if (value != null) changeInfoJson.put("value", value);
                    String key = changeInfo.getKey();
                    if (key != null) changeInfoJson.put("key", key);
                    // The integer "type" inside each change entry is the SDK change kind. It is
                    // separate from the string "type" at the top level that names the event.
                    changeInfoJson.put("type", Integer.valueOf(changeInfo.getType()));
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
                // opReason is not null-checked, unlike the profile fields.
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
                // The applicant is sent under "member", not "opUser". It is left out when all its
                // fields are null.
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
                // The decision is sent as a JSON boolean.
                json.put("isAgreeJoin", Boolean.valueOf(isAgreeJoin));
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
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android. Custom data in another encoding will arrive garbled.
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
                // Each attribute is copied to the top level of the event, next to "groupID". An
                // attribute whose key is "groupID" overwrites the group ID. An attribute named
                // "type" is always replaced, because "type" is written after the loop.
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
        // If userID or userSig is null, it returns with no callback and no log, so JS gets no
        // "loginTxIm" event.
        if (userID == null || userSig == null) {
            return;
        }
        mSelfUserID = userID;
        mSelfUserSig = userSig;
        // Every call to initialize replaces the message lists with new empty lists.
        mMessageList = new ArrayList<>();
        mMessageForC2CList  = new ArrayList<>();
        mMessageForGroupList = new ArrayList<>();
        System.currentTimeMillis();
        mTIMSdkConfig = new  V2TIMSDKConfig();
        mTIMSdkConfig.setLogLevel(logLevel);
        // Login is attempted only when initSDK returns true. If init fails, JS gets no callback,
        // only a debug log.
        boolean ret = V2TIMManager.getInstance().initSDK(mContext, sdkAppId, mTIMSdkConfig, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
                JSONObject json = new JSONObject();
                //SDK正在连接到腾讯云服务器
                json.put("type", "onConnecting");
                // SDK status events go to the field mJsCallBack, not to the jsCallback argument of
                // initialize. If the field has not been set, these events are dropped with no log.
                if (mJsCallBack != null) {
                    // invokeAndKeepAlive keeps the callback usable, so the same JS function
                    // receives every later status event.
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
                if (selfSignature != null) json.put("selfSignature", selfSignature);
                // gender and allowType are sent as raw SDK integers, with no mapping.
                json.put("gender", Integer.valueOf(info.getGender()));
                json.put("allowType", Integer.valueOf(info.getAllowType()));
                json.put("type", "onSelfInfoUpdated");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(json);
                }
            }

        });

        if (ret) {
            login(new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    printDebugLog("login failed: %s(%d)", desc, code);
                    // The failure payload has the same "type" as success. JS tells them apart by a
                    // non-zero "code".
                    mLoginSuccess = false;
                    JSONObject json = new JSONObject();
                    json.put("code", Integer.valueOf(code));
                    json.put("errMsg", desc);
                    json.put("type","loginTxIm");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(json);
                    }

                }

                @Override
                public void onSuccess() {
                    printDebugLog("login success");
                    mLoginSuccess = true;
                    // mConnectSuccess is static and shared by all instances. It is set only here
                    // and never cleared in this class.
                    mConnectSuccess = true;
                    JSONObject json = new JSONObject();
                    // Success is signalled by code 0 and an empty errMsg, so JS can handle both
                    // outcomes with one check on "code".
                    json.put("code", Integer.valueOf(0));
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
        // With no Handler the runnable is dropped after an error log, not run inline. Callers
        // cannot rely on it running.
        if (null == mHandler) {
            Log.e(TAG, "runOnHandlerThread -> Handler == null");
        } else {
            mHandler.post(runnable);
        }
    }

}
