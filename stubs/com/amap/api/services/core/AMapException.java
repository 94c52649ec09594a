// AMap SDK stand-in (see README).
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** AMap's code for a request that lacks or has wrong parameters. */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String message) {
        super(message);
    }
}
