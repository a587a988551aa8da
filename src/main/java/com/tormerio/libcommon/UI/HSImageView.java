package com.tormerio.libcommon.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.tormerio.commons.utils.HSError;
import com.tormerio.libcommon.concurrent.Task;
import com.tormerio.libcommon.concurrent.TaskQueue;
import com.tormerio.libcommon.image.ImageLoadListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * An ImageView that shows an image from the app's assets or from a file. The image is decoded
 * on the {@link #imageLoader} queue when one is set, otherwise at once.
 */
public class HSImageView extends ImageView {

    public static final int ERROR_LOAD = 1;

    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Decodes images off the main thread when set. */
    protected TaskQueue imageLoader;

    /** The source of the latest load; an older load finishing later is dropped. */
    private String currentKey;

    public HSImageView(Context context) {
        super(context);
    }

    public HSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HSImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param path         path inside the assets folder
     * @param cache        keep the decoded bitmap in memory for later loads of the same image
     * @param defaultResId shown until the image is ready and when it fails; -1 for none
     * @param listener     told of the result; may be null
     */
    public void loadAssetImage(String path, boolean cache, int defaultResId, ImageLoadListener listener) {
        load("asset:" + path, path, true, cache, defaultResId, listener);
    }

    /**
     * As {@link #loadAssetImage}, for a file path.
     */
    public void loadFileImage(String path, boolean cache, int defaultResId, ImageLoadListener listener) {
        load("file:" + path, path, false, cache, defaultResId, listener);
    }

    private void load(final String key, final String path, final boolean asset, final boolean cache,
                      final int defaultResId, final ImageLoadListener listener) {
        currentKey = key;
        Bitmap cached = cache ? memoryCache.get(key) : null;
        if (cached != null) {
            onLoaded(key, cached, defaultResId, listener);
            return;
        }
        if (defaultResId != -1) {
            setImageResource(defaultResId);
        }
        if (imageLoader == null) {
            Bitmap bitmap = decode(path, asset);
            if (bitmap != null && cache) {
                memoryCache.put(key, bitmap);
            }
            onLoaded(key, bitmap, defaultResId, listener);
            return;
        }
        imageLoader.execute(new Task() {
            @Override
            protected void run() {
                final Bitmap bitmap = decode(path, asset);
                if (bitmap != null && cache) {
                    memoryCache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(key, bitmap, defaultResId, listener);
                    }
                });
            }
        });
    }

    private void onLoaded(String key, Bitmap bitmap, int defaultResId, ImageLoadListener listener) {
        if (!key.equals(currentKey)) {
            return;
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
            if (listener != null) {
                listener.onSuccess(bitmap);
            }
        } else {
            if (defaultResId != -1) {
                setImageResource(defaultResId);
            }
            if (listener != null) {
                listener.onFailure(new HSError(ERROR_LOAD, "Cannot load image " + key));
            }
        }
    }

    private Bitmap decode(String path, boolean asset) {
        if (path == null) {
            return null;
        }
        try {
            if (!asset) {
                return BitmapFactory.decodeFile(path);
            }
            InputStream in = getContext().getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException | OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }
}
