// Stand-in for xUtils 2 BitmapUtils: downloads a picture (HttpURLConnection) on a background thread,
// decodes it with BitmapFactory and sets it on the view on the main thread; a small memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.http.HttpHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    /** The last uri asked for each view, so a recycled list row keeps only its newest picture. */
    private final Map<View, String> wanted = new WeakHashMap<View, String>();

    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(final T container, final String uri) {
        wanted.put(container, uri);
        Bitmap cached = cache.get(uri);
        if (cached != null) {
            show(container, cached);
            return;
        }
        HttpHandler.PENDING.incrementAndGet();
        HttpHandler.POOL.execute(() -> {
            Bitmap b = null;
            try {
                InputStream in = new URL(uri).openConnection().getInputStream();
                b = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                // a picture that cannot be had leaves the view as it is
            }
            final Bitmap bitmap = b;
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    if (bitmap != null) {
                        cache.put(uri, bitmap);
                        if (uri.equals(wanted.get(container))) show(container, bitmap);
                    }
                } finally {
                    HttpHandler.PENDING.decrementAndGet();
                }
            });
        });
    }

    private static void show(View v, Bitmap b) {
        if (v instanceof ImageView) {
            ((ImageView) v).setImageBitmap(b);
        } else {
            v.setBackground(new BitmapDrawable(v.getResources(), b));
        }
    }
}
