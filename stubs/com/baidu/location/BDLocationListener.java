package com.baidu.location;

/**
 * Location SDK stand-in: receives each position report of a LocationClient.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
