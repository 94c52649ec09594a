// AMap SDK stand-in (see README); nothing is rendered.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        this.errorCode = errorCode;
    }

    /** Unknown: AMap's servers name it. */
    public String getCity() {
        return null;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }
}
