package com.tormerio.libcommon.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.commons.utils.HSError;
import com.tormerio.libcommon.concurrent.TaskQueue;
import com.tormerio.libcommon.download.ResourceDownloadTask;

import java.io.File;

/**
 * Loads one image by URL: the file comes from the resource cache, or is downloaded into it
 * through the resource queue, then it is decoded and handed to the listener. Each loader serves
 * one load at a time; cancel() drops the pending callback.
 */
public class ImageLoader {

    public static final int ERROR_DECODE = 2;

    private TaskQueue resourceLoader;
    private ResourceDownloadTask currentTask;
    private volatile boolean cancelled;
    private volatile Handler currentHandler;

    public void setResourceLoader(TaskQueue resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    /**
     * @param options  decode options; null decodes at full size
     * @param listener called on the main thread
     * @param handler  not used: the listener is always called on the main thread
     */
    public void load(String url, final BitmapFactory.Options options, final ImageLoadListener listener, Handler handler) {
        cancel();
        final Handler callbackHandler = new Handler(Looper.getMainLooper());
        currentHandler = callbackHandler;
        cancelled = false;
        ResourceDownloadTask task = new ResourceDownloadTask(url, null);
        final File file = task.getTargetFile();
        task.setListener(new ResourceDownloadTask.Listener() {
            @Override
            public void onSuccess() {
                // Decoded off the main thread, then reported on the callback handler.
                resourceLoader.execute(new DecodeTask(file, options, listener, callbackHandler));
            }

            @Override
            public void onFailure(HSError error) {
                deliver(callbackHandler, listener, null, error);
            }
        });
        currentTask = task;
        resourceLoader.execute(task);
    }

    public void cancel() {
        cancelled = true;
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
    }

    private void deliver(Handler handler, final ImageLoadListener listener, final Bitmap bitmap, final HSError error) {
        if (cancelled || handler != currentHandler) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || handler != currentHandler) {
                    return;
                }
                if (bitmap != null) {
                    listener.onSuccess(bitmap);
                } else {
                    listener.onFailure(error);
                }
            }
        });
    }

    private class DecodeTask extends com.tormerio.libcommon.concurrent.Task {
        private final File file;
        private final BitmapFactory.Options options;
        private final ImageLoadListener listener;
        private final Handler handler;

        DecodeTask(File file, BitmapFactory.Options options, ImageLoadListener listener, Handler handler) {
            this.file = file;
            this.options = options;
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        protected void run() {
            if (cancelled || handler != currentHandler) {
                return;
            }
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            } catch (OutOfMemoryError | RuntimeException e) {
                bitmap = null;
            }
            if (bitmap == null) {
                deliver(handler, listener, null, new HSError(ERROR_DECODE, "Cannot decode " + file));
            } else {
                deliver(handler, listener, bitmap, null);
            }
        }
    }
}
