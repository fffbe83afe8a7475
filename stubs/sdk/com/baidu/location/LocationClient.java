// Stand-in for the Baidu location SDK: start() reports, on the main thread, the position in the system
// property "baidu.location" ("latitude,longitude,description"); nothing when the property is unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String PROPERTY = "baidu.location";

    public final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener l) {
        listeners.add(l);
    }

    public void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    public void setLocOption(LocationClientOption o) {
    }

    public void start() {
        started = true;
        String p = System.getProperty(PROPERTY);
        if (p == null) return;
        String[] v = p.split(",", 3);
        final BDLocation loc = new BDLocation(Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim()),
                v.length > 2 ? v[2] : null);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(loc);
        });
    }

    public void stop() {
        started = false;
    }

    /** 0 when the client is started (the fix comes through start()), 1 when it is not. */
    public int requestLocation() {
        return started ? 0 : 1;
    }
}
