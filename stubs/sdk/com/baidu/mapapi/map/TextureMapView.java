// Stand-in for the Baidu map SDK: a View holding a BaiduMap; once first laid out it reports the map loaded
// (on the main looper) and it draws its markers' icons over a plain background.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class TextureMapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private boolean loaded;
    public boolean zoomControlsShown = true;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /**
     * These lifecycle calls do nothing here, whereas the Baidu SDK's view pauses, resumes and
     * releases its map rendering through them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            new Handler(Looper.getMainLooper()).post(map::loaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a flat colour under the marker icons instead of the map tiles the Baidu SDK
        // renders.
        canvas.drawColor(0xFFEAE6DC);
        MapStatus s = map.getMapStatus();
        double deg = 360 / (256 * Math.pow(2, s.zoom));
        for (Marker m : map.getMarkers()) {
            Bitmap b = m.getIcon() == null ? null : m.getIcon().getBitmap();
            if (b == null || m.getPosition() == null) continue;
            float x = (float) (getWidth() / 2 + (m.getPosition().longitude - s.target.longitude) / deg);
            float y = (float) (getHeight() / 2 - (m.getPosition().latitude - s.target.latitude) / deg);
            canvas.drawBitmap(b, x - b.getWidth() / 2f, y - b.getHeight(), null);
        }
    }
}
