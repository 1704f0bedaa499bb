/*
 * Loads images from the app's assets on one background thread, keeps up to 64 decoded drawables
 * keyed by asset path, and hands each newly loaded one to an ImageLoadCallback on the main thread.
 * A single shared instance is made on the first getInstance call; getDrawable either returns a hit
 * at once or returns null and delivers the image later, so callers must handle both.
 */
package com.fenvinex.hd4kpubgwallpapers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Thumbnails decoded from the assets, kept in memory, loaded off the main thread. */
public class ImageCache {

    /**
     * Created lazily under the class lock in getInstance and then shared by every caller for the
     * life of the process.
     */
    private static ImageCache instance;

    private final Resources resources;

    /**
     * The default LruCache size counts entries, so this holds at most 64 drawables and evicts the
     * least recently used one beyond that.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(64);

    /**
     * One worker thread, so loads run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Callbacks touch views, so they are posted here to run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps only the application's resources, so the shared instance holds no reference to the
     * activity that first asked for it.
     */
    private ImageCache(Context context) {
        this.resources = context.getApplicationContext().getResources();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null)
            instance = new ImageCache(context);
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting a background load that hands the
     * drawable to the callback on the main thread.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ImageLoadCallback callback) {
        // On a hit the drawable is returned directly and the callback is not called.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null)
            return cached;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = resources.getAssets().open(assetPath)) {
                    final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                    // Cached before the callback is posted, so a rebind of the same path after
                    // this point gets a direct hit.
                    cache.put(assetPath, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(drawable);
                        }
                    });
                } catch (IOException e) {
                    // A missing or unreadable asset is only logged; the callback is then never
                    // called and the view keeps whatever it showed.
                    e.printStackTrace();
                }
            }
        });
        // Null tells the caller the image will arrive later through the callback.
        return null;
    }
}
