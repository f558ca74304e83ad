package com.tx.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * This bridges friend and group calls from the SDK to the Weex JS side. Every result object
 * carries "code", "errMsg" and "type", where "type" names the originating method. A "code" of 0
 * means success. On error, "code" and "errMsg" are the SDK's own values.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {
    /**
     * This holds the last friend application list returned to getFriendApplicationList. Accept,
     * refuse and delete resolve a user id to an application object through it.
     */
    private List<V2TIMFriendApplication> mApplicationFriendList;


    /**
     * 获取我加入的群
     */
    public void getJoinedGroupList(JSCallback jsCallback) {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "getJoinedGroupList");
                if (jsCallback != null) {
                    // The callback is kept alive rather than invoked once. The same JS callback
                    // can therefore receive results from later calls too.
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                JSONObject closeResult = new JSONObject();
                // Only JSONException is caught. If it is thrown, the JS side receives no reply at
                // all, neither success nor error.
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMGroupInfo v2TIMGroupInfo : v2TIMGroupInfos) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("groupId", v2TIMGroupInfo.getGroupID());
                        jsonObject.put("groupName", v2TIMGroupInfo.getGroupName());
                        jsonObject.put("groupType", v2TIMGroupInfo.getGroupType());
                        jsonObject.put("groupAvatar", v2TIMGroupInfo.getFaceUrl());
                        // Notification, introduction and owner are only added when they are
                        // non-null. The JS side must treat these keys as optional. The numeric
                        // fields that follow are always present.
                        if (v2TIMGroupInfo.getNotification() != null) {
                            jsonObject.put("notification", v2TIMGroupInfo.getNotification());
                        }
                        if (v2TIMGroupInfo.getIntroduction() != null) {
                            jsonObject.put("introduction", v2TIMGroupInfo.getIntroduction());
                        }
                        if (v2TIMGroupInfo.getOwner() != null) {
                            jsonObject.put("owner", v2TIMGroupInfo.getOwner());
                        }
                        // The time and count fields are copied as the SDK returns them, with no
                        // unit conversion.
                        jsonObject.put("createTime", v2TIMGroupInfo.getCreateTime());
                        jsonObject.put("joinTime", v2TIMGroupInfo.getJoinTime());
                        jsonObject.put("lastMessageTime", v2TIMGroupInfo.getLastMessageTime());
                        jsonObject.put("lastInfoTime", v2TIMGroupInfo.getLastInfoTime());
                        jsonObject.put("memberCount", v2TIMGroupInfo.getMemberCount());
                        jsonObject.put("onlineCount", v2TIMGroupInfo.getOnlineCount());
                        jsonObjects.add(jsonObject);

                    }
                    closeResult.put("code", 0);
                    closeResult.put("errMsg", "");
                    closeResult.put("groupList", jsonObjects);
                    closeResult.put("type", "getJoinedGroupList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(closeResult);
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
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "getFriendList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                JSONObject closeResult = new JSONObject();
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfos) {
                        JSONObject jsonObject = new JSONObject();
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
                    closeResult.put("code", 0);
                    closeResult.put("errMsg", "");
                    closeResult.put("friendList", jsonObjects);
                    closeResult.put("type", "getFriendList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(closeResult);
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
        // If "userIdList" is missing, the empty array is used, so the SDK is asked about zero
        // users. The elements are copied without type checks. Non-string entries reach the SDK as
        // they are.
        JSONArray userIdList = new JSONArray();
        if (params.containsKey("userIdList")) {
            userIdList = params.getJSONArray("userIdList");
        }
        // This is a raw List so that the untyped JSONArray elements can be passed to the SDK's
        // string list parameter.
        List stringList = new ArrayList<>();
        for (Object object : userIdList) {
            stringList.add(object);
        }
        V2TIMManager.getFriendshipManager().getFriendsInfo(stringList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "getFriendsInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResultList) {
                JSONObject closeResult = new JSONObject();
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMFriendInfoResult v2TIMFriendInfoResult : v2TIMFriendInfoResultList) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("resultCode", v2TIMFriendInfoResult.getResultCode());
                        jsonObject.put("relation", v2TIMFriendInfoResult.getRelation());
                        // Every field in the nested friend info is optional here, unlike in
                        // getFriendList. Only the keys whose SDK value is non-null are written.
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
                                // Numeric profile fields are always written once the profile
                                // exists. Only the signature is conditional.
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
                    closeResult.put("code", 0);
                    closeResult.put("errMsg", "");
                    // The key is "friendList", the same as in getFriendList. The item shape
                    // differs, though: each item holds resultCode, relation and an optional nested
                    // friendInfo.
                    closeResult.put("friendList", jsonObjects);
                    closeResult.put("type", "getFriendsInfo");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(closeResult);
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
        // A missing "userId" or "friendRemark" is sent as an empty string, not omitted. A missing
        // remark therefore sets the remark to empty.
        String userId = "";
        String friendRemark = "";
        if (params.containsKey("userId")) {
            userId = params.getString("userId");
        }
        if (params.containsKey("friendRemark")) {
            friendRemark = params.getString("friendRemark");
        }
        V2TIMFriendInfo settiFriendInfo = new V2TIMFriendInfo();
        settiFriendInfo.setUserID(userId);
        settiFriendInfo.setFriendRemark(friendRemark);
        V2TIMManager.getFriendshipManager().setFriendInfo(settiFriendInfo, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "setFriendInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", 0);
                closeResult.put("errMsg", "");
                closeResult.put("type", "setFriendInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }
        });
    }

    /**
     * 添加好友
     */
    public void addFriend(JSONObject params, JSCallback jsCallback) {
        // Every absent parameter falls back to an empty string, or to 0 for addType, before the
        // application is built. The SDK always receives a value for each field.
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
            // getIntValue returns 0 for a null value. An explicit null "addType" therefore behaves
            // like an absent one.
            addType = params.getIntValue("addType");
        }
        V2TIMFriendAddApplication v2TIMFriendAddApplication = new V2TIMFriendAddApplication(userId);
        v2TIMFriendAddApplication.setAddWording(addWording);
        v2TIMFriendAddApplication.setFriendRemark(friendRemark);
        v2TIMFriendAddApplication.setAddSource(addSource);
        v2TIMFriendAddApplication.setAddType(addType);
        V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "addFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                JSONObject closeResult = new JSONObject();
                // The per-user operation result is not forwarded. The JS side only learns that the
                // call itself succeeded.
                closeResult.put("code", 0);
                closeResult.put("errMsg", "");
                closeResult.put("type", "addFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }
        });
    }

    /**
     * 删除好友
     */
    public void deleteFromFriendList(JSONObject params, JSCallback jsCallback) {
        // If "userIdList" is absent, an empty id list is sent to the SDK.
        JSONArray stringList = new JSONArray();
        List idList = new ArrayList<>();
        if (params.containsKey("userIdList")) {
            stringList = params.getJSONArray("userIdList");
        }

        for (Object object : stringList) {
            idList.add(object);
        }
        // The deleteType defaults to 0 when absent. The value is passed through unchecked.
        int deleteType = 0;
        if (params.containsKey("deleteType")) {
            deleteType = params.getIntValue("deleteType");
        }

        V2TIMManager.getFriendshipManager().deleteFromFriendList(idList, deleteType, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "deleteFromFriendList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONObject closeResult = new JSONObject();
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMFriendOperationResult v2TIMFriendOperationResult : v2TIMFriendOperationResults) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", v2TIMFriendOperationResult.getUserID());
                        jsonObject.put("resultCode", v2TIMFriendOperationResult.getResultCode());
                        jsonObjects.add(jsonObject);
                    }
                    closeResult.put("code", 0);
                    closeResult.put("errMsg", "");
                    // The per-user results go under "infos", which is different from the list keys
                    // used by the other methods.
                    closeResult.put("infos", jsonObjects);
                    closeResult.put("type", "deleteFromFriendList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(closeResult);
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
        // The checkType defaults to 0 when absent. The value is passed through unchecked.
        int checkType = 0;
        if (params.containsKey("checkType")) {
            checkType = params.getIntValue("checkType");
        }

        V2TIMManager.getFriendshipManager().checkFriend(idList, checkType, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "checkFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                // This handler has no JSONException guard, unlike the other list handlers.
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", 0);
                closeResult.put("errMsg", "");
                List<JSONObject> jsonObjects = new ArrayList<>();
                for (V2TIMFriendCheckResult v2TIMFriendCheckResult : v2TIMFriendCheckResults) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", v2TIMFriendCheckResult.getUserID());
                    jsonObject.put("resultCode", v2TIMFriendCheckResult.getResultCode());
                    jsonObject.put("resultInfo", v2TIMFriendCheckResult.getResultInfo());
                    // The SDK's result type is exposed under the name "relationType".
                    jsonObject.put("relationType", v2TIMFriendCheckResult.getResultType());
                    jsonObjects.add(jsonObject);
                }
                // Check results go under "list".
                closeResult.put("list", jsonObjects);
                closeResult.put("type", "checkFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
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
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "getFriendApplicationList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                JSONObject closeResult = new JSONObject();
                try {
                    // This field is the only place the cached application list is stored. Accept,
                    // refuse and delete look applications up here by user id, so they expect this
                    // method to have succeeded at least once before they are called. Each
                    // successful call replaces the whole cache with the latest list from the SDK.
                    mApplicationFriendList = v2TIMFriendApplicationResult.getFriendApplicationList();

                    List<JSONObject> jsonObjects = new ArrayList<>();
                    // This iterates the same list that was just cached, so the JS list and the
                    // cache line up entry for entry.
                    for (V2TIMFriendApplication v2TIMFriendApplication : v2TIMFriendApplicationResult.getFriendApplicationList()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", v2TIMFriendApplication.getUserID());
                        jsonObject.put("userAvatar",v2TIMFriendApplication.getFaceUrl());
                        jsonObject.put("userName",v2TIMFriendApplication.getNickname());
                        jsonObject.put("addSource",v2TIMFriendApplication.getAddSource());
                        jsonObject.put("addTime",v2TIMFriendApplication.getAddTime());
                        // This per-item "type" describes the application. It is separate from the
                        // top-level "type", which names the method.
                        jsonObject.put("type", v2TIMFriendApplication.getType());
                        jsonObjects.add(jsonObject);
                    }
                    closeResult.put("code", 0);
                    closeResult.put("errMsg", "");
                    closeResult.put("friendList", jsonObjects);
                    closeResult.put("type", "getFriendApplicationList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(closeResult);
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
        // This empty application is what gets sent when "userId" is absent or no cached entry
        // matches. The SDK then decides how to report the request.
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
        // The type defaults to 0 when the JS side omits it. It is passed to the SDK as given.
        int type = 0;
        if (params.containsKey("type")) {
            type = params.getIntValue("type");
        }

        V2TIMManager.getFriendshipManager().acceptFriendApplication(v2TIMFriendApplication, type, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "acceptFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", 0);
                closeResult.put("errMsg", "");
                closeResult.put("type", "acceptFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

        });
    }

    /**
     * 拒绝好友申请
     */
    public void refuseFriendApplication(JSONObject params, JSCallback jsCallback) {
        String userId = "";
        // This follows the same rule as acceptFriendApplication. The empty application is the
        // fallback when no cached entry matches the given user id.
        V2TIMFriendApplication v2TIMFriendApplication = new V2TIMFriendApplication();
        if (params.containsKey("userId")) {
            userId = params.getString("userId");
            // This takes the first cached application with this user id. The cache is only as
            // fresh as the last successful getFriendApplicationList call.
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
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "refuseFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", 0);
                closeResult.put("errMsg", "");
                closeResult.put("type", "refuseFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

        });
    }

    /**
     * 删除好友申请
     */
    public void deleteFriendApplication(JSONObject params, JSCallback jsCallback) {
        String userId = "";
        // This follows the same rule as acceptFriendApplication. The empty application is sent
        // when "userId" is missing or has no cached match.
        V2TIMFriendApplication v2TIMFriendApplication = new V2TIMFriendApplication();
        if (params.containsKey("userId")) {
            userId = params.getString("userId");
            // This takes the first cached application for this user id. It depends on a prior
            // successful getFriendApplicationList call.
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
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "deleteFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", 0);
                closeResult.put("errMsg", "");
                closeResult.put("type", "deleteFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

        });
    }

    /**
     * 设置好友申请已读
     */
    public void setFriendApplicationRead(JSCallback jsCallback) {
        // This marks all pending applications as read. It takes no parameters and returns only a
        // code.
        V2TIMManager.getFriendshipManager().setFriendApplicationRead(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", code);
                closeResult.put("errMsg", desc);
                closeResult.put("type", "setFriendApplicationRead");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject closeResult = new JSONObject();
                closeResult.put("code", 0);
                closeResult.put("errMsg", "");
                closeResult.put("type", "setFriendApplicationRead");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(closeResult);
                }
            }
        });
    }
}
