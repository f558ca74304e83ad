// Stands in for the IM SDK's V2TIMGroupChangeInfo (one changed field of a group), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMGroupChangeInfo {

    int type;
    String key;
    String value;

    public int getType() {
        return type;
    }

    /**
     * Always null here; the SDK fills it for custom-info changes.
     */
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
