// AMap SDK stand-in (see README): straight steps through the given points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps = new ArrayList<>();

    public DrivePath(List<LatLonPoint> points) {
        for (int i = 1; i < points.size(); i++) {
            steps.add(new DriveStep(points.get(i - 1), points.get(i)));
        }
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
