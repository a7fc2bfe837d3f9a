/*
 * Holds one Volley request queue and an ImageLoader backed by a memory cache. Both are created
 * once through init and read back through getInstance, which returns null until init has run.
 */
package com.cyberix.rahihejazistickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue, with an image loader over an in-memory cache. */
public class VolleySingleton {
    private static VolleySingleton instance;

    private final ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf isn't overridden, so this LruCache counts entries: it holds at most 20
            // bitmaps of any size and drops the least recently used.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /** Makes the shared instance on the first call; later calls keep it. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            // Because init is synchronized and checks for null, two threads calling it at once
            // still build only one queue.
            instance = new VolleySingleton(context.getApplicationContext());
        }
    }

    public static VolleySingleton getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
