// Stand-in for the Baidu map SDK: the map of a TextureMapView. Keeps its markers, centre and zoom; every
// status change fires OnMapStatusChangeListener (start with the old status, change and finish with the new).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final TextureMapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, view.getWidth(), view.getHeight());
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback c) {
        loadedCallback = c;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerListener = l;
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker m = new Marker((MarkerOptions) options);
        markers.add(m);
        view.invalidate();
        return m;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /** The markers now on the map. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Taps a marker as a user would (for tests). */
    public boolean clickMarker(Marker m) {
        return markerListener != null && markerListener.onMarkerClick(m);
    }

    public void setMapStatus(MapStatusUpdate u) {
        apply(u);
    }

    /** The animation ends on a later turn of the main looper. */
    public void animateMapStatus(final MapStatusUpdate u) {
        new Handler(Looper.getMainLooper()).post(() -> apply(u));
    }

    private void apply(MapStatusUpdate u) {
        MapStatus old = getMapStatus();
        if (u.target != null) target = u.target;
        if (!Float.isNaN(u.zoom)) zoom = Math.max(3, Math.min(21, u.zoom));
        MapStatus now = getMapStatus();
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(old);
            statusListener.onMapStatusChange(now);
            statusListener.onMapStatusChangeFinish(now);
        }
    }

    void loaded() {
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }
}
