package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location SDK stand-in, a device: it reports the position that the system property
 * "baidu.location" gives as "longitude,latitude,city" (e.g. "121.47,31.23,上海市"), or type 62 (no
 * position) when the property is unset. Reports come on the main thread after start() and then once
 * every scan span (when it is at least a second) until stop().
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored in this stub; the real client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    static BDLocation currentLocation() {
        String setting = System.getProperty("baidu.location", "");
        String[] parts = setting.split(",", 3);
        try {
            if (parts.length == 3) {
                return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), parts[2].trim());
            }
        } catch (NumberFormatException e) {
            // falls through to "no position"
        }
        return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null);
    }
}
