package com.tx.im;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.FormatFlagsConversionMismatchException;
import java.util.List;

/**
 * Listens for advanced IM events and bridges group-management calls to Weex. Every public method
 * reports through its JSCallback, with the result tagged by a "type" field that names the method.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {

    /**
     * Log lines from this class use IMMessageMgr's simple name as their tag, so they show up under
     * that tag and not under this class's name.
     */
    private static final String TAG = IMMessageMgr.class.getSimpleName();
    private String mSelfUserID;
    private String mSelfUserSig;

    @Override
    public void onRecvMessageRevoked(String msgId) {
        // The "msgId" key is left out entirely when the id is null, so the receiver has to handle
        // a payload that carries only "type".
        JSONObject messageData = new JSONObject();
        if (msgId != null) {
            messageData.put("msgId", msgId);
        }
        messageData.put("type", "onRecvMessageRevoked");
        messageCallFunc(messageData);
    }

    /**
     * Requires both mSelfUserID and mSelfUserSig to be non-null. If either is null, the callback
     * gets error code -1 and no login is attempted. A null callback makes that failure silent.
     */
    private void login(V2TIMCallback v2TIMCallback) {
        if (mSelfUserID == null || mSelfUserSig == null) {
            if (v2TIMCallback != null) {
                v2TIMCallback.onError(-1, "没有 UserId");
            }
            return;
        }
        Log.i(TAG, "start login: userId = " + mSelfUserID);
        long startLoginTime = System.currentTimeMillis();
        V2TIMManager.getInstance().login(mSelfUserID, mSelfUserSig, v2TIMCallback);
    }

    /**
     * Only FormatFlagsConversionMismatchException is caught here. Any other formatting exception
     * from String.format reaches the caller. Output goes to the error log level, not the debug
     * level.
     */
    private void printDebugLog(String formatString, Object... args) {
        try {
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
        // If "groupIdList" is absent, an empty list is sent to the SDK and no local check stops
        // it.
        JSONArray groupIdLst = new JSONArray();
        if (option.containsKey("groupIdList")) {
            groupIdLst = option.getJSONArray("groupIdList");
        }
        for(Object object: groupIdLst) {
            // Elements are copied untyped. Non-string entries reach the SDK unchanged.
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
                        // Each result carries its own code, because a batch request can succeed
                        // for some groups and fail for others. "info" is present only when the SDK
                        // returned group details.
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
                            // The counts are always written, even when they are zero. The string
                            // fields above are written only when they are non-null.
                            groupData.put("memberCount", groupInfo.getGroupInfo().getMemberCount());
                            groupData.put("onlineCount", groupInfo.getGroupInfo().getOnlineCount());
                            infoData.put("info", groupData);
                        }
                        if (groupInfo.getResultMessage() != null) {
                            infoData.put("msg", groupInfo.getResultMessage());
                        }
                        groupList.add(infoData);
                    }
                    messageData.put("groupInfoList", groupList);
                    messageData.put("type", "getGroupsInfo");
                    if (jsCallback != null) {
                        // The success payload has no top-level "code", unlike every other method
                        // here. Callers read the per-group "code" inside "groupInfoList" instead.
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
                messageData.put("type", "getGroupsInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(messageData);
                }
            }
        });
    }

    public void setGroupInfo(final JSONObject option, final JSCallback jsCallback) {
        // Only the keys present in option are set. Absent keys stay unset on the V2TIMGroupInfo,
        // so only the supplied fields are meant to change.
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
                // Success and failure go through the same callback. Code 0 with an empty "errMsg"
                // marks success, and the SDK error code and description mark failure.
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
        // A missing groupId falls back to an empty string, which is passed on to the SDK. The same
        // fallback applies to the string options in the methods below.
        String groupId = "";
        if (option.containsKey("groupId")) {
            groupId = option.getString("groupId");
        }
        int opt = 0;
        if (option.containsKey("opt")) {
            // getIntValue yields 0 when the value is null, so an explicit null and a missing key
            // give the same opt.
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
        int filter = 0;
        if (option.containsKey("filter")) {
            filter = option.getIntValue("filter");
        }
        // Paging cursor. Start with 0, then send back the "nextSeq" from each response to fetch
        // the next page.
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
                        // The SDK values are put as they are. A null nickname or avatar reaches
                        // the JS side as null and is not omitted, unlike the null checks in
                        // getGroupsInfo.
                        infoData.put("userId", userInfo.getUserID());
                        infoData.put("userName", userInfo.getNickName());
                        infoData.put("userAvatar", userInfo.getFaceUrl());
                        userList.add(infoData);
                    }
                    messageData.put("code", 0);
                    messageData.put("errMsg", "");
                    // Returned so the caller can request the following page with it.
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
        // A missing "memberList" sends an empty list to the SDK.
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
        // Only the user id and name card are set on this info object. An absent "nameCard" sends
        // an empty string, not "leave unchanged".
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
        // Defaults to 0 when "stime" is absent. The value is passed straight through as the SDK
        // duration argument.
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
                    for (V2TIMGroupMemberOperationResult item : v2TIMGroupMemberOperationResultList) {
                        JSONObject infoData = new JSONObject();
                        // Only the member id of each operation result is forwarded. Per-member
                        // status is not copied, so "results" lists every member the SDK reported,
                        // whether or not that member succeeded.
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
        // Reason defaults to an empty string when it is absent.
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
        V2TIMManager.getGroupManager().kickGroupMember(groupId, userIdList, reason, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResultList) {
                JSONObject messageData = new JSONObject();
                try {
                    List<JSONObject> returnList = new ArrayList<>();
                    for (V2TIMGroupMemberOperationResult item : v2TIMGroupMemberOperationResultList) {
                        JSONObject infoData = new JSONObject();
                        // Only member ids are forwarded, as in inviteUserToGroup, so "results"
                        // does not tell succeeded and failed kicks apart.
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
        // Defaults to 0 when "role" is absent. The integer is passed to the SDK without any range
        // check here.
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
        // Both ids fall back to an empty string when they are absent.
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

}
