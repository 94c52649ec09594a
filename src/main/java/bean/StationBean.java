/*
 * Holds a charge station decoded from Flutter's JSON, with fields named as in the tests' station
 * strings, and gives the clustering code its map position.
 */
package bean;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import cluster.ClusterItem;

/**
 * A charge station as Flutter sends it. listLatLng holds longitude first, latitude second.
 */
public class StationBean implements ClusterItem {
    private String stationId;
    private String stationName;
    private List<Double> listLatLng;

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public List<Double> getListLatLng() {
        return listLatLng;
    }

    @Override
    public LatLng getPosition() {
        // The indexes swap the stored order: [121.47, 31.23] becomes LatLng(31.23, 121.47). A list
        // shorter than two throws IndexOutOfBoundsException.
        return new LatLng(listLatLng.get(1), listLatLng.get(0));
    }
}
