/*
 * Checks the station map view end to end through the fake engine. Each test gets a fresh view with
 * id 3, created after placing the device at 31.23, 121.47, then drives it with channel calls. It
 * inspects the map's markers, the camera and the view's LocationHelper. Markers are told apart by
 * their objects: StationMarkerItem for stations, "Location" for the device and "RoutePlan" for
 * route markers. What the view sends back to Flutter is read from the engine's received list.
 */
package app.chargemap;

import static app.chargemap.FakeFlutterEngine.markerObjects;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import cluster.StationMarkerItem;
import location.LocationHelper;

@RunWith(RobolectricTestRunner.class)
public class ChargeMapPluginTest {
    /** Two stations 140 m apart and one 14 km away. */
    static final String STATIONS = "[{\"stationId\":\"1\",\"stationName\":\"North\",\"listLatLng\":[121.47,31.23]},"
            + "{\"stationId\":\"2\",\"stationName\":\"Next door\",\"listLatLng\":[121.471,31.231]},"
            + "{\"stationId\":\"3\",\"stationName\":\"Far\",\"listLatLng\":[121.6,31.3]}]";
    private final FakeFlutterEngine engine = new FakeFlutterEngine();
    private ChargeStationMapView view;

    @Before
    public void createView() {
        FakeFlutterEngine.setDeviceLocation(31.23, 121.47);
        // Creation idles the main looper, so work the view posts while starting has run before
        // each test.
        view = engine.create(ChargeMapPlugin.STATION_MAP_VIEW, 3);
    }

    /**
     * Finds a station marker by how many stations it groups: with STATIONS, 2 picks the near pair
     * and 1 the far station. Returns null when none matches.
     */
    private Marker stationMarker(int stations) {
        for (Marker marker : view.aMap.getMapScreenMarkers()) {
            if (marker.getObject() instanceof StationMarkerItem && ((StationMarkerItem) marker.getObject()).items.size() == stations) {
                return marker;
            }
        }
        return null;
    }

    /**
     * The view keeps its LocationHelper in a private field named locationState, so the test reads
     * it by reflection; renaming that field breaks these tests.
     */
    private LocationHelper locationHelper() throws Exception {
        Field field = ChargeStationMapView.class.getDeclaredField("locationState");
        field.setAccessible(true);
        return (LocationHelper) field.get(view);
    }

    @Test
    public void creationTellsFlutterTheMapLoadedAndLocates() throws Exception {
        // The first message carries the view id in its name: loadSuccess followed by 3.
        assertEquals("loadSuccess3", engine.received.get(0).method);
        assertEquals(List.of("Location"), markerObjects(view.aMap));
        // The view opens at zoom 13 with only the device's Location marker.
        assertEquals(13f, view.aMap.getCameraPosition().zoom, 0);

        FakeFlutterEngine.setDeviceLocation(31.5, 121.9);
        // startLocating moves the camera to the new fix and records it as myLocation.
        assertEquals("success", engine.call(3, "startLocating", null));
        assertEquals(new LatLng(31.5, 121.9), view.aMap.getCameraPosition().target);
        assertEquals(new LatLng(31.5, 121.9), locationHelper().myLocation);
    }

    @Test
    public void moveCenterToIgnoresAZeroLatitude() throws Exception {
        // Coordinates arrive as strings. The second call, with latitude 0, must leave both the
        // camera and centerLocation at the first position.
        engine.call(3, "moveCenterTo", Map.of("lat", "30.5", "lng", "114.3"));
        engine.call(3, "moveCenterTo", Map.of("lat", "0", "lng", "1"));
        assertEquals(new LatLng(30.5, 114.3), view.aMap.getCameraPosition().target);
        assertEquals(new LatLng(30.5, 114.3), locationHelper().centerLocation);
    }

