// AMap SDK stand-in (see README): one fresh fix per startLocation, always.
package com.amap.api.location;

/**
 * Both settings are ignored here, unlike AMap.
 */
public class AMapLocationClientOption {
    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public void setLocationCacheEnable(boolean enabled) {
    }
}
