// AMap SDK stand-in (see README).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /** Colour and width are the renderer's; nothing is drawn. */
    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }
}
