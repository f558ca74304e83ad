package com.tx.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendGroup;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the IM SDK's friendship and message managers to Weex JS callers. Every method reports
 * back through the JS callback with a "type" field naming the method, "code" (0 on success,
 * otherwise the SDK error code) and "errMsg" (empty on success, otherwise the SDK description).
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {

    /**
     * Every single-chat message returned by getC2CHistoryMessageList is appended here so a later
     * call can find the one named by msgId and use it as the paging anchor. It is cleared only
     * when msgId is an empty string.
     */
    private List<V2TIMMessage> mMessageForC2CList;
    /**
     * Group-chat counterpart of mMessageForC2CList, filled by getGroupHistoryMessageList and
     * cleared the same way.
     */
    private List<V2TIMMessage> mMessageForGroupList;
    /**
     * Paging anchor handed to the SDK for the next single-chat pull. It is null after a reset and
     * otherwise holds the last message of the latest non-empty page, or the cached message named
     * by msgId.
     */
    private V2TIMMessage msgForC2CGet;
    /**
     * Group-chat paging anchor, kept by the same rules as msgForC2CGet.
     */
    private V2TIMMessage msgForGroupGet;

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
        JSONArray array = new JSONArray();
        // A missing userIdList becomes an empty array, and that empty list is still sent to the
        // SDK.
        JSONArray userList = (param.containsKey("userIdList")) ? param.getJSONArray("userIdList") : array;
        List blackUserList = new ArrayList<>();
        // Elements are copied into an untyped list without any type check, so non-string entries
        // reach the SDK as they are.
        for (Object obj : userList) {
            blackUserList.add(obj);
        }
        V2TIMManager.getFriendshipManager().addToBlackList(blackUserList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> resultList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> blacklList = new ArrayList<>();
                    for (V2TIMFriendOperationResult result1 : resultList) {
                        JSONObject dic = new JSONObject();
                        dic.put("userId", result1.getUserID());
                        dic.put("resultCode", result1.getResultCode());
                        dic.put("resultInfo", result1.getResultInfo());
                        blacklList.add(dic);
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("blackList", blacklList);
                    result.put("type", "addToBlackList");
                    // invokeAndKeepAlive keeps the JS callback usable after this call, so the same
                    // function can receive later results. With a null callback, the SDK call still
                    // runs and the result is dropped.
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
                        info.put("userId", v2TIMFriendInfo.getUserID());
                        // Each blacklist entry carries only the user ID and friend remark.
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
        JSONArray array = new JSONArray();
        JSONArray userList = (param.containsKey("userIdList")) ? param.getJSONArray("userIdList") : array;
        List deleteUserList = new ArrayList<>();
        for (Object obj : userList) {
            deleteUserList.add(obj);
        }
        V2TIMManager.getFriendshipManager().deleteFromBlackList(deleteUserList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> resultList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> blacklList = new ArrayList<>();
                    for (V2TIMFriendOperationResult result1 : resultList) {
                        JSONObject dic = new JSONObject();
                        dic.put("userId", result1.getUserID());
                        dic.put("resultCode", result1.getResultCode());
                        dic.put("resultInfo", result1.getResultInfo());
                        blacklList.add(dic);
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    // The success list uses the key "deleteBlackList", while addToBlackList and
                    // getBlackList use "blackList". JS readers must follow this key.
                    result.put("deleteBlackList", blacklList);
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
        // A missing groupName becomes an empty string and is passed to the SDK unchanged.
        String groupName = (param.containsKey("groupName")) ? param.getString("groupName") : "";
        JSONArray array = new JSONArray();
        JSONArray userList = (param.containsKey("userIdList")) ? param.getJSONArray("userIdList") : array;
        List userIdList = new ArrayList<>();
        for (Object obj : userList) {
            userIdList.add(obj);
        }
        // The group is created and the listed users are added in one SDK call. The per-user
        // outcomes come back in friendList.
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
        JSONArray array = new JSONArray();
        // A missing groupNameList becomes an empty array, and that empty list is still passed to
        // getFriendGroups.
        JSONArray groupNameList1 = (param.containsKey("groupNameList")) ? param.getJSONArray("groupNameList") : array;
        List groupNameList = new ArrayList<>();
        for (Object obj : groupNameList1) {
            groupNameList.add(obj);
        }
        V2TIMManager.getFriendshipManager().getFriendGroups(groupNameList, new V2TIMValueCallback<List<V2TIMFriendGroup>>() {
            @Override
            public void onSuccess(List<V2TIMFriendGroup> friendGroupList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> list = new ArrayList<>();
                    for (V2TIMFriendGroup group : friendGroupList) {
                        JSONObject dic = new JSONObject();
                        dic.put("groupName", group.getName());
                        // The JS field userCount is filled from the SDK's friend count for the
                        // group.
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
        JSONArray array = new JSONArray();
        // A missing groupNameList becomes an empty list, and that empty list is still sent to
        // deleteFriendGroup.
        JSONArray groupNameList1 = (param.containsKey("groupNameList")) ? param.getJSONArray("groupNameList") : array;
        List groupNameList = new ArrayList<>();
        for (Object obj : groupNameList1) {
            groupNameList.add(obj);
        }
        V2TIMManager.getFriendshipManager().deleteFriendGroup(groupNameList, new V2TIMCallback() {

            @Override
            public void onSuccess() {
                // A plain V2TIMCallback gives no per-group result, so success reports only code,
                // errMsg and type.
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
        // Missing names become empty strings. Neither name is checked before the SDK call.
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
        // A missing groupName becomes an empty string. A missing userIdList becomes an empty list.
        String groupName = (param.containsKey("groupName")) ? param.getString("groupName") : "";
        JSONArray array = new JSONArray();
        JSONArray userList = (param.containsKey("userIdList")) ? param.getJSONArray("userIdList") : array;
        List useIdList = new ArrayList<>();
        for (Object obj : userList) {
            useIdList.add(obj);
        }
        V2TIMManager.getFriendshipManager().addFriendsToFriendGroup(groupName, useIdList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> friendOperationResultList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> list = new ArrayList<>();
                    for (V2TIMFriendOperationResult result1 : friendOperationResultList) {
                        JSONObject dic = new JSONObject();
                        // Only the user ID of each outcome is reported here. Unlike
                        // createFriendGroup and the blacklist calls, resultCode and resultInfo are
                        // not included.
                        dic.put("userId", result1.getUserID());
                        list.add(dic);
                    }

                    result.put("code", 0);
                    result.put("errMsg", "");
                    // The per-user outcomes go under "friendGroupList", the same key used for the
                    // group summaries in getFriendGroupList.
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
        // A missing groupName becomes an empty string. A missing userIdList becomes an empty list.
        String groupName = (param.containsKey("groupName")) ? param.getString("groupName") : "";
        JSONArray array = new JSONArray();
        JSONArray userList = (param.containsKey("userIdList")) ? param.getJSONArray("userIdList") : array;
        List useIdList = new ArrayList<>();
        for (Object obj : userList) {
            useIdList.add(obj);
        }
        V2TIMManager.getFriendshipManager().deleteFriendsFromFriendGroup(groupName, useIdList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> friendOperationResultList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> list = new ArrayList<>();
                    for (V2TIMFriendOperationResult result1 : friendOperationResultList) {
                        JSONObject dic = new JSONObject();
                        // As in addFriendsToFriendGroup, only the user ID is reported and the
                        // per-user result code is dropped.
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
        // A missing userId becomes an empty string. This value is not checked before the SDK call.
        String userID = (param.containsKey("userId")) ? param.getString("userId") : "";
        // A missing count becomes 0 and is passed to the SDK unchanged.
        int getCount = (param.containsKey("count")) ? param.getIntValue("count") : 0;

        // The anchor changes only when msgId is present. Without the key, the anchor left by the
        // previous call is reused, so repeated calls continue paging from where the last page
        // ended.
        if (param.containsKey("msgId")) {
            final String msgID = param.getString("msgId");
            // An empty msgId resets paging: the anchor becomes null and the cache is emptied. The
            // lookup below then runs over an empty list and leaves the anchor null.
            if (msgID.equals("")) {
                msgForC2CGet = null;
                mMessageForC2CList.clear();
            }
            // The first cached message with a matching ID becomes the anchor. If no cached message
            // matches, the anchor keeps its previous value and is not reset.
            for (V2TIMMessage msg1 : mMessageForC2CList) {
                if (msg1.getMsgID().equals(msgID)) {
                	msgForC2CGet = msg1;
                	break;
                } 
            }  
        }

        // This passes the anchor field itself, not a local copy, so the anchor's state at the
        // moment of the call decides where the page starts.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, getCount, msgForC2CGet, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> msgList) {
                JSONObject result = new JSONObject();
                try {
                    List<JSONObject> list = new ArrayList<>();
                    for (V2TIMMessage msg : msgList) {
                        // Conversion is done per message, and the result order follows the SDK's
                        // list order.
                        list.add(IMAdvancedMessageMgr.this.convertMessageToObj(msg));
                        // Each returned message is cached so that a later msgId lookup can find
                        // it. Pages pulled again after a lookup are appended again, so the cache
                        // can hold the same message more than once; the lookup stops at the first
                        // match.
                        mMessageForC2CList.add(msg);
                    }
                    // The anchor advances only on a non-empty page. An empty page leaves it on the
                    // last message already seen, so the next call asks for the same position
                    // again. For example, a page of 20 messages sets the anchor to the message at
                    // index 19.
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
        // A missing groupId becomes an empty string. This value is not checked before the SDK
        // call.
        String groupID = (param.containsKey("groupId")) ? param.getString("groupId") : "";
        // A missing count becomes 0 and is passed to the SDK unchanged.
        int getCount = (param.containsKey("count")) ? param.getIntValue("count") : 0;

        // The group anchor changes only when msgId is present. Without the key, the anchor from
        // the previous call is reused.
        if (param.containsKey("msgId")) {
            final String msgID = param.getString("msgId");
            // An empty msgId clears the group anchor and cache, which restarts group paging from a
            // null anchor.
            if (msgID.equals("")) {
                msgForGroupGet = null;
                mMessageForGroupList.clear();
            }
            // The first matching cached group message becomes the anchor. An unknown msgId leaves
            // the previous anchor in place.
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
                        // Group messages are converted in the order the SDK returned them.
                        list.add(IMAdvancedMessageMgr.this.convertMessageToObj(msg));
                        // Cached so that a later msgId lookup can find this message. Re-pulled
                        // pages add duplicates, and the lookup uses the first match.
                        mMessageForGroupList.add(msg);
                    }
                    // The group anchor moves only when the page is non-empty. With 20 messages, it
                    // becomes the message at index 19.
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
}
