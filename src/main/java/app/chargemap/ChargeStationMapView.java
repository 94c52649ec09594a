/*
 * Hosts a map inside a Flutter platform view, locates the device once, and shows charging stations
 * as clustered markers. The constructor opens a method channel whose name ends in the view id,
 * starts the map, and launches a single-shot location request. The location callback drops a
 * marker, stores the position in the shared LocationHelper and moves the camera there. Station
 * JSON goes through updateStations into a fresh ClusterManager, whose tap callbacks report single
 * stations back over the channel. clearMarkers selects markers by the object tag each one carries,
 * and dispose tears down the map and the location client.
 */
package app.chargemap;

import listener.MarkerClickListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import base.MapBaseView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import location.LocationHelper;

import util.DensityUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bean.StationBean;

import cluster.ClusterItem;
import cluster.ClusterListener;
import cluster.ClusterManager;
import cluster.StationMarkerItem;

import res.R;

/**
 * Acts as the ClusterListener for every ClusterManager it creates, supplying the cluster icon, the
 * context and marker clearing.
 */
public class ChargeStationMapView extends MapBaseView.Base implements PlatformView, ClusterListener {
    public final static String TAG = "ChargeStation";
    public Context context;
    public ClusterManager clusterManager;
    /**
     * Carries events back to Flutter; each method name it invokes ends with mapId so several map
     * views can share one messenger.
     */
    public MethodChannel channel;
    public int mapId;
    public AMap aMap;
    private AMapLocationClient locationClient;
    private BinaryMessenger messenger;
    private MapView mapView;
    private MarkerClickListener markerClickListener;
    /**
     * Icon cache; only key 1 is ever written or read, so it holds at most one drawable.
     */
    private SparseArray<Drawable> clusterIcons = new SparseArray<>();
    /**
     * Holds the last non-null JSON passed to updateStations.
     */
    private String stationData;
    /**
     * The accuracy-circle stroke is mostly opaque (alpha 180), while the fill below it is nearly
     * transparent (alpha 10).
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int RADIUS_FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * Shared position state: myLocation and centerLocation are overwritten by the location
     * callbacks and moveCenterTo, and station taps are forwarded to it.
     */
    private LocationHelper locationState;

