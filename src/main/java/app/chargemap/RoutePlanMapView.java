/*
 * Extends the station map with route planning. The constructor registers this view for the
 * route-search callbacks. planRoute turns a JSON array of stations into a start point, an end
 * point and waypoints, then issues an asynchronous driving query. The answer arrives in
 * onDriveRouteSearched, which replaces the previous route overlay with the first returned path and
 * zooms the map to fit it. The truck and drive-plan callbacks draw their own overlays, and the
 * bus, ride and walk callbacks only log. Stations here use a ClusterManager built with an extra
 * false argument, with a cluster-tap handler only.
 */
package app.chargemap;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRoutePlanResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TruckPath;
import com.amap.api.services.route.TruckRouteRestult;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;

import overlay.DriveRouteOverlay;
import overlay.DriveRouteOverlayBase;
import overlay.TruckRouteOverlay;

import util.ToastUtil;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bean.StationBean;

import cluster.ClusterItem;
import cluster.ClusterManager;

import res.R;

public class RoutePlanMapView extends ChargeStationMapView implements RouteSearch.OnTruckRouteSearchListener, RouteSearch.OnRoutePlanSearchListener, RouteSearch.OnRouteSearchListener {
    private RouteSearch routeSearch;
    /**
     * Keeps the latest truck result after onTruckRouteSearched accepts it.
     */
    private TruckRouteRestult truckRouteResult;
    private DriveRouteResult driveRouteResult;
    /**
     * Kept so the next driving result can remove the route currently drawn.
     */
    private DriveRouteOverlayBase driveRouteOverlay;

