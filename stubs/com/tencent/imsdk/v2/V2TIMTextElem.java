// Stands in for the IM SDK's V2TIMTextElem (a text element), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMTextElem extends V2TIMElem {

    String text;

    public String getText() {
        return text;
    }
}
