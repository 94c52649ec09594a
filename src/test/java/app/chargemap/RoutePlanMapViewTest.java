/*
 * Checks the route view: planRoute from Flutter, plus the search callbacks the view exposes,
 * called directly with hand-built truck and drive results. Results are judged by the polylines'
 * points, the RoutePlan-tagged markers, the camera and the latest toast. Each test builds its own
 * engine and a route view with id 3 as the fields are initialised.
 */
package app.chargemap;

import static app.chargemap.FakeFlutterEngine.markerObjects;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRoutePlanResult;
import com.amap.api.services.route.TruckPath;
import com.amap.api.services.route.TruckRouteRestult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanMapViewTest {
    /**
     * A and B form a one-step path; A_TO_B is the line the overlays must draw for it.
     */
    private static final LatLonPoint A = new LatLonPoint(31.0, 121.0);
    private static final LatLonPoint B = new LatLonPoint(31.2, 121.4);
    private static final List<LatLng> A_TO_B = List.of(new LatLng(31.0, 121.0), new LatLng(31.2, 121.4));
    private final FakeFlutterEngine engine = new FakeFlutterEngine();
    private final RoutePlanMapView view = engine.create(ChargeMapPlugin.ROUTE_PLAN_MAP_VIEW, 3);

    /**
     * Joins the points of all polylines in map order, so several lines compare as one list.
     */
    private List<LatLng> linePoints() {
        List<LatLng> points = new ArrayList<>();
        for (Polyline line : view.aMap.getPolylines()) {
            points.addAll(line.getPoints());
        }
        return points;
    }

    @Test
    public void planRouteDrawsTheRouteThroughTheStationsAndShowsIt() {
        engine.call(3, "updateStations", ChargeMapPluginTest.STATIONS);
        assertEquals(3, markerObjects(view.aMap).size());
        engine.call(3, "planRoute", ChargeMapPluginTest.STATIONS);
        // Planning twice must not leave the first route behind: the lines run once from station 1
        // to 2 and from 2 to 3, with two RoutePlan markers.
        engine.call(3, "planRoute", ChargeMapPluginTest.STATIONS);
        assertEquals(List.of(new LatLng(31.23, 121.47), new LatLng(31.231, 121.471),
                new LatLng(31.231, 121.471), new LatLng(31.3, 121.6)), linePoints());
        assertEquals(2, Collections.frequency(markerObjects(view.aMap), "RoutePlan"));
        // The camera frames the route: the middles of 31.23 to 31.3 and of 121.47 to 121.6 are
        // 31.265 and 121.535.
        assertEquals(new LatLng(31.265, 121.535), view.aMap.getCameraPosition().target);

        // With one station the search fails, and the toast shows code 1901.
        engine.call(3, "planRoute", "[{\"stationId\":\"1\",\"listLatLng\":[121.47,31.23]}]");
        assertEquals("Route search failed, error code 1901", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTruckRouteReplacesAllThatTheMapShowsAndErrorsAreToldOf() {
        FakeFlutterEngine.setDeviceLocation(31.23, 121.47);
        engine.call(3, "startLocating", null);
        engine.call(3, "planRoute", ChargeMapPluginTest.STATIONS);
        // With 1000 and a result, the truck route replaces the location marker and the planned
        // route, leaving three RoutePlan markers and one A-to-B line.
        view.onTruckRouteSearched(new TruckRouteRestult(A, B, List.of(new TruckPath(List.of(A, B)))), 1000);
        assertEquals(List.of("RoutePlan", "RoutePlan", "RoutePlan"), markerObjects(view.aMap));
        assertEquals(A_TO_B, linePoints());

        // Error codes map to toasts: 1904 and 1002 have their own messages, and any other code
        // gets the generic text with the code.
        view.onTruckRouteSearched(null, 1904);
        assertEquals("Route planning failed", ShadowToast.getTextOfLatestToast());
        view.onTruckRouteSearched(null, 1002);
        assertEquals("Invalid AMap key", ShadowToast.getTextOfLatestToast());
        view.onTruckRouteSearched(null, 1802);
        assertEquals("Route search failed, error code 1802", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDrivePlanIsDrawnAndAMissingOneToldOf() {
        // A successful drive plan is drawn without any toast.
        view.onDriveRoutePlanSearched(new DriveRoutePlanResult(A, B, List.of(new DrivePath(List.of(A, B)))), 1000);
        assertEquals(A_TO_B, linePoints());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Code 1000 with no result reports that no route was found.
        view.onDriveRoutePlanSearched(null, 1000);
        assertEquals("No route found", ShadowToast.getTextOfLatestToast());
    }
}
