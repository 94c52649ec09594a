/*
 * Turns a list of positioned items into map markers, merging items that lie close together on
 * screen into one marker whose icon shows their count. The constructor takes over the map's marker
 * click and camera change listeners and groups at once. Every camera change rebuilds all markers,
 * so marker objects and the current selection do not survive a zoom or pan. Taps are resolved
 * through the StationMarkerItem stored as each marker's object and handed to the click listeners.
 * icon() yields null until a ClusterListener is set, which then repaints the existing markers.
 */
package cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import bean.StationBean;
import util.DensityUtil;

/**
 * One marker per group of items within clusterSize dp of each other at the current zoom, grouped
 * again when the camera stops; with cluster false, one marker per item.
 */
public class ClusterManager implements AMap.OnMarkerClickListener {
    private final AMap aMap;
    /**
     * The list reference is kept as given, so later changes to it show only at the next
     * regrouping.
     */
    private final List<ClusterItem> items;
    /**
     * Held in pixels: the dp size passed in is converted once here, so regrouping never reads the
     * display again.
     */
    private final int clusterSize;
    private final boolean cluster;
    private final List<StationMarkerItem> clusters = new ArrayList<>();
    private ClusterListener clusterListener;
    private OnClusterClickListener clusterClickListener;
    private OnItemClickListener itemClickListener;
    private Marker selectedMarker;

    public ClusterManager(AMap aMap, List<ClusterItem> items, int clusterSize, Context context) {
        this(aMap, items, clusterSize, context, true);
    }

    public ClusterManager(AMap aMap, List<ClusterItem> items, int clusterSize, Context context, boolean cluster) {
        this.aMap = aMap;
        this.items = items;
        this.clusterSize = DensityUtil.dp2px(context, clusterSize);
        this.cluster = cluster;
        // These setters replace any earlier listener on the map, so the latest manager built on it
        // receives taps and camera changes.
        aMap.setOnMarkerClickListener(this);
        // Any camera change regroups everything, including a programmatic moveCamera as in the
        // zoom test.
        aMap.setOnCameraChangeListener(position -> assignClusters());
        assignClusters();
    }

    /** Gives the markers the listener's icons. */
    public void setClusterListener(ClusterListener clusterListener) {
        this.clusterListener = clusterListener;
        // Existing markers are redrawn in place with the new icons; no regrouping happens.
        for (StationMarkerItem group : clusters) {
            group.marker.setIcon(icon(group.items.size()));
        }
    }

    public void setOnClusterClickListener(OnClusterClickListener clusterClickListener) {
        this.clusterClickListener = clusterClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Shows the station's marker as selected, with its name, and unselects the last. */
    public void selectStation(StationBean station) {
        // The previous selection's info window is hidden first, so at most one station shows its
        // name.
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
            selectedMarker = null;
        }
        for (StationMarkerItem group : clusters) {
            // contains compares by equals, which StationBean does not override, so only the same
            // instance matches. A station inside a multi-item group selects that group's marker
            // and titles it with this one station's name.
            if (group.items.contains(station)) {
                selectedMarker = group.marker;
                selectedMarker.setTitle(station.getStationName());
                selectedMarker.showInfoWindow();
            }
        }
    }

    /** Takes its markers off the map, also those outside the visible area. */
    public void removeMarkers() {
        for (StationMarkerItem group : clusters) {
            group.marker.remove();
        }
        // Clearing the list keeps assignClusters from reusing groups whose markers are already
        // gone.
        clusters.clear();
    }

    private void assignClusters() {
        removeMarkers();
        // The old selected marker was removed above, so the reference is dropped; the selection is
        // not restored after regrouping.
        selectedMarker = null;
        // Converts the pixel radius to metres at the current zoom: for example, 0.5 m per pixel
        // and 120 px give 60 m.
        double metres = aMap.getScalePerPixel() * clusterSize;
        for (ClusterItem item : items) {
            // Greedy, in list order: each item joins the first group whose first item lies within
            // the radius, so every member is within the radius of that first item. With cluster
            // false, every item gets its own group.
            StationMarkerItem near = cluster ? nearGroup(item.getPosition(), metres) : null;
            if (near != null) {
                near.items.add(item);
            } else {
                clusters.add(new StationMarkerItem(item));
            }
        }
        // Markers are added only after grouping ends, so each icon already shows its final count.
        for (StationMarkerItem group : clusters) {
            group.marker = aMap.addMarker(new MarkerOptions().position(group.position).icon(icon(group.items.size())));
            // The group is stored as the marker's object; onMarkerClick and the tests identify
            // station markers by it.
            group.marker.setObject(group);
        }
    }

    /**
     * Returns the first group found, not the nearest; Location.distanceBetween writes the distance
     * in metres into distance[0].
     */
    private StationMarkerItem nearGroup(LatLng position, double metres) {
        float[] distance = new float[1];
        for (StationMarkerItem group : clusters) {
            Location.distanceBetween(position.latitude, position.longitude,
                    group.position.latitude, group.position.longitude, distance);
            // Strictly less: an item exactly at the radius starts its own group.
            if (distance[0] < metres) {
                return group;
            }
        }
        return null;
    }

    /** The listener's icon with the count drawn on it; none until a listener is set. */
    private BitmapDescriptor icon(int count) {
        // Without a listener, every marker gets a null icon descriptor.
        if (clusterListener == null) {
            return null;
        }
        Drawable drawable = clusterListener.getClusterIcon(count);
        // The drawable must have a positive intrinsic size, since createBitmap rejects zero or
        // negative dimensions.
        int width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text is a third of the icon height, for example 40 px on a 120 px high icon.
        paint.setTextSize(height / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Placing the baseline at (height + 0.7 × text size) / 2 roughly centres the digits
        // vertically: a 120 px high icon with 40 px text gives (120 + 28) / 2 = 74.
        canvas.drawText(String.valueOf(count), width / 2f, (height + paint.getTextSize() * 0.7f) / 2f, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers this manager did not make, such as location or route markers, return false so
        // the map handles them as usual.
        if (!(marker.getObject() instanceof StationMarkerItem)) {
            return false;
        }
        List<ClusterItem> tapped = ((StationMarkerItem) marker.getObject()).items;
        if (clusterClickListener != null) {
            clusterClickListener.onClick(marker, tapped);
        }
        // Only a one-item group counts as an item tap; a tap on a multi-item marker reaches only
        // the cluster listener.
        if (tapped.size() == 1 && itemClickListener != null) {
            itemClickListener.onItemClick(tapped.get(0));
        }
        // Returning true consumes the tap, so the map does not apply its own default handling to
        // these markers.
        return true;
    }

    public interface OnClusterClickListener {
        void onClick(Marker marker, List<ClusterItem> items);
    }

    public interface OnItemClickListener {
        void onItemClick(ClusterItem item);
    }
}
