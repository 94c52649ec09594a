/*
 * Lets ClusterManager group anything that can report a single map position.
 */
package cluster;

import com.amap.api.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
