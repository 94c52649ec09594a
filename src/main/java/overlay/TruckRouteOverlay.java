/*
 * Lets a truck path be drawn by the same overlay code as a drive route, with the caller supplying
 * the start, the target and any through points.
 */
package overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.TruckPath;

import java.util.List;

/**
 * Draws a truck route as DriveRouteOverlayBase draws a drive route.
 */
public class TruckRouteOverlay extends DriveRouteOverlayBase {
    public TruckRouteOverlay(Context context, AMap aMap, TruckPath path, LatLonPoint start,
                             LatLonPoint target, List<LatLonPoint> throughPoints) {
        // Passing a TruckPath where a DrivePath is expected compiles only because TruckPath is a
        // DrivePath; the base draws its steps unchanged.
        super(context, aMap, path, start, target, throughPoints);
    }
}
