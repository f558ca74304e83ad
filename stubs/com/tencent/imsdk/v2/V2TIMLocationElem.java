// Stands in for the IM SDK's V2TIMLocationElem (a location element), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

public class V2TIMLocationElem extends V2TIMElem {

    String desc;
    double longitude;
    double latitude;

    public String getDesc() {
        return desc;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
