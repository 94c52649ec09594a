/*
 * Declares, as an abstract nested class, what a map view must provide to helpers such as
 * LocationHelper: its context, clearing markers by kind, reacting to a chosen station and taking a
 * station list.
 */
package base;

import android.content.Context;

import java.util.List;

import bean.StationBean;

public class MapBaseView {

    /**
     * What a map view offers beside PlatformView and ClusterListener.
     */
    public abstract static class Base {
        public abstract Context getContext();

        /** 0: all markers; 1: stations; 2: location; 3: route plan. */
        public abstract void clearMarkers(int markerType);

        public abstract void onStationSelected(StationBean station);

        public abstract void setStations(List<StationBean> stations, boolean clear);
    }
}
