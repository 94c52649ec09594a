// AMap SDK stand-in (see README); nothing is rendered.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

public interface CameraUpdate extends UnaryOperator<CameraPosition> {
}
