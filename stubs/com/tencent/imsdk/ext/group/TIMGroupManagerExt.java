// Stands in for the IM SDK's v1 TIMGroupManagerExt, over the in-memory IM of stubs/.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import java.util.List;

public class TIMGroupManagerExt {

    private static final TIMGroupManagerExt sInstance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return sInstance;
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
    }
}