    @Test
    public void updateStationsGroupsNearStationsAndReplacesTheLastOnes() {
        engine.call(3, "updateStations", STATIONS);
        // The pair's marker sits at its first station, not at their midpoint.
        assertEquals(new LatLng(31.23, 121.47), stationMarker(2).getPosition());
        assertEquals(new LatLng(31.3, 121.6), stationMarker(1).getPosition());
        // Checks the size of the icon bitmap built from the view's cluster drawable.
        assertEquals(120, stationMarker(1).getIcon().bitmap.getWidth());
        // Zooming to level 19 shrinks the grouping radius below the pair's distance, so regrouping
        // yields three station markers plus Location.
        view.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(31.23, 121.47), 19, 0, 0)));
        assertEquals(4, markerObjects(view.aMap).size());

        engine.call(3, "updateStations", "[{\"stationId\":\"4\",\"listLatLng\":[121.5,31.25]}]");
        // A null station list keeps the last list, so only station 4 and Location remain; the
        // first three were replaced by the previous call.
        engine.call(3, "updateStations", null);
        assertEquals(new LatLng(31.25, 121.5), stationMarker(1).getPosition());
        assertEquals(2, markerObjects(view.aMap).size());
    }

    @Test
    public void aTapOnAOneStationMarkerTellsFlutterAndSelectsIt() {
        engine.call(3, "updateStations", STATIONS);
        engine.received.clear();
        // Tapping the two-station marker sends nothing, as only one-item groups count as item
        // taps.
        view.aMap.tap(stationMarker(2));
        assertTrue(engine.received.isEmpty());

        view.aMap.tap(stationMarker(1));
        assertEquals("tapChargeStationPopView3", engine.received.get(0).method);
        // The tap reports the station's id and name, plus a "test" key holding the name.
        assertEquals(Map.of("stationId", "3", "stationName", "Far", "test", "Far"), engine.received.get(0).arguments);
        // The tapped far marker shows its info window; the pair's marker does not.
        assertTrue(stationMarker(1).isInfoWindowShown());
        assertFalse(stationMarker(2).isInfoWindowShown());
    }

    @Test
    public void locationTrackingFollowsTheDevice() throws Exception {
        // Once tracking has started, each new device fix updates both myLocation and
        // centerLocation.
        engine.call(3, "startLocationTracking", null);
        FakeFlutterEngine.setDeviceLocation(32.0, 120.0);
        assertEquals(new LatLng(32.0, 120.0), locationHelper().myLocation);
        assertEquals(new LatLng(32.0, 120.0), locationHelper().centerLocation);
    }

    @Test
    public void clearMarkersRemovesOnlyItsKind() {
        engine.call(3, "updateStations", STATIONS);
        view.aMap.addMarker(new MarkerOptions()).setObject("RoutePlan");
        // Kind 1 removes only station markers, leaving Location and the hand-added RoutePlan
        // marker; kind 2 then removes Location.
        engine.call(3, "clearMarkers", 1);
        assertEquals(List.of("Location", "RoutePlan"), markerObjects(view.aMap));
        engine.call(3, "clearMarkers", 2);
        assertEquals(List.of("RoutePlan"), markerObjects(view.aMap));
        // Kind 3 removes RoutePlan markers; kind 0, after the stations are added again, leaves the
        // map empty.
        engine.call(3, "clearMarkers", 3);
        engine.call(3, "updateStations", STATIONS);
        engine.call(3, "clearMarkers", 0);
        assertTrue(markerObjects(view.aMap).isEmpty());
    }

    @Test
    public void disposeReleasesTheMapAndUnknownCallsAreNotImplemented() {
        engine.call(3, "updateStations", STATIONS);
        Marker far = stationMarker(1);
        // Locating is started right before dispose, yet the map must still end up with no markers.
        view.startLocating();
        view.dispose();
        assertTrue(markerObjects(view.aMap).isEmpty());
        // A tap on a marker that dispose removed is not handled.
        assertFalse(view.aMap.tap(far));
        // A station view answers planRoute with notImplemented and draws nothing.
        assertEquals("notImplemented", engine.call(3, "planRoute", "[]"));
        assertTrue(markerObjects(view.aMap).isEmpty());
    }
}
