// AMap SDK stand-in (see README).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TruckPath extends DrivePath {
    public TruckPath(List<LatLonPoint> points) {
        super(points);
    }
}
