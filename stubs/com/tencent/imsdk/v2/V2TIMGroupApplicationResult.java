// Stands in for the IM SDK's V2TIMGroupApplicationResult (the group applications that the logged-in user may handle), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupApplicationResult {

    List<V2TIMGroupApplication> groupApplicationList;

    /**
     * Unlike the SDK's result, this has no unread count.
     */
    public List<V2TIMGroupApplication> getGroupApplicationList() {
        return groupApplicationList;
    }
}
