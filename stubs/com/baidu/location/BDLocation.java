package com.baidu.location;

/**
 * Location SDK stand-in: one position report. Type 161 is a fix, 62 means no position could be had.
 */
public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(int locType, double longitude, double latitude, String city) {
        this.locType = locType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
