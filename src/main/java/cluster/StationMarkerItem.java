/*
 * Pairs a group of clustered items with the map marker drawn for them. ClusterManager fills items,
 * sets marker after grouping and reads the group back from the marker on tap.
 */
package cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * One cluster marker: its position (its first item's), the items it holds and the marker that
 * shows them. It is the marker's object.
 */
public class StationMarkerItem {
    /**
     * Fixed at the first item's position and never averaged, so later items do not move the
     * marker.
     */
    public final LatLng position;
    public final List<ClusterItem> items = new ArrayList<>();
    /**
     * Null until ClusterManager adds the marker after grouping.
     */
    public Marker marker;

    public StationMarkerItem(ClusterItem first) {
        position = first.getPosition();
        items.add(first);
    }
}
