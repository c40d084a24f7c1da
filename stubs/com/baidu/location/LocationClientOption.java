package com.baidu.location;

/**
 * Location SDK stand-in: the request options. Only the interval between reports changes what the
 * stand-in does.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    int scanSpan;

    /**
     * This setter and the two below have empty bodies in this stub, while the real option records
     * these settings for the client.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setScanSpan(int millis) {
        scanSpan = millis;
    }
}
