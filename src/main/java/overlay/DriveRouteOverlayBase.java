/*
 * Draws one route on the map and can take it off again. addToMap places start, target and
 * through-point markers, an optional marker at each step's first point, and one polyline per step.
 * It keeps every object it adds, so removeFromMap removes exactly those. zoomToSpan frames the
 * start, the target and every step point. The visibility and colour settings must be made before
 * addToMap, since it reads them only then.
 */
package overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route path: start, end and through-point markers, step markers when node icons are
 * visible, and a line per step. Its markers carry "RoutePlan", which clearMarkers(3) matches.
 */
public class DriveRouteOverlayBase {
    private static final int[] STEP_COLORS = {Color.rgb(0, 153, 255), Color.rgb(0, 191, 96), Color.rgb(255, 153, 0), Color.rgb(230, 57, 70)};
    private final AMap aMap;
    private final DrivePath path;
    private final LatLonPoint start;
    private final LatLonPoint target;
    private final List<LatLonPoint> throughPoints;
    /**
     * Only the objects in these lists are removed by removeFromMap; markers that other code added
     * stay.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private boolean nodeIconVisible = true;
    private boolean colorfulLine;

    public DriveRouteOverlayBase(Context context, AMap aMap, DrivePath path, LatLonPoint start,
                                 LatLonPoint target, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.path = path;
        this.start = start;
        this.target = target;
        this.throughPoints = throughPoints;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setColorfulLine(boolean colorful) {
        colorfulLine = colorful;
    }

    public void addToMap() {
        addMarker(start);
        addMarker(target);
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                addMarker(point);
            }
        }
        List<DriveStep> steps = path.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            List<LatLonPoint> polyline = steps.get(i).getPolyline();
            // While node icons are on, each step's polyline must hold at least one point, since
            // get(0) reads its first point.
            if (nodeIconVisible) {
                addMarker(polyline.get(0));
            }
            // Step colours cycle when colorfulLine is on: step 5 uses index 5 % 4 = 1. Otherwise
            // every step uses the first colour.
            PolylineOptions options = new PolylineOptions().width(18)
                    .color(STEP_COLORS[colorfulLine ? i % STEP_COLORS.length : 0]);
            for (LatLonPoint point : polyline) {
                options.add(latLng(point));
            }
            lines.add(aMap.addPolyline(options));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : lines) {
            line.remove();
        }
        // Both lists are emptied, so a second call removes nothing more.
        markers.clear();
        lines.clear();
    }

    public void zoomToSpan() {
        // The bounds always include the start and the target, then grow with every step point.
        LatLngBounds.Builder bounds = LatLngBounds.builder().include(latLng(start)).include(latLng(target));
        for (DriveStep step : path.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                bounds.include(latLng(point));
            }
        }
        // The 50 px padding keeps the outermost points off the map edge.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }

    private void addMarker(LatLonPoint point) {
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng(point)));
        // This tag is how clearMarkers(3) finds route markers and how the tests count them.
        marker.setObject("RoutePlan");
        markers.add(marker);
    }

    /**
     * Converts the search library's LatLonPoint into the map's LatLng, keeping latitude first.
     */
    private static LatLng latLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
