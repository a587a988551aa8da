/*
 * Keeps remotely downloaded content for registered buttons in step with the config. Each button is
 * a key path: refreshButtons compares the contentUrl configured under that path with the one
 * stored in SharedPreferences, and when they differ it posts downloadContent to a single worker
 * thread. A finished download is accepted only if its directory holds a readable config.json. Its
 * info is then saved under the joined key, and a content_change notification is sent through the
 * shared notifier. Session starts and config changes rerun the check for every registered button.
 */
package com.tormerio.affiliateads.UI;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.io.file.FileUtils;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notification.EventListener;
import com.tormerio.commons.notification.EventManager;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleButtonManager {

    /**
     * What is stored per button: the joined key as name, the URL and directory the content came
     * from, and the text of that content's config.json.
     */
    public static class ButtonInfo {
        public String name;
        public String contentUrl;
        public String contentPath;
        public String configJson;

        /**
         * Fields the JSON lacks come back as empty strings. If the text isn't valid JSON, the
         * exception is printed and a ButtonInfo with all fields null is returned.
         */
        static ButtonInfo fromJson(String jsonStr){
            ButtonInfo ret = new ButtonInfo();
            try {
                JSONObject json = new JSONObject(jsonStr);
                ret.name = json.optString("name");
                ret.contentUrl = json.optString("contentUrl");
                ret.contentPath = json.optString("contentPath");
                ret.configJson = json.optString("configJson");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Produces the JSON form that saveButtonInfo stores and fromJson reads back; each call
         * also logs it at debug level.
         */
        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("name", name);
                json.put("contentUrl", contentUrl);
                json.put("contentPath", contentPath);
                json.put("configJson", configJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.debug("Button info : " + json.toString());
            return json.toString();
        }
    }

    /**
     * Single background thread whose looper receives every download posted by refreshButtons, so
     * downloadContent calls run one at a time in post order.
     */
    private static HandlerThread workerThread = new HandlerThread("HSStyleButton");

    private static NotificationCenter notifier;
    /**
     * Running downloads keyed by joined button key; an entry is removed when its download succeeds
     * or fails.
     */
    private static Map<String, RemoteUIDownloader> downloaders;
    /**
     * Key paths passed to register, walked on every refresh.
     */
    private static List<String[]> registeredButtons;

    static {
        // The thread must be started before refreshButtons asks for its looper.
        workerThread.start();
        notifier = new NotificationCenter();
        downloaders = new HashMap<>();
        registeredButtons = new ArrayList<>();
        // getFilesDir creates the app files directory if needed, so a single mkdir for this last
        // level is enough.
        File dir = new File(getContentRootDir());
        if(!dir.exists()){
            dir.mkdir();
        }

        // Both observers rerun the URL check for all registered buttons, so a new session or a
        // config change can start downloads.
        EventManager.addObserver("hs.diverse.session.SESSION_START", new EventListener() {
            @Override
            public void onReceive(String s, DataBundle dataBundle) {
                refreshButtons();
            }
        });

        EventManager.addObserver("hs.commons.config.CONFIG_CHANGED", new EventListener() {
            @Override
            public void onReceive(String s, DataBundle dataBundle) {
                refreshButtons();
            }
        });
    }

    /**
     * Has no body; calling it loads the class, which runs the static block once.
     */
    public static void doNothing(){}
    /**
     * Passing the same array object again neither adds it nor triggers a refresh. A new path is
     * checked at once together with all the others.
     */
    public static void register(final String... keys){
        if(!registeredButtons.contains(keys)){
            registeredButtons.add(keys);
            refreshButtons();
        }
    }

    /**
     * Returns a copy one longer with the key at the end, e.g. {"theme","btn"} plus "contentUrl"
     * gives {"theme","btn","contentUrl"}; the input array is unchanged.
     */
    public static String[] appendKey(String[] keys, String appendedKey) {
        String[] ret = Arrays.copyOf(keys, keys.length + 1);
        ret[ret.length - 1] = appendedKey;
        return ret;
    }

    public static NotificationCenter getNotifier(){
        return notifier;
    }

    /**
     * Every key is followed by a comma, the last one included: {"theme","btn"} gives "theme,btn,",
     * and null or no keys give the empty string. The result is the button's name and the suffix of
     * its preference key.
     */
    public static String joinKeys(String... keys) {
        String ret = "";
        if(keys != null){
            for(String key : keys){
                ret = ret + key;
                ret = ret + ",";
            }
        }
        return ret;
    }

    /**
     * Stored under the prefix plus info.name, which loadButtonInfo sets to the joined keys, so
     * readButtonInfo finds it with the same keys; commit writes before returning.
     */
    private static void saveButtonInfo(final ButtonInfo info){
        Context context = HSApplication.getContext();
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        pref.edit().putString("com.tormerio.hs_style_button.info." + info.name, info.toString()).commit();
    }

    /**
     * Never returns null. With nothing stored it returns a ButtonInfo whose fields are all null,
     * which refreshButtons treats as differing from any configured URL.
     */
    public static ButtonInfo readButtonInfo(final String[] keys){
        Context context = HSApplication.getContext();
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String json = pref.getString("com.tormerio.hs_style_button.info." + joinKeys(keys), "");
        if(TextUtils.isEmpty(json)){
            return new ButtonInfo();
        }
        return ButtonInfo.fromJson(json);
    }

    // Downloads the configured content into a fresh directory; a running download of the same URL is kept
    private static void downloadContent(final String[] keys){
        final String key = joinKeys(keys);
        // An unset URL reads as the empty string.
        final String contentUrl = ConfigReader.getString("", appendKey(keys, "contentUrl"));
        RemoteUIDownloader downloader = downloaders.get(key);
        // If the running download's name differs from the wanted URL, it is cancelled before its
        // map entry is overwritten below.
        if(downloader != null){
            if(downloader.getRemoteUIName().equals(contentUrl)) return;
            downloader.cancel();
        }
        if(Logger.isDebugEnabled()) Logger.debug("Start download content : " + contentUrl);
        // Each download gets its own directory named by the current time in milliseconds, so
        // earlier content stays in place while it runs.
        final String dirPath = getContentRootDir() + "/" + new Date().getTime();
        downloader = new RemoteUIDownloader(contentUrl, dirPath);
        downloaders.put(key, downloader);
        downloader.setListener(new RemoteUIDownloader.DownloadListener() {
            @Override
            public void onSuccess(RemoteUIDownloader downloader, String path) {
                // Removed first so that a later refresh can start a new download for this key.
                downloaders.remove(key);
                // Null means the directory has no readable config.json. The directory is then
                // deleted, and nothing is saved or announced.
                ButtonInfo info = loadButtonInfo(keys, contentUrl, dirPath);
                if(info != null) {
                    saveButtonInfo(info);
                    if(Logger.isDebugEnabled()) Logger.debug("Download content success : " + dirPath);
                    DataBundle dataBundle = new DataBundle();
                    // Listeners receive the joined key, e.g. "theme,btn,", not the key array.
                    dataBundle.putString( "buttonName", key);
                    notifier.sendNotification("com.tormerio.hs_style_button.notification.content_change", dataBundle);
                } else {
                    FileUtils.delete(new File(dirPath));
                    if(Logger.isDebugEnabled()) Logger.debug("Download content zip file invalid");
                }
            }

            @Override
            public void onError(RemoteUIDownloader downloader, HSError error) {
                downloaders.remove(key);
                if(Logger.isDebugEnabled()) Logger.debug("Download content failed : " + contentUrl);
            }
        });
        downloader.startDownload();
    }

    public static InputStream openConfigStream(String path){
        InputStream ret = null;
        try {
            if (path.startsWith("assets://")) {
                ret = HSApplication.getContext().getResources().getAssets().open(path.substring("assets://".length()));
            } else {
                File target = new File(path);
                ret = new FileInputStream(target);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // Schedules a download for every registered button whose configured URL differs from the stored one
    private static void refreshButtons(){
        for(final String[] keys : registeredButtons){
            if(keys == null || keys.length == 0) continue;
            // With nothing stored, info.contentUrl is null, so the comparison below fails and a
            // download is posted.
            ButtonInfo info = readButtonInfo(keys);
            String configContentUrl = ConfigReader.getString("", appendKey(keys, "contentUrl"));
            if(!configContentUrl.equals(info.contentUrl)) {
                // The download runs later on the worker thread, not inside this loop.
                Handler handler = new Handler(workerThread.getLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadContent(keys);
                    }
                });
            }
        }
    }

    /**
     * Root under the app's internal files directory that holds one timestamped folder per
     * download.
     */
    private static String getContentRootDir(){
        return HSApplication.getContext().getFilesDir().getPath() + "/HSStyleButton";
    }

    /**
     * Returns null only when config.json can't be opened. All four fields are overwritten, so the
     * stored info only supplies the object. Lines are joined without separators; on a read error
     * the text read so far is kept and the info is still returned.
     */
    public static ButtonInfo loadButtonInfo(String[] keys, String contentUrl, String contentPath) {
        InputStream is = openConfigStream(contentPath + "/config.json");
        if(is != null){
            ButtonInfo info = readButtonInfo(keys);
            info.name = joinKeys(keys);
            info.contentUrl = contentUrl;
            info.contentPath = contentPath;
            info.configJson = "";
            try {
                InputStreamReader streamReader = new InputStreamReader(is);
                BufferedReader bufferedReader = new BufferedReader(streamReader);
                String line = bufferedReader.readLine();
                while(line != null){
                    info.configJson += line;
                    line = bufferedReader.readLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return info;
        }
        return null;
    }
}
