// AMap SDK stand-in (see README); nothing is rendered.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> polylines;
    private final List<LatLng> points;

    public Polyline(List<Polyline> polylines, PolylineOptions options) {
        this.polylines = polylines;
        this.points = options.points;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * In this stub, remove only drops the line from the shared list; in the AMap SDK it takes the
     * line off the map.
     */
    public void remove() {
        polylines.remove(this);
    }
}