    public RoutePlanMapView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params) {
        super(context, messenger, id, params);
        // The RouteSearch constructor throws AMapException on failure. routeSearch then stays null
        // and the error is only printed.
        try {
            routeSearch = new RouteSearch(context);
            routeSearch.setOnRoutePlanSearchListener(this);
            routeSearch.setOnTruckRouteSearchListener(this);
            routeSearch.setRouteSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same method name and payload as the parent's tap handler, so Flutter receives an
     * identical event from either view. Taps on clusters of two or more stations are ignored.
     */
    private void onRouteStationTapped(Marker marker, List list) {
        if (list.size() > 1) {
            return;
        }
        StationBean stationBean = (StationBean) list.get(0);
        Map<String, Object> stationMap = new HashMap<>();
        stationMap.put("stationId", stationBean.getStationId());
        stationMap.put("stationName", stationBean.getStationName());
        stationMap.put("test", stationBean.getStationName());
        channel.invokeMethod("tapChargeStationPopView" + mapId, stationMap);
    }

    /**
     * Passes driving mode 0, the waypoints, no avoid areas and an empty avoid-road string. The
     * result is delivered asynchronously to onDriveRouteSearched rather than returned.
     */
    private void startDriveRoutePlan(LatLonPoint startPoint, LatLonPoint endPoint, List<LatLonPoint> routeNodes) {
        Log.d(TAG, "startDriveRoutePlan mStartPoint = " + startPoint + ", mEndPoint = " + endPoint + ", passedByPoints = " + routeNodes);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(startPoint, endPoint), 0, routeNodes, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query); // 异步路径规划驾车模式查询
    }

    /**
     * Fills the query with a plate and the truck's axle count, height, width, load and weight,
     * then requests the route. The answer arrives in onTruckRouteSearched.
     */
    private void startTruckRoutePlan(LatLonPoint startPoint, LatLonPoint endPoint, List<LatLonPoint> routeNodes) {
        Log.d(TAG, "startRoutePlan mStartPoint = " + startPoint + ", mEndPoint = " + endPoint + ", passedByPoints = " + routeNodes);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        fromAndTo.setPlateProvince("京");
        fromAndTo.setPlateNumber("A000XXX");
        RouteSearch.TruckRouteQuery query = new RouteSearch.TruckRouteQuery(fromAndTo, 0, routeNodes, 2);
        query.setTruckAxis(6);
        query.setTruckHeight(3.9f);
        query.setTruckWidth(3);
        query.setTruckLoad(45f);
        query.setTruckWeight(50f);
        routeSearch.calculateTruckRouteAsyn(query);// 开始算路
    }

    /**
     * For four stations, index 0 becomes the start, index 3 the end, and indexes 1 and 2 the
     * waypoints, in order.
     */
    public void planRoute(String json) {
        Log.d(TAG, "routePlan json = " + json);

        // 批量转换：第一个点为起点，最后一个点为终点，其余为途经点
        List<LatLonPoint> routeNodes = new ArrayList<>();
        Gson oJsonParser = new Gson();
        StationBean[] stationBeanList = oJsonParser.fromJson(json, StationBean[].class);
        LatLonPoint startPoint = null;
        LatLonPoint endPoint = null;
        for (int i = 0; i < stationBeanList.length; i++) {
            StationBean bean = stationBeanList[i];
            // Each station's list holds longitude at index 0 and latitude at index 1, while
            // LatLonPoint takes latitude first, hence the swapped indexes.
            List<Double> listDouble = bean.getListLatLng();
            // Because i == 0 is tested first, a one-station array sets a start and leaves endPoint
            // null.
            if (i == 0) {
                startPoint = new LatLonPoint(listDouble.get(1), listDouble.get(0));
            } else if (i == stationBeanList.length - 1) {
                endPoint = new LatLonPoint(listDouble.get(1), listDouble.get(0));
            } else {
                routeNodes.add(new LatLonPoint(listDouble.get(1), listDouble.get(0)));
            }
        }

        // Only the driving query is issued here, so the truck path is never reached from
        // planRoute.
        startDriveRoutePlan(startPoint, endPoint, routeNodes);
    }

    @Override
    public void showStations(List<StationBean> stations) {
        Log.d(TAG, "addMarker stationBeanList = " + stations);
        ArrayList<ClusterItem> items = new ArrayList<>(stations);
        clusterManager = new ClusterManager(aMap, items, 99, context, false);
        clusterManager.setClusterListener(this);
        clusterManager.setOnClusterClickListener((marker, list) -> {
            onRouteStationTapped(marker, list);
        });
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        Log.d(TAG, "onBusRouteSearched result = " + result + ", errorCode = " + errorCode);
    }

    @Override
    public void onDriveRoutePlanSearched(DriveRoutePlanResult driveRoutePlanResult, int errorCode) {
        Log.d(TAG, "onDriveRoutePlanSearched result = " + driveRoutePlanResult + ", errorCode = " + errorCode);
        // 1000 is the route-search success code; any other code is passed to ToastUtil.showError.
        if (errorCode == 1000) {
            if (driveRoutePlanResult != null && driveRoutePlanResult.getPaths() != null) {
                // This overlay is local and not stored, so later results cannot remove it through
                // driveRouteOverlay.
                DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(context, aMap, driveRoutePlanResult, 0);
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.setColorfulLine(true);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                ToastUtil.show(context, R.string.no_result);
            }
        } else {
            ToastUtil.showError(context, errorCode);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        Log.d(TAG, "onDriveRouteSearched result = " + result + ", errorCode = " + errorCode);
        // The previous route is removed before the outcome is checked, so a failed search also
        // clears it from the map.
        if (driveRouteOverlay != null) {
            driveRouteOverlay.removeFromMap();
        }
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    // Only the first of the returned paths is drawn.
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    if (drivePath == null) {
                        return;
                    }

                    driveRouteOverlay = new DriveRouteOverlayBase(context, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    driveRouteOverlay.setNodeIconVisibility(false);
                    driveRouteOverlay.setColorfulLine(true);
                    driveRouteOverlay.removeFromMap();
                    driveRouteOverlay.addToMap();
                    driveRouteOverlay.zoomToSpan();

                } else if (result.getPaths() == null) {
                    ToastUtil.show(context, R.string.no_result);
                }
            } else {
                ToastUtil.show(context, R.string.no_result);
            }
        } else {
            ToastUtil.showError(context, errorCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        Log.d(TAG, "onRideRouteSearched result = " + result + ", errorCode = " + errorCode);

    }

    @Override
    public void onTruckRouteSearched(TruckRouteRestult result, int rCode) {
        Log.d(TAG, "onTruckRouteSearched result = " + result + ", rCode = " + rCode);
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                truckRouteResult = result;
                final TruckPath truckPath = truckRouteResult.getPaths()
                        .get(0);
                if (truckPath == null) {
                    return;
                }
                // Clears every overlay, including station clusters and the location marker, before
                // the truck route is drawn.
                aMap.clear();// 清理地图上的所有覆盖物
                TruckRouteOverlay truckRouteOverlay = new TruckRouteOverlay(
                        context, aMap, truckPath,
                        truckRouteResult.getStartPos(),
                        truckRouteResult.getTargetPos(), null);
                // The fresh overlay is removed, styled with a colourful line, added, and then the
                // camera is zoomed to the route's extent.
                truckRouteOverlay.removeFromMap();
                truckRouteOverlay.setColorfulLine(true);
                truckRouteOverlay.addToMap();
                truckRouteOverlay.zoomToSpan();
            } else {
                ToastUtil.show(context, R.string.no_result);
            }
        } else if (rCode == 1904) {
            ToastUtil.show(context, R.string.route_plan_failed);
        } else if (rCode == 1002) {
            ToastUtil.show(context, R.string.invalid_user_key);
        } else {
            ToastUtil.showError(context, rCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // The walk result is only logged; no route is drawn.
        Log.d(TAG, "onWalkRouteSearched result = " + result + ", errorCode = " + errorCode);

    }
}
