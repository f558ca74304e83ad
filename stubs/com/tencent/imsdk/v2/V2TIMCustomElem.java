// Stands in for the IM SDK's V2TIMCustomElem (a custom-data element), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem extends V2TIMElem {

    byte[] data;

    public byte[] getData() {
        return data;
    }
}
