// AMap SDK stand-in (see README).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TruckRouteRestult extends RouteResult<TruckPath> {
    public TruckRouteRestult(LatLonPoint startPos, LatLonPoint targetPos, List<TruckPath> paths) {
        super(startPos, targetPos, paths);
    }
}
