/*
 * Fetches a zipped UI bundle and installs it as a directory. startDownload refuses an existing
 * target and writes the HTTP response to localPath plus ".tmp.zip". On success it extracts into
 * localPath plus ".tmp", then renames that directory to localPath. Each outcome reaches the
 * DownloadListener as onSuccess or onError with a failure-type code. Errors found before the
 * request starts are posted through a Handler, so they arrive after startDownload returns. Errors
 * and success from the request callback are delivered straight from that callback. cancel stops
 * the request and drops the listener.
 */
package com.tormerio.affiliateads.UI;

import android.os.Handler;

import com.common.file.utils.FileUtils;
import com.tormerio.core.http.HttpRequest;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RemoteUIDownloader {

    private String remoteUIName;
    private String localPath;
    private String tag = "RemoteUI";
    /**
     * Set once startDownload passes the existing-path check. Any later call to startDownload then
     * returns immediately, including after an early failure.
     */
    private HttpRequest downloader;
    private DownloadListener listener;

    public RemoteUIDownloader(String remoteUIName, String localPath) {
        this.remoteUIName = remoteUIName;
        this.localPath = localPath;
    }

    private void dispatchError(int code, DownloadListener listener) {
        if (listener != null) {
            // The code travels inside an HSError, tagged with the downloader's name.
            listener.onError(this, new HSError(code, "HSRemoteUIDownloader"));
        }
    }

    private void postError(final int code, final DownloadListener listener) {
        if (listener != null) {
            // A Handler created without arguments binds to the calling thread's Looper, so
            // startDownload must run on a thread that has one. The listener is captured here, so
            // cancel does not stop an error already posted.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchError(code, listener);
                }
            });
        }
    }

    /**
     * The target directory is wiped and recreated with mkdir, so its parent must already exist.
     * Any false return leaves partial output behind, which startDownload's callback deletes.
     */
    private boolean unzip(File zipedFile, File unzipedDir) {
        FileUtils.deleteRecursive(unzipedDir);

        if (!unzipedDir.mkdir()) {
            Logger.log("", String.format("mkdir %s for unzip fail", unzipedDir.getPath()));
            return false;
        }

        ZipInputStream zipInput;
        try {
            zipInput = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipedFile)));
        } catch (FileNotFoundException e) {
            if (Logger.isDebugging()) {
                Logger.log(e.toString());
            }
            return false;
        }
        
        byte buffer[] = new byte[8192];
        try {
            // The trailing separator keeps a sibling such as "ui.tmpX" from passing the prefix
            // test for "ui.tmp".
            String targetDirPath = unzipedDir.getCanonicalPath() + File.separator;
            while (true) {
                ZipEntry zipEntry = zipInput.getNextEntry();
                
                if (zipEntry == null)
                    break;

                File unzippedFile = new File(unzipedDir, zipEntry.getName());

                // Reject entries whose path leads outside the target directory
                if (!unzippedFile.getCanonicalPath().startsWith(targetDirPath)) {
                    return false;
                }

                if (zipEntry.isDirectory()) {
                    if (!unzippedFile.mkdir()) {
                        Logger.log(tag,
                                String.format("mkdir %s for unzipped dir fail", unzippedFile.getPath()));
                        return false;
                    }
                } else {
                    int size;
                    // A file's parent directory must already exist, from the target itself or an
                    // earlier directory entry. Otherwise this constructor throws and unzip returns
                    // false.
                    FileOutputStream fout = new FileOutputStream(unzippedFile);
                    try {
                        // read returns -1 at the end of the current entry, not the end of the
                        // archive.
                        while ((size = zipInput.read(buffer)) != -1) {
                            fout.write(buffer, 0, size);
                        }
                    } finally {
                        fout.close();
                    }
                    
                    
                }
            }           
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        finally {
            try {
                zipInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void notifySuccess(String localPath, DownloadListener listener) {
        if (listener != null) {
            listener.onSuccess(this, localPath);
        }
    }

    public String getRemoteUIName() {
        return remoteUIName;
    }

    public static interface DownloadListener {
        public static final int FAIL_TYPE_DOWNLOAD = 1;
        public static final int FAIL_TYPE_UNZIP = 2;
        public static final int FAIL_TYPE_IO_ERROR = 3;
        public static final int FAIL_TYPE_DOWNLOAD_DIR_EXISTS = 4;

        public void onSuccess(RemoteUIDownloader remoteUIDownloader, String localPath);

        public void onError(RemoteUIDownloader remoteUIDownloader, HSError error);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void startDownload() {
        if (downloader != null)
            return;
        Logger.log(tag, String.format("start download RemoteUI(%s) to localPath(%s)", remoteUIName, localPath));
        
        final File localFile = new File(localPath);
        // An existing target is never overwritten. The caller gets code 4.
        if (localFile.exists()) {
            Logger.log(tag, "Download path is already exists");
            postError(DownloadListener.FAIL_TYPE_DOWNLOAD_DIR_EXISTS, listener);
            return;
        }
        
        final File tmpFile = new File(localPath + ".tmp");

        downloader = new HttpRequest(remoteUIName);

        final File zipFile = new File(localPath + ".tmp.zip");
        // A stale zip from an earlier run is removed so the download starts from an empty file.
        if (zipFile.exists() && !zipFile.delete()) {
            Logger.log(tag, String.format("Remove exiting downloadZipFile(%s) fail", zipFile.getPath()));
            postError(DownloadListener.FAIL_TYPE_IO_ERROR, listener);
            return;
        }

        boolean downloadFileCreated;
        try {
            downloadFileCreated = zipFile.createNewFile();
        } catch (IOException e) {
            if (Logger.isDebugging()) {
                Logger.log(tag, e.toString());
            }
            downloadFileCreated = false;
        }
        if (!downloadFileCreated) {
            Logger.log(tag, String.format("Create downloadZipFile(%s) fail", zipFile.getPath()));
            postError(DownloadListener.FAIL_TYPE_IO_ERROR, listener);
            return;
        }

        // The request writes the response body straight into the zip file.
        downloader.setDownloadFile(zipFile);
        downloader.setCallback(new HttpRequest.Callback() {
            @Override
            public void onFinished(HttpRequest request) {
                if (request.isSucceeded()) {
                    // A failed rename is reported as an unzip failure too, and the extracted temp
                    // directory is deleted.
                    if (unzip(zipFile, tmpFile) && tmpFile.renameTo(localFile)) {
                        notifySuccess(localPath, listener);
                    } else {
                        FileUtils.deleteRecursive(tmpFile);
                        dispatchError(DownloadListener.FAIL_TYPE_UNZIP, listener);
                    }
                } else {
                    Logger.log(tag, String.format("Download remoteUI(%s) fail", remoteUIName));
                    dispatchError(DownloadListener.FAIL_TYPE_DOWNLOAD, listener);
                }
                // The zip is only a staging file and is removed whatever the outcome.
                zipFile.delete();
            }

            @Override
            public void onFailed(HttpRequest request, HSError error) {
                if (listener != null) {
                    listener.onError(RemoteUIDownloader.this, error);
                }
                zipFile.delete();
            }
        });
        downloader.start();
    }

    public void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
        // Clearing the listener silences later request callbacks, since they read the field when
        // they fire.
        listener = null;
    }

}
