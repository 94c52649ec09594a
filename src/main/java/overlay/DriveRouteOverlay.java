/*
 * Adapts a drive route plan result to the shared overlay: it picks one path and uses the plan's
 * own start and target, with no through points.
 */
package overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.route.DriveRoutePlanResult;

/**
 * Draws one path of a route plan, by its index, from the plan's start to its target.
 */
public class DriveRouteOverlay extends DriveRouteOverlayBase {
    public DriveRouteOverlay(Context context, AMap aMap, DriveRoutePlanResult result, int pathIndex) {
        // getPaths().get(pathIndex) throws when the index is outside the result's paths.
        super(context, aMap, result.getPaths().get(pathIndex), result.getStartPos(), result.getTargetPos(), null);
    }
}
