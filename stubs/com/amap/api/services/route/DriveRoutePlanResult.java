// AMap SDK stand-in (see README).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRoutePlanResult extends RouteResult<DrivePath> {
    public DriveRoutePlanResult(LatLonPoint startPos, LatLonPoint targetPos, List<DrivePath> paths) {
        super(startPos, targetPos, paths);
    }
}
