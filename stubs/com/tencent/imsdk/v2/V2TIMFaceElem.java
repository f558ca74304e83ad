// Stands in for the IM SDK's V2TIMFaceElem (a face (emoji) element), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMFaceElem extends V2TIMElem {

    int index;
    byte[] data;

    public int getIndex() {
        return index;
    }

    public byte[] getData() {
        return data;
    }
}