    public ChargeStationMapView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params) {
        Log.d(TAG, "这是原生log params = " + params);
        this.context = context;
        this.mapId = id;
        this.messenger = messenger;

        // The Dart side must open a channel with the same name; for view id 3 that name is
        // "com_flutter_map_3".
        channel = new MethodChannel(messenger, "com_flutter_map_" + mapId);

        locationState = new LocationHelper(this);
        // The privacy flags are set before the MapView and the AMapLocationClient are built below,
        // because those objects check the consent when they are created.
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);

        mapView = new MapView(context);
        Log.d(TAG, "params = " + params);

        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The map is driven by hand rather than by an activity lifecycle: it is created and
        // resumed here, and paused and destroyed in dispose.
        mapView.onCreate(null);
        mapView.onResume();

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Runs later, once the map has finished loading, and announces readiness to Flutter.
        aMap.addOnMapLoadedListener(() -> onMapLoaded());
        // The client must exist before startLocating calls startLocation on it. If its constructor
        // threw, locationClient stays null and startLocating's catch absorbs the resulting
        // exception.
        initLocationClient(context);
        startLocating();

    }

    /**
     * Turns on the built-in locate button and the location dot, then replaces the dot's default
     * look with the custom style.
     */
    private void enableMyLocation() {
        aMap.getUiSettings().setMyLocationButtonEnabled(true); // 显示默认的定位按钮
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        applyLocationStyle();
    }

    /**
     * Uses the same current_location icon as addLocationMarker, a 5-pixel stroke and the two
     * colour constants.
     */
    private void applyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.current_location));
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(RADIUS_FILL_COLOR);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Centres the icon on the position. The "Location" tag is what clearMarkers(2) matches. Each
     * successful location result adds one more such marker without removing earlier ones.
     */
    private void addLocationMarker(AMapLocation aMapLocation) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location))
                .position(new LatLng(aMapLocation
                        .getLatitude(), aMapLocation.getLongitude()));
        Marker marker = aMap.addMarker(markerOption);
        marker.setObject("Location");
        marker.startAnimation();
    }

    /**
     * Switches to continuous tracking with an update every 2000 ms. Each update overwrites both
     * myLocation and centerLocation but never moves the camera.
     */
    public void startLocationTracking() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.showMyLocation(true);  //设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        aMap.addOnMyLocationChangeListener(location -> {
            onMyLocationChanged(location);
        });
    }

    /**
     * Returns a square bitmap with side 2 × radius, for example 120 × 120 for radius 60, holding a
     * filled disc with a white ring drawn over its edge.
     */
    private Bitmap createCircleBitmap(int radius, int color) {
        int bitmapSize = radius * 2;
        Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        RectF oval = new RectF(0, 0, bitmapSize, bitmapSize);

        // 画外圆
        paint.setColor(color);
        // A full 360-degree sweep with useCenter true and the default FILL style paints the whole
        // disc.
        canvas.drawArc(oval, 0, 360, true, paint);

        // 画白色描边
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);   // 设置描边宽度为4px
        paint.setStyle(Paint.Style.STROKE); // 设置绘制风格为描边
        // The stroke is centred on the circle's edge, so only its inner half falls inside the
        // bitmap.
        canvas.drawCircle(radius, radius, radius, paint); // 绘制描边圆

        return bitmap;
    }

    /**
     * Single-shot mode delivers one result per startLocation call, and disabling the cache keeps
     * that result from being a stored earlier position.
     */
    private void initLocationClient(Context context) {
        // The client constructor can throw, for example when privacy consent is missing. In that
        // case locationClient stays null.
        try {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(aMapLocation -> onLocationChanged(aMapLocation));

            AMapLocationClientOption locationOption = new AMapLocationClientOption();

            locationOption.setOnceLocation(true);
            locationOption.setLocationCacheEnable(false);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a tap only when the tapped marker stands for exactly one station; clusters of two or
     * more return silently. For mapId 0 it invokes "tapChargeStationPopView0" with the station's
     * id and name.
     */
    private void onStationMarkerTapped(Marker marker, List list) {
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
     * The cast holds because showStations builds every ClusterItem from a List<StationBean>.
     */
    private void showStationDetail(ClusterItem item) {
        locationState.onStationClick((StationBean) item);
    }

    /**
     * Handles the one-shot fix: it drops a marker, stores the position as both own and centre
     * location, and moves the camera there.
     * A failed fix, with an error code, is ignored.
     */
    private void onLocationChanged(AMapLocation aMapLocation) {
        Log.d(TAG, "onLocationChanged aMapLocation = " + aMapLocation.getCity());
        // A nonzero error code means no usable position was obtained.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }

        addLocationMarker(aMapLocation);
        locationState.myLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        locationState.centerLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // The coordinates go through strings because moveCenterTo takes strings from Flutter; it
        // parses them back and stores centerLocation again.
        moveCenterTo(String.valueOf(aMapLocation.getLatitude()), String.valueOf(aMapLocation.getLongitude()));
    }

    /**
     * Seeds centerLocation with the initial camera target so a centre exists before any position
     * arrives. Flutter then receives "loadSuccess" plus the map id.
     */
    private void onMapLoaded() {
        Log.d(TAG, "addOnMapLoadedListener");
        locationState.centerLocation = aMap.getCameraPosition().target;
        Log.d(TAG, "addOnMapLoadedListener target = " + aMap.getCameraPosition().target);
        channel.invokeMethod("loadSuccess" + mapId, null);
    }

    private void onMyLocationChanged(Location location) {
        locationState.myLocation = new LatLng(location.getLatitude(), location.getLongitude());
        locationState.centerLocation = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * A null latitude, or one that parses to 0, counts as no position and leaves the camera alone.
     * For ("31.2", "121.4") the camera jumps, without animation, to zoom 13, tilt 30 and bearing
     * 0.
     */
    public void moveCenterTo(String lat, String lng) {
        Log.d(TAG, "updateCenterLocation lat = " + lat + ", lng = " + lng);
        if (lat == null || 0f == Double.parseDouble(lat)) {
            return;
        }
        locationState.centerLocation = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))).zoom(13f).bearing(0).tilt(30).build();
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Expects a JSON array of stations. The old station markers are removed before the new
     * ClusterManager replaces the field, so the old manager's markers can still be reached through
     * it.
     */
    public void updateStations(String mapStationData) {
        Log.d(TAG, "updateChargePoints mapStationData = " + mapStationData);
        if (mapStationData == null) {
            return;
        }
        stationData = mapStationData;

        Type listType = new TypeToken<List<StationBean>>() {
        }.getType();
        Gson oParser = new Gson();
        List<StationBean> chargeStationList = oParser.fromJson(mapStationData, listType);

        clearMarkers(1);

        Log.d(TAG, "updateChargePoints chargeStationList.size = " + chargeStationList.size());
        showStations(chargeStationList);
    }

    /**
     * clusterNum is ignored, so every cluster, whatever its size, shows the same 60 dp circle. The
     * bitmap is drawn only on the first call and reused afterwards.
     */
    @Override
    public Drawable getClusterIcon(int clusterNum) {
        int radius = DensityUtil.dp2px(context, 60);
        // 所有聚合点共用同一个缓存图标
        Drawable drawable = clusterIcons.get(1);
        if (drawable == null) {
            Bitmap bitmap = createCircleBitmap(radius, Color.argb(255, 17, 38, 77));
            drawable = new BitmapDrawable(null, bitmap);
            clusterIcons.put(1, drawable);
        }
        return drawable;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void clearMarkers(int markerType) {
        // 0: 清除全部；1: 站点；2: 定位点；3: 路线规划
        if (markerType == 0) {
            aMap.clear();
            return;
        }
        // Only markers in the visible area are returned; clusterManager removes its own outside it.
        if (markerType == 1 && clusterManager != null) {
            clusterManager.removeMarkers();
        }
        List<Marker> screenMarkers = aMap.getMapScreenMarkers();
        for (int i = 0; i < screenMarkers.size(); i++) {
            Marker marker = screenMarkers.get(i);
            // A null entry ends the scan, leaving any later markers in place.
            if (marker == null) {
                break;
            }
            if (markerType == 1 && marker.getObject() instanceof StationMarkerItem) {
                marker.remove();
            } else if (markerType == 2 && "Location".equals(marker.getObject())) {
                marker.remove();
            } else if (markerType == 3 && "RoutePlan".equals(marker.getObject())) {
                marker.remove();
            }
        }
    }

    /**
     * Delegates to the current ClusterManager, which exists only after showStations has run.
     */
    @Override
    public void onStationSelected(StationBean station) {
        clusterManager.selectStation(station);
    }

    /**
     * With clear false, a new ClusterManager is created while the previous one's markers stay on
     * the map.
     */
    @Override
    public void setStations(List<StationBean> stations, boolean clear) {
        if (clear) clearMarkers(1);
        showStations(stations);
    }

    /**
     * Mirrors the constructor's lifecycle calls in reverse. The null check covers a location
     * client whose constructor failed.
     */
    @Override
    public void dispose() {
        mapView.onPause();
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    @Nullable
    public View getView() {
        return mapView;
    }

    /**
     * Builds a new ClusterManager on each call, passing 99 and the context through, and registers
     * this view for icons. Cluster taps go to onStationMarkerTapped and single-item taps to
     * showStationDetail.
     */
    public void showStations(List<StationBean> stations) {
        ArrayList<ClusterItem> items = new ArrayList<ClusterItem>(stations);
        clusterManager = new ClusterManager(aMap, items, 99, context);
        clusterManager.setClusterListener(this);
        clusterManager.setOnClusterClickListener((marker, clusterItem) -> onStationMarkerTapped(marker, clusterItem));
        clusterManager.setOnItemClickListener(clusterItem -> showStationDetail(clusterItem));
    }

    /**
     * In single-shot mode each call yields at most one onLocationChanged callback. Any exception,
     * including one from a null client, is printed and swallowed.
     */
    public void startLocating() {
        Log.d(TAG, "moveToCurrentLocation");

        try {
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMarkerClickListener(MarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

}
