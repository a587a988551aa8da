/*
 * Fetches a URL into a target file on a queue worker and reports the result on the main thread to
 * the optional listener. run skips the fetch when the target file already exists, so any existing
 * file counts as success. Otherwise download writes to a temporary file beside the target and
 * renames it only after a successful response, so a partial download never sits under the target
 * name. Cancellation is checked after the fetch and again inside the posted callback. A task
 * cancelled before its callback runs therefore reports nothing.
 */
package com.tormerio.libcommon.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.connection.HttpRequest;
import com.tormerio.commons.utils.HSError;
import com.tormerio.libcommon.concurrent.Task;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads a URL into a file, by default the app's resource cache (one file per URL), so later
 * loads of the same URL read the file. A URL already in the file is not fetched again. The
 * listener is called on the main thread.
 */
public class ResourceDownloadTask extends Task {

    public interface Listener {
        void onSuccess();

        void onFailure(HSError error);
    }

    public static final int ERROR_DOWNLOAD = 1;
    private static final int TIMEOUT_MILLIS = 15000;
    private static final String CACHE_DIR = "resource_cache";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final File targetFile;
    private Listener listener;

    /**
     * @param targetFile where to store the download; null means the resource cache.
     */
    public ResourceDownloadTask(String url, File targetFile) {
        this.url = url;
        // The cache path is fixed here once; a null URL maps to the same file as an empty one.
        this.targetFile = targetFile != null ? targetFile : getCacheFile(url);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public File getTargetFile() {
        return targetFile;
    }

    /**
     * The resource-cache file for the URL (it may not exist yet).
     */
    public static File getCacheFile(String url) {
        Context context = HSApplication.getContext();
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        return new File(dir, hash(url == null ? "" : url));
    }

    @Override
    protected void run() {
        HSError error = null;
        if (!targetFile.exists()) {
            error = download();
        }
        if (isCancelled()) {
            return;
        }
        notifyResult(error);
    }

    private HSError download() {
        // The worker's thread id keeps temporary names apart when two workers fetch the same URL.
        // For example, target X on thread 12 writes X.12.tmp.
        File tempFile = new File(targetFile.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        targetFile.getParentFile().mkdirs();
        HttpRequest request = new HttpRequest(url);
        request.setTimeout(TIMEOUT_MILLIS);
        request.setDownloadFile(tempFile);
        request.connect();
        int code = request.getResponseCode();
        if (!request.isSuccess()) {
            tempFile.delete();
            // A negative response code is reported as ERROR_DOWNLOAD. Otherwise the HTTP code
            // itself becomes the error code, so a 404 gives HSError(404, "HTTP 404 for …").
            return code < 0 ? new HSError(ERROR_DOWNLOAD, "Download failed: " + url)
                    : new HSError(code, "HTTP " + code + " for " + url);
        }
        // If the rename fails, the temporary file is deleted so it is not left behind.
        if (!tempFile.renameTo(targetFile)) {
            tempFile.delete();
            return new HSError(ERROR_DOWNLOAD, "Cannot store " + targetFile);
        }
        return null;
    }

    private void notifyResult(final HSError error) {
        // The listener is read once, so a later setListener does not change this delivery.
        final Listener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isCancelled()) {
                    return;
                }
                if (error == null) {
                    target.onSuccess();
                } else {
                    target.onFailure(error);
                }
            }
        });
    }

    private static String hash(String text) {
        try {
            // The file name is an MD5 hex digest. It falls back to the hex of String.hashCode if
            // MD5 or UTF-8 is unavailable.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Each byte is masked to 0..255 and printed as two lowercase hex digits, so -1
                // becomes "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
