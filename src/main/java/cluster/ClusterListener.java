/*
 * Lets the map view supply the base icon for a marker grouping a given number of items.
 */
package cluster;

import android.graphics.drawable.Drawable;

public interface ClusterListener {
    Drawable getClusterIcon(int clusterNum);
}
