/*
 * Runs server calls on one background thread, merges calls that share a cache key, and reuses
 * earlier replies. request posts to the worker thread, which returns a cached result, attaches the
 * call to an in-flight list, or opens a new list and sends a POST. When the connection reports
 * back, every call on that list gets the same error or parsed result, and the list is dropped.
 * Each call receives the outcome through its deliverResult or deliverError.
 */
package net.vallara.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.vallara.common.base.ContextHolder;
import net.vallara.common.base.http.HttpConnection;
import net.vallara.common.base.http.JsonConnection;
import net.vallara.common.base.utils.Logger;
import net.vallara.service.error.AcbError;

import org.json.JSONObject;

/**
 * ~ServerAPIs~
 * |key| |  Queue-of-ServerAPI| ... |
 * |key| |  Queue-of-ServerAPI| ... |
 * |key| |  Queue-of-ServerAPI| ... |
 * |key| |  Queue-of-ServerAPI| ... |
 */
class ServerApiManager {
    static final ServerApiManager INSTANCE = new ServerApiManager();

    private Handler workerHandler;
    /**
     * Maps a cache key to the calls waiting on one in-flight request; the first call in the list
     * supplies the path, parameters and parser.
     */
    private Map<String, ArrayList<ServerApi>> pendingRequests = new HashMap<String, ArrayList<ServerApi>>();
    private LruCache<String, ApiResult> responseCache;

    private ServerApiManager() {
        // Each entry counts as one, so the cache holds at most 100 results and drops the least
        // recently used one beyond that.
        responseCache = new LruCache<String, ApiResult>(100) {
            @Override
            protected int sizeOf(String key, ApiResult result) {
                return 1;
            }
        };
        HandlerThread workerThread = new HandlerThread("AcbService");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    void request(final ServerApi api) {
        final Context context = ContextHolder.getContext();
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                String key = api.getCacheKey();

                // A hit answers at once with no network call; results are stored only after a
                // valid reply, so errors are never cached.
                ApiResult object = responseCache.get(key);
                if (object != null) {
                    Logger.log(context, "ServerAPIConnection - from cache, key=" + key + " object=" + object);
                    api.deliverResult(object);
                    return;
                }

                ArrayList<ServerApi> pending = pendingRequests.get(key);
                // A key already in the map means a request for it is in flight, so this call just
                // waits for that reply.
                if (pending != null) {
                    Logger.log(context, "ServerAPIConnection - attached, key=" + key);
                    pending.add(api);
                    return;
                }

                pending = new ArrayList<ServerApi>();
                pending.add(api);
                pendingRequests.put(key, pending);

                final String url = api.getPath();
                JSONObject parameter = api.buildParams();
                Logger.log(context, "ServerAPIConnection - start, key=" + key + " url=" + url + "\nparameter=" + parameter);
                JsonConnection request = new JsonConnection(
                        context,
                        url,
                        HttpConnection.Method.POST, parameter);

                request.setListener(new JsonConnection.Listener() {
                    private void notifyWaiters(AcbError error) {
                        ArrayList<ServerApi> waiters = (ArrayList<ServerApi>) pendingRequests.get(key);
                        if (waiters != null) {
                            for (ServerApi waiter : waiters) {
                                waiter.deliverError(error);
                            }
                        }
                        // Every waiter gets the same error, and the key is then removed so the
                        // next request for it starts a new call.
                        pendingRequests.remove(key);
                    }

                    @Override
                    public void onFailure(AcbError acbError) {
                        Logger.log(context, "ServerAPIConnection - failure, key=" + key + ", error=" + acbError);
                        notifyWaiters(acbError);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Logger.log(context, "ServerAPIConnection - success, key=" + key + ", response=" + response);
                        JSONObject data = response.optJSONObject("data");
                        JSONObject meta = response.optJSONObject("meta");
                        // A reply is valid only with a "meta" object whose "code" is 200; a
                        // missing meta or a code such as 500 becomes error code 1 "DataError" for
                        // all waiters.
                        if (meta == null || meta.optInt("code") != 200) {
                            Logger.log(context, "ServerAPIConnection - data error");
                            notifyWaiters(new AcbError(1, "DataError"));
                            return;
                        }

                        // Only the first call's parser runs; calls that attached later get its
                        // object even though they are separate instances.
                        final ApiResult object = data == null ? null : api.parseResponse(data);

                        // LruCache rejects null values
                        if (object != null) {
                            responseCache.put(key, object);
                        }

                        Logger.log(context, "ServerAPIConnection - object created, key=" + key + " object=" + object);
                        ArrayList<ServerApi> waiters = (ArrayList<ServerApi>) pendingRequests.get(key);
                        if (waiters != null) {
                            for (ServerApi waiter : waiters) {
                                // A null object is still delivered, so waiters receive onSuccess
                                // with null.
                                waiter.deliverResult(object);
                            }
                        }
                        pendingRequests.remove(key);
                    }
                });
                request.start();
            }
        });
    }
}
