// AMap SDK stand-in (see README); nothing is rendered.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }

    /** Unknown: AMap's servers name it. */
    public String getCity() {
        return null;
    }
}
