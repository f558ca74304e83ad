package com.tx.im;

import android.content.Context;
import android.os.Handler;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import java.util.ArrayList;
import java.util.List;

public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {

    private static final String TAG                          = IMMessageMgr.class.getSimpleName();
    private static final int    REFRESH_AUDIENCE_INTERVAL_MS = 2000;

    private              Context                     mContext;
    private              V2TIMSDKConfig              mTIMSdkConfig;
    /**
     * This flag is static, so it is shared by every instance rather than held per manager.
     */
    private static       boolean                     mConnectSuccess    = false;
    private              boolean                     mLoginSuccess      = false;
    private              List<V2TIMMessage>          mMessageList;

    private Handler           mHandler;
    private long              mLastEnterAudienceTimeMS = 0;
    private long              mLastExitAudienceTimeMS  = 0;

    private String mSelfUserID;
    private String mSelfUserSig;
    
    private String mGroupID;    

    private V2TIMMessage msgForC2CGet;
    private V2TIMMessage msgForGroupGet;
    private List<V2TIMMessage> mMessageForC2CList;
    private List<V2TIMMessage> mMessageForGroupList;
    private List<V2TIMFriendApplication> mApplicationFriendList;
    private List<V2TIMGroupApplication> mApplicationGroupList;

    public JSCallback messageCallback;
    public JSCallback mJsCallBack;
    public JSCallback groupCallback;
    public JSCallback friendCallback;

    /**
     * Keeps the application context so the long-lived manager does not hold an Activity. The
     * Handler is bound to the main looper.
     */
    public IMAdvancedMessageMgr(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * Registers the message, group and friend listeners in one call and points them all at a
     * single shared callback. The per-kind callbacks set later still take priority over this one
     * in the *CallFunc routers.
     */
    public void onIMMessage(JSCallback callback) {
		// Registering this listener again from addAdvancedMsgListener is left to the IM SDK to
		// handle. Whether it de-duplicates listeners is not decided here.
		V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
        setGroupListenerAction();
        setFriendListenerAction();
        // The callback is assigned after the listeners are registered. An event arriving in
        // between finds mJsCallBack still null and is dropped unless a per-kind callback exists.
        mJsCallBack = callback;
	}

    public void addAdvancedMsgListener(JSCallback callback) {
        messageCallback = callback;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
    }

    public void setGroupListener(JSCallback callback) {
        groupCallback = callback;
        setGroupListenerAction();
    }

    public void setFriendListener(JSCallback callback) {
        friendCallback = callback;
        setFriendListenerAction();
    }

    /**
     * Clears messageCallback and unregisters the listener. mJsCallBack is kept, so a later
     * re-registration routes to it again.
     */
    public void removeAdvancedMsgListener() {
        messageCallback = null;
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this);
    }

    /**
     * Passing null to setGroupListener clears the single group listener slot, including one
     * installed through onIMMessage.
     */
    public void removeGroupListener() {
        groupCallback = null;
        V2TIMManager.getInstance().setGroupListener(null);
    }

    /**
     * Same as above for the friendship listener, which also has only one slot. Setting it replaces
     * any earlier listener.
     */
    public void removeFriendListener() {
        friendCallback = null;
        V2TIMManager.getFriendshipManager().setFriendListener(null);
    }

    /**
     * Routes one message event to a single JS callback. A callback set through
     * addAdvancedMsgListener takes priority, and the shared callback from onIMMessage is only the
     * fallback. If neither is set, the event is dropped silently.
     */
    public void messageCallFunc(JSONObject json) {
            if (messageCallback != null) {
                // invokeAndKeepAlive keeps the Weex callback usable, so the same JS function can
                // receive every later event, not just the first one.
                messageCallback.invokeAndKeepAlive(json);
            } else if (mJsCallBack != null) {
                mJsCallBack.invokeAndKeepAlive(json);
            }
        }

    /**
     * Uses the same priority rule as messageCallFunc: groupCallback first, then mJsCallBack,
     * otherwise nothing is sent.
     */
    public void groupCallFunc(JSONObject json) {
            if (groupCallback != null) {
                groupCallback.invokeAndKeepAlive(json);
            } else if (mJsCallBack != null) {
                mJsCallBack.invokeAndKeepAlive(json);
            }
        }

    /**
     * Uses the same priority rule for friendship events: friendCallback first, then mJsCallBack,
     * otherwise nothing is sent.
     */
    public void friendCallFunc(JSONObject json) {
            if (friendCallback != null) {
                friendCallback.invokeAndKeepAlive(json);
            } else if (mJsCallBack != null) {
                mJsCallBack.invokeAndKeepAlive(json);
            }
        }

    /**
     * Installs a fresh anonymous listener each time it is called. Only the most recent one stays
     * active, because setFriendListener replaces the slot.
     */
    public void setFriendListenerAction() {
        V2TIMManager.getFriendshipManager().setFriendListener(new V2TIMFriendshipListener() {

            // 添加好友申请通知
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                // Every event payload carries a "type" field naming the event. The JS side
                // switches on that field, so the strings must stay stable.
                JSONObject json = new JSONObject();
                List<JSONObject> all = new ArrayList<JSONObject>();
                for(V2TIMFriendApplication item: applicationList) {
                    JSONObject json1 = new JSONObject();
                    // Null fields are left out instead of being written as null, so JS sees
                    // missing keys for absent values.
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
                // An empty applicationList still produces a payload, with an empty array.
                json.put("applicationList", all);
                json.put("type", "onFriendApplicationListAdded");
                friendCallFunc(json);
            }

            // 删除好友申请通知
            @Override
            public void onFriendApplicationListDeleted(List<String> userIDList) {
                // This event is delivered only to mJsCallBack and ignores friendCallback, so it
                // reaches no one when only setFriendListener was used.
                JSONObject json = new JSONObject();
                json.put("userIdList",userIDList);
                json.put("type", "onFriendApplicationListDeleted");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(json);
                }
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
                    // The nested profile is added only when present. Its inner fields are put as
                    // returned, so null values may be stored under these keys.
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
                // The JS side receives this type string for friend deletions, so handlers must
                // match it exactly as written.
                json.put("type", "onFriendApplicationListRead");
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
                // The type sent is "onBlackListAdded", which differs from the SDK callback name
                // onBlackListAdd.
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
                JSONObject json = new JSONObject();
                List<JSONObject> all = new ArrayList<JSONObject>();
                // The per-item mapping is the same as in onFriendListAdded and onBlackListAdd.
                // Keep all three in step when changing keys.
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
}
