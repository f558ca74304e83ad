package com.tx.im;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import java.util.ArrayList;
import java.util.List;

/**
 * 高级消息管理类
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {

    /**
     * 最近操作的群组
     */
    private String mGroupID;

    /**
     * 是否已登录成功
     */
    private boolean mLoginSuccess = false;

    /**
     * 解散群组
     */
    public void destroyGroup(String groupID, JSCallback callback) {
        // Without a successful login the call returns at once and the callback is never invoked,
        // so the caller gets no reply at all.
        if (!mLoginSuccess) {
            return;
        }

        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                // Both outcomes report through the same callback with type "deleteGroup", so
                // callers tell success from failure only by the "code" field, which is 0 on
                // success.
                V2TIMCallback v2TIMCallback = new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        printDebugLog("解散群 {%s} 成功", groupID);
                        // The recorded group ID is updated only after a successful dismissal, so a
                        // failed attempt leaves the previous value in place.
                        mGroupID = groupID;

                        JSONObject ret = new JSONObject();
                        ret.put("code", 0);
                        ret.put("errMsg", "");
                        ret.put("type", "deleteGroup");
                        ret.put("groupId", groupID);

                        if (null != callback) {
                            // Keeping the callback alive lets the same callback be called again by
                            // later operations instead of being released after one result.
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
                TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        ArrayList<String> timUserIdList = new ArrayList<>();
                        int count = 0;
                        // Only the first maxSize members are kept. A maxSize of 0 or less yields
                        // an empty ID list, which is still passed on to the profile lookup.
                        for (TIMGroupMemberInfo item : timGroupMemberInfos) {
                            if (count >= maxSize) break;
                            timUserIdList.add(item.getUser());
                            count++;
                        }
                        TIMFriendshipManager.getInstance().getUsersProfile(timUserIdList, false, cb);
                    }

                    // A failed member fetch is silently dropped, so cb is never called on this
                    // path.
                    @Override
                    public void onError(int i, String s) {
                    }
                });
            }
        });
    }


    /**
     * 获得用户信息
     */
    public void getUserProfile(final ArrayList<String> userIdList, TIMValueCallBack<List<TIMUserProfile>> cb) {
        // Unlike the other methods, this lookup runs on the caller's thread and does not check the
        // login state.
        TIMFriendshipManager.getInstance().getUsersProfile(userIdList, false, cb);
    }
}
