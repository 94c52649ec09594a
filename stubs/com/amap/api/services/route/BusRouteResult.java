// AMap SDK stand-in (see README).
package com.amap.api.services.route;

public class BusRouteResult {
}
