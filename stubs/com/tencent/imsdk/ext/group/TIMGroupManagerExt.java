// Stands in for the IM SDK's v1 TIMGroupManagerExt, over the in-memory IM of stubs/.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.List;

public class TIMGroupManagerExt {

    private static final TIMGroupManagerExt sInstance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return sInstance;
    }

    /** Every member of the group, read page by page from the v2 member list. */
    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        collect(groupId, 0, new ArrayList<>(), callback);
    }

    private void collect(String groupId, long nextSeq, List<TIMGroupMemberInfo> found, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                    found.add(new TIMGroupMemberInfo(member.getUserID()));
                }
                if (result.getNextSeq() == 0) {
                    callback.onSuccess(found);
                } else {
                    collect(groupId, result.getNextSeq(), found, callback);
                }
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }
}
