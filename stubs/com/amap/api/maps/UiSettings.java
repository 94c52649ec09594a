// AMap SDK stand-in (see README); nothing is rendered.
package com.amap.api.maps;

public final class UiSettings {
    /**
     * Ignored; no button is drawn.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
