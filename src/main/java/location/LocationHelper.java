/*
 * Holds the positions a map view last recorded for the device and for the camera centre, and
 * forwards station taps to the view it was built for.
 */
package location;

import com.amap.api.maps.model.LatLng;

import base.MapBaseView;
import bean.StationBean;

/**
 * Keeps a map view's own and centre positions and hands station taps to the view.
 */
public class LocationHelper {
    /**
     * Both positions are plain public fields; the tests read them to see where locating, tracking
     * and moveCenterTo left the view.
     */
    public LatLng myLocation;
    public LatLng centerLocation;
    private final MapBaseView.Base view;

    public LocationHelper(MapBaseView.Base view) {
        this.view = view;
    }

    public void onStationClick(StationBean station) {
        view.onStationSelected(station);
    }
}
