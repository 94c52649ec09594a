// AMap SDK stand-in (see README): routes of straight steps through the query's own points.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers route queries on the main looper without any server, unlike AMap. A missing start or end
 * gives a null result with code 1901. Otherwise one path of straight steps runs from start through
 * each passed-by point to end, with 1000, AMap's success code. Mode, avoided areas and truck sizes
 * never change the path.
 */
public class RouteSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener routeSearchListener;
    private OnTruckRouteSearchListener truckRouteSearchListener;

    public RouteSearch(Context context) throws AMapException {
        if (!MapsInitializer.privacyShown || !MapsInitializer.privacyAgreed) {
            throw new AMapException("the AMap privacy terms were not shown and agreed");
        }
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        routeSearchListener = listener;
    }

    public void setOnTruckRouteSearchListener(OnTruckRouteSearchListener listener) {
        truckRouteSearchListener = listener;
    }

    /** No plan search (calculateDrivePlanAsyn) is offered here. */
    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener) {
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> points = points(query);
        DriveRouteResult result = points == null ? null : new DriveRouteResult(query.fromAndTo.from,
                query.fromAndTo.to, Collections.singletonList(new DrivePath(points)));
        handler.post(() -> routeSearchListener.onDriveRouteSearched(result, code(result)));
    }

    public void calculateTruckRouteAsyn(TruckRouteQuery query) {
        List<LatLonPoint> points = points(query);
        TruckRouteRestult result = points == null ? null : new TruckRouteRestult(query.fromAndTo.from,
                query.fromAndTo.to, Collections.singletonList(new TruckPath(points)));
        handler.post(() -> truckRouteSearchListener.onTruckRouteSearched(result, code(result)));
    }

    /**
     * For from A, passed-by [B] and to C, the list is A, B, C, which DrivePath turns into steps
     * A–B and B–C. A null passed-by list just drops the middle.
     */
    private static List<LatLonPoint> points(DriveRouteQuery query) {
        if (query.fromAndTo.from == null || query.fromAndTo.to == null) {
            return null;
        }
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        if (query.passedByPoints != null) {
            points.addAll(query.passedByPoints);
        }
        points.add(query.fromAndTo.to);
        return points;
    }

    private static int code(Object result) {
        return result == null ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER : 1000;
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        /** Plates, modes, avoided areas and truck sizes matter to AMap's server alone. */
        public void setPlateProvince(String province) {
        }

        public void setPlateNumber(String number) {
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    public static class TruckRouteQuery extends DriveRouteQuery {
        public TruckRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints, int truckSize) {
            super(fromAndTo, mode, passedByPoints, null, null);
        }

        public void setTruckAxis(int axis) {
        }

        public void setTruckHeight(float height) {
        }

        public void setTruckWidth(float width) {
        }

        public void setTruckLoad(float load) {
        }

        public void setTruckWeight(float weight) {
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public interface OnTruckRouteSearchListener {
        void onTruckRouteSearched(TruckRouteRestult result, int errorCode);
    }

    public interface OnRoutePlanSearchListener {
        void onDriveRoutePlanSearched(DriveRoutePlanResult result, int errorCode);
    }
}
