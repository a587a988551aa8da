/*
 * Builds OpenRTB-style JSON ad requests with Gson and posts them through the shared Volley queue
 * owned by AdCaffeManager, then turns each response into a listener callback or a reported event.
 * Each public load method fills an AdRequest with the same sequence: request id, auction and
 * timing fields, one impression, then app, device, regs and user blocks. The method then converts
 * it to a JSONObject and enqueues a POST to AD_REQUEST_URL. Responses are parsed back with the
 * same Gson instance into AdCaffeResponse. The interstitial paths report load failures through
 * AdEvent and EventReporter, and they attach the advertising id only when GDPR consent is granted.
 * The native and banner paths only call the listener.
 */
package com.ad.adcaffe.network;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.Model.AdCaffeResponse;
import com.ad.adcaffe.Model.AdRequest;
import com.ad.adcaffe.Model.Ext;
import com.ad.adcaffe.Model.FaceBookUserExt;
import com.ad.adcaffe.Model.ResponseImp;
import com.ad.adcaffe.adview.banner.BannerView;
import com.ad.adcaffe.adview.interstitial.InterstitialView;
import com.ad.adcaffe.adview.native_ad.NativeAdAdapter;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import com.ad.adcaffe.adview.utils.AdUtils;
import com.adcaffe.glide.e_2;
import com.adcaffe.glide.h.b.k;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state. Each call generates its own request id and captures it, together
 * with the listener, in final locals used by the Volley callbacks, so several loads can be in
 * flight at once without sharing anything but the context, reporter and Gson.
 */
public class AdLoader {

    /**
     * Application context, taken in the constructor, so callbacks that run after the caller's
     * screen is gone do not keep that screen alive.
     */
    private Context appContext;
    private EventReporter reporter;
    /**
     * Shared Gson used both to serialize AdRequest and to parse AdCaffeResponse. Field names on
     * those model classes therefore define the JSON sent and read.
     */
    private Gson gson;

    /**
     * The passed context is only used to obtain the application context. Every later lookup
     * (manager singleton, package name, content resolver) goes through that.
     */
    public AdLoader(Context context) {
        this.appContext = context.getApplicationContext();
        this.reporter = new EventReporter(this.appContext);
        this.gson = new Gson();
    }

    /**
     * Callback contract for the load methods: onSuccess receives the first ad of the first
     * impression together with the UUID generated for that request, and onFailed receives an
     * exception whose message or cause tells which branch failed.
     */
    public interface AdLoadListener {
        void onSuccess(Ad ad, String requestid);
        void onFailed(Exception e);
    }
    private void showInterstitial(InterstitialView view, String event, String creativeId) {

    }

    /**
     * Writes the tag, then the text in pieces of at most 4000 characters so long server payloads
     * are split over several log entries. For example, 9000 characters are logged as 0–4000,
     * 4000–8000 and 8000–9000, followed by "response end". A null text logs only the tag. An empty
     * text logs the tag and "response end".
     */
    public static void logResponse(String tag, String text) {
        Log.i("Adcaffe", tag);
        int max_str_length = 4000;
        if (text != null) {
            // When the remainder fits within this chunk, the tail is logged with substring(i) and
            // the loop stops. This avoids an out-of-range end index on the last piece.
            for (int i = 0; i < text.length(); i += max_str_length) {
                if (text.length() <= i + max_str_length) {
                    Log.i("Adcaffe", text.substring(i));
                    break;
                }
                Log.i("Adcaffe", text.substring(i, i + max_str_length));
            }
            Log.i("Adcaffe", "response end");
        }
    }

    private void showBanner(BannerView view, String event, String creativeId) {

    }


    /**
     * Fires a test-flagged interstitial request with no listener, purely to warm AdResourceCache
     * and the image loader for up to two returned ads. Outcomes are visible only through logs and
     * reported events: "resourcefail" when an image preload fails, "loadnoad" when the response
     * has no adResp, and "loadfail" on a network error.
     */
    public void preloadInterstitial() {
        final String requestId = UUID.randomUUID().toString();
        AdRequest adReq = new AdRequest();

        adReq.setId(requestId);
        adReq.setAt(1);
        adReq.setTest(1);
        // Shorter tmax than the 5000 used by the listener-based loads, and test is set to 1 here
        // while the other loads send 0.
        adReq.setTmax(2000);

        // Screen size is read here but only goes into the device block. The impression below is
        // sent with width and height 0.
        int sWidth = AdCaffeManager.getInstance(appContext).getScreenWidth();
        int sHeight = AdCaffeManager.getInstance(appContext).getScreenHeight();
        adReq.addImp("YOUR_AD_SLOT_ID",0, 0, 2);

        final String appname = appContext.getApplicationInfo().name;
        final String pkgname = appContext.getPackageName();
        adReq.addApp(appname,null,pkgname,null);

        // getDisplayLanguage returns the language name rendered in the default locale (for example
        // "English"), not an ISO code. getCountry returns the region code such as "US", or an
        // empty string when the locale has none.
        final String lang = Locale.getDefault().getDisplayLanguage();
        final String country = Locale.getDefault().getCountry();
        adReq.addDevice(lang, 0,null,sWidth,sHeight,null
                ,AdUtils.getNetworkType(appContext),AdUtils.getCarrierName(appContext)
                ,AdUtils.isGdpr(appContext)
                ,AdUtils.getIPAddress(true)
                ,AdUtils.getDeviceType(appContext),country);
        adReq.addRegs(0);

        FaceBookUserExt ext = new FaceBookUserExt();
        // Uses the static token held on AdCaffeManager as it currently stands. Unlike the other
        // loads, this path neither calls checkFbToken nor asks the content provider.
        ext.id = AdCaffeManager.fbToken;
        adReq.addUser(null, ext);

        String test = gson.toJson(adReq,AdRequest.class);
        try {
            // Round-trips the Gson output through JSONObject because JsonObjectRequest needs a
            // JSONObject body. The JSONException caught at the bottom can only come from this
            // parse.
            JSONObject jsonObject = new JSONObject(gson.toJson(adReq,AdRequest.class));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,AdConstants.AD_REQUEST_URL,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.d("AdCaffe2",response.toString());
                        // Any failure from here on (null lists, missing urls, Gson errors) falls
                        // into the catch below, which only logs. This matters because nothing
                        // waits on this request.
                        AdCaffeResponse adCaffeResponse = gson.fromJson(response.toString(),AdCaffeResponse.class);
                        if(adCaffeResponse.adResp != null){
                            // Counts processed ads across all impressions. With NUM capped at 1,
                            // the first two ads are handled. The third hits the else and breaks
                            // out of its impression. Each later impression also breaks on its
                            // first ad, so at most two ads are ever cached in total.
                            int NUM = 0;
                            List<ResponseImp> imps = adCaffeResponse.adResp.imp;
                            for(ResponseImp imp : imps){
                                List<Ad> ads = imp.ads;
                                for(Ad ad : ads){
                                    Log.d("AdCaffe2","first ad: " + ad.id);
                                    if(NUM<=1){
                                        // When isadm is 0, the ad is cached and the first entry of
                                        // ad.ad.urls is also fetched through the image loader.
                                        // Every other ad is only put into AdResourceCache.
                                        if(ad.isadm == 0){
                                            Log.d("AdCaffe2","start glide");
                                            AdResourceCache.getInstance(appContext).cache(ad);
                                            // preload the first creative url without disk caching
                                            e_2.b(appContext).a(ad.ad.urls.get(0))
                                                    .a(com.adcaffe.glide.d.b.b_2.NONE)
                                                    .a(new com.adcaffe.glide.h.d<String, com.adcaffe.glide.d.d.b.b>() {
                                                        @Override
                                                        public boolean a(com.adcaffe.glide.d.d.b.b resource, String model, k<com.adcaffe.glide.d.d.b.b> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                            Log.d("AdCaffe2","Preload Interstitial resource ready");
                                                            return false;
                                                        }

                                                        @Override
                                                        public boolean a(Exception e, String model, k<com.adcaffe.glide.d.d.b.b> target, boolean isFirstResource) {
                                                            Log.d("AdCaffe2","Preload Interstitial Failed ");

                                                            // A failed image preload is reported as a
                                                            // "load"/"resourcefail" event with code "2003", tied
                                                            // to the same request id as the ad request so the
                                                            // two can be correlated.
                                                            AdEvent event = new AdEvent(appContext);
                                                            event.setSource(AdConstants.EVENT_SOURCE);
                                                            event.setCategory("load");
                                                            event.setAction("resourcefail");
                                                            event.setCode("2003");
                                                            event.setRequestId(requestId);
                                                            // The message is set only when the exception and its
                                                            // message are non-null, so the event may carry no
                                                            // message.
                                                            if(e != null && e.getMessage()!=null){
                                                                event.setMessage(e.getMessage());
                                                            }
                                                            // The advertising id is attached only when GDPR
                                                            // consent has been granted. Otherwise the event goes
                                                            // out without it.
                                                            if(AdCaffeManager.getInstance(appContext).isGDPRGranted())
                                                                event.setGaid(AdCaffeManager.getInstance(appContext).getGaid());
                                                            EventReporter reporter = new EventReporter(appContext);
                                                            reporter.report(event);
                                                            return false;
                                                        }
                                                    }).h();
                                        }else {
                                            //加边缓存
                                            AdResourceCache.getInstance(appContext).cache(ad);
                                        }
                                        NUM++;
                                    }else {
                                        break;
                                    }
                                }
                            }
                        }else {
                            Log.d("AdCaffe2","No Interstitial Ad returns from server");

                            // A response without adResp is reported as "loadnoad" (code "2002"),
                            // with the whole response body URL-encoded into the message.
                            AdEvent event = new AdEvent(appContext);
                            event.setSource(AdConstants.EVENT_SOURCE);
                            event.setCategory("load");
                            event.setAction("loadnoad");
                            event.setCode("2002");
                            event.setRequestId(requestId);
                            event.setMessage(URLEncoder.encode(response.toString()));
                            if(AdCaffeManager.getInstance(appContext).isGDPRGranted())
                                event.setGaid(AdCaffeManager.getInstance(appContext).getGaid());
                            EventReporter reporter = new EventReporter(appContext);
                            reporter.report(event);
                        }
                    }catch (Exception e){
                        Log.d("AdCaffe2","Load Interstitial Ad Error");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network-level failure is reported as "loadfail" (code "2001"). The tag here
                    // is spelled "Adcaffe2", unlike the "AdCaffe2" used elsewhere in this method,
                    // so logcat filters need both.
                    Log.d("Adcaffe2","init Interstitial Ad failed.");

                    //发送error事件
                    AdEvent event = new AdEvent(appContext);
                    event.setSource(AdConstants.EVENT_SOURCE);
                    event.setCategory("load");
                    event.setAction("loadfail");
                    event.setCode("2001");
                    event.setRequestId(requestId);
                    if(AdCaffeManager.getInstance(appContext).isGDPRGranted())
                        event.setGaid(AdCaffeManager.getInstance(appContext).getGaid());
                    // Volley leaves networkResponse null when no HTTP response arrived (for
                    // example on a timeout), and then the event has no message. Otherwise the
                    // message is the HTTP status code as text.
                    if(error != null && error.networkResponse != null){
                        event.setMessage(""+error.networkResponse.statusCode);
                    }
                    EventReporter reporter = new EventReporter(appContext);
                    reporter.report(event);
                }
            }){
                // Anonymous subclass of JsonObjectRequest whose only change is to send explicit
                // JSON Content-Type and Accept headers.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };
            // Volley's DefaultRetryPolicy with a 10-second socket timeout, zero retries and a
            // backoff multiplier of 1.0, so each load makes exactly one attempt.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0f));
            // Enqueuing returns at once. Everything after this point happens in the listeners
            // above, so the method returns before any result exists.
            AdCaffeManager.getInstance(appContext).addToRequestQueue(jsonObjectRequest);
            Log.d("AdCaffe2","LoadInterstitialToAdPool");


        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public void onBannerEvent(BannerView view, String event, String creativeId) {

    }

    /**
     * Routes a view event by the view's type, casting to the matching subclass. Types other than
     * BANNER and INTERSTITIAL fall to the default branch and are ignored.
     */
    public void dispatchViewEvent(AdCaffeView view, String event, String creativeId) {

        switch (view.getType()) {
            case BANNER:
                showBanner((BannerView) view, event, creativeId);
                break;
            case INTERSTITIAL:
                showInterstitial((InterstitialView) view, event, creativeId);
                break;
            default:
                break;
        }

    }

    /**
     * Requests one full-screen interstitial for the given slot and reports exactly one outcome to
     * the listener: success with the first ad, or failure from the no-ad, parse-error,
     * network-error or JSON-build branch. The no-ad and network branches also send an AdEvent
     * before failing.
     */
    public void loadInterstitial(final AdLoadListener listener, final String slot){

        final String requestId = UUID.randomUUID().toString();
        AdRequest adReq = new AdRequest();

        adReq.setId(requestId);
        adReq.setAt(1);
        adReq.setTest(0);
        adReq.setTmax(5000);

        int sWidth = AdCaffeManager.getInstance(appContext).getScreenWidth();
        int sHeight = AdCaffeManager.getInstance(appContext).getScreenHeight();
        // Impression size is the full screen as reported by AdCaffeManager, with type 2, the same
        // type the preload uses.
        adReq.addImp(slot,sWidth, sHeight, 2);

        final String appname = appContext.getApplicationInfo().name;
        final String pkgname = appContext.getPackageName();
        adReq.addApp(appname,null,pkgname,null);
        long curtime = System.currentTimeMillis();
        // Passes the current time to checkFbToken before the request is built. The token placed in
        // the request is, however, read from the content provider below, not from the manager's
        // field.
        AdCaffeManager.getInstance(appContext).checkFbToken(curtime);
        final String lang = Locale.getDefault().getDisplayLanguage();
        final String country = Locale.getDefault().getCountry();
        adReq.addDevice(lang, 0,null,sWidth,sHeight,null
                ,AdUtils.getNetworkType(appContext),AdUtils.getCarrierName(appContext)
                ,AdUtils.isGdpr(appContext)
                ,AdUtils.getIPAddress(true)
                ,AdUtils.getDeviceType(appContext),country);
        adReq.addRegs(0);

        FaceBookUserExt ext = new FaceBookUserExt();
        // ContentResolver.call on this app's provider URI with the method name
        // "METHOD_GET_FB_TOKEN". A null bundle leaves the id empty. A bundle without "fb_token"
        // yields null from getString.
        Bundle bundle = appContext.getApplicationContext().getContentResolver().call(AdUtils.generateProviderUri(appContext), "METHOD_GET_FB_TOKEN", null, null);
        if (bundle != null) {
            ext.id = bundle.getString("fb_token");

        } else {
            ext.id = "";
        }
        adReq.addUser(null, ext);

        // Only this load attaches an Ext with the manager's sspid. The native and banner requests
        // are sent without it.
        Ext ext2 = new Ext();
        ext2.sspid = AdCaffeManager.mSspid;
        adReq.setExt(ext2);

        String test = gson.toJson(adReq,AdRequest.class);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(adReq,AdRequest.class));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,AdConstants.AD_REQUEST_URL,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.d("AdCaffe2",response.toString());

                        AdCaffeResponse adCaffeResponse = gson.fromJson(response.toString(),AdCaffeResponse.class);
                        if(adCaffeResponse.adResp != null){
                            // Only the first ad of the first impression is used. An empty imp or
                            // ads list throws IndexOutOfBoundsException here, which lands in the
                            // catch below as a failure, not as the "No fill" branch.
                            Ad ad = adCaffeResponse.adResp.imp.get(0).ads.get(0);
                            if(ad != null){
                                listener.onSuccess(ad,requestId);
                            }else{
                                listener.onFailed(new Exception("No fill"));
                            }
                        }else {
                            Log.d("AdCaffe2","No Interstitial Ad returns from server");
                            AdEvent event = new AdEvent(appContext);
                            event.setSource(AdConstants.EVENT_SOURCE);
                            event.setCategory("load");
                            event.setAction("loadnoad");
                            event.setCode("2002");
                            event.setRequestId(requestId);
                            event.setMessage(URLEncoder.encode(response.toString()));
                            if(AdCaffeManager.getInstance(appContext).isGDPRGranted())
                                event.setGaid(AdCaffeManager.getInstance(appContext).getGaid());
                            EventReporter reporter = new EventReporter(appContext);
                            reporter.report(event);
                            // The event is reported before the listener is told, so the failure is
                            // recorded even if the listener throws.
                            listener.onFailed(new Exception("No Interstitial Ad returns"));
                        }
                    }catch (Exception e){
                        Log.d("AdCaffe2","Load Interstitial Ad Error");
                        // The original exception is not passed on. The listener only sees this
                        // fixed message, so the cause is visible only in the "Load Interstitial Ad
                        // Error" log line.
                        listener.onFailed(new Exception("No fill Caused by Exception (in)"));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Adcaffe2","init Interstitial Ad failed.");
                    //发送error事件
                    AdEvent event = new AdEvent(appContext);
                    event.setSource(AdConstants.EVENT_SOURCE);
                    event.setCategory("load");
                    event.setAction("loadfail");
                    event.setCode("2001");
                    event.setRequestId(requestId);
                    if(AdCaffeManager.getInstance(appContext).isGDPRGranted())
                        event.setGaid(AdCaffeManager.getInstance(appContext).getGaid());
                    if(error != null && error.networkResponse != null){
                        event.setMessage(""+error.networkResponse.statusCode);
                    }
                    EventReporter reporter = new EventReporter(appContext);
                    reporter.report(event);
                    // The VolleyError is kept as the cause of the exception handed to the
                    // listener.
                    listener.onFailed(new Exception(error));
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0f));
            AdCaffeManager.getInstance(appContext).addToRequestQueue(jsonObjectRequest);
            Log.d("AdCaffe2","LoadInterstitialToAdPool");


        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // Unlike the native and banner loads, the interstitial load still reports a failure to
            // the listener when the request JSON cannot be built.
            listener.onFailed(new Exception("No fill when exception (out)"));
        }
    }

    /**
     * Requests one native ad whose impression size comes from the adapter's material dimensions,
     * with type 3. Results go only to the listener. No AdEvent is reported on any failure branch.
     */
    public void loadNativeAd(final AdLoadListener listener, final String slot, NativeAdAdapter adapter){

        final String requestId = UUID.randomUUID().toString();
        AdRequest adReq = new AdRequest();

        adReq.setId(requestId);
        adReq.setAt(1);
        adReq.setTest(0);
        adReq.setTmax(5000);

        int sWidth = AdCaffeManager.getInstance(appContext).getScreenWidth();
        int sHeight = AdCaffeManager.getInstance(appContext).getScreenHeight();
        adReq.addImp(slot,adapter.getMaterialWidth(), adapter.getMaterialHeight(), 3);

        final String appname = appContext.getApplicationInfo().name;
        final String pkgname = appContext.getPackageName();
        adReq.addApp(appname,null,pkgname,null);

        final String lang = Locale.getDefault().getDisplayLanguage();
        final String country = Locale.getDefault().getCountry();
        // The device block still carries the full screen size even though the impression uses the
        // adapter's material size.
        adReq.addDevice(lang, 0,null,sWidth,sHeight,null
                ,AdUtils.getNetworkType(appContext),AdUtils.getCarrierName(appContext)
                ,AdUtils.isGdpr(appContext)
                ,AdUtils.getIPAddress(true)
                ,AdUtils.getDeviceType(appContext),country);
        adReq.addRegs(0);

        FaceBookUserExt ext = new FaceBookUserExt();
        Bundle bundle = appContext.getApplicationContext().getContentResolver().call(AdUtils.generateProviderUri(appContext), "METHOD_GET_FB_TOKEN", null, null);
        if (bundle != null) {
            ext.id = bundle.getString("fb_token");

        } else {
            ext.id = "";
        }
        adReq.addUser(null, ext);

        String test = gson.toJson(adReq,AdRequest.class);
        // The full serialized request is logged under AdConstants.LOG_TAG before sending.
        Log.d(AdConstants.LOG_TAG, test);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(adReq,AdRequest.class));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,AdConstants.AD_REQUEST_URL,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.d(AdConstants.LOG_TAG,response.toString());
                        // Besides the single Log.d above, the body is logged again through
                        // logResponse in 4000-character chunks so large native payloads are not
                        // cut off.
                        logResponse("response.toString()",response.toString());

                        AdCaffeResponse adCaffeResponse = gson.fromJson(response.toString(),AdCaffeResponse.class);
                        if(adCaffeResponse.adResp != null){
                            Ad ad = adCaffeResponse.adResp.imp.get(0).ads.get(0);
                            if(ad != null){
                                listener.onSuccess(ad,requestId);
                            }else{
                                listener.onFailed(new Exception("No fill"));
                            }
                        }else {
                            Log.d(AdConstants.LOG_TAG,"No Native Ad returns from server");
                            // A null adResp and a null first ad both reach the listener as the
                            // same "No fill" message.
                            listener.onFailed(new Exception("No fill"));
                        }
                    }catch (Exception e){
                        Log.d(AdConstants.LOG_TAG,"Load Native Ad Error");
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        // The caught exception itself is handed to the listener, so index errors
                        // from empty lists or Gson parse errors reach the caller unchanged.
                        listener.onFailed(e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(AdConstants.LOG_TAG,"init Native Ad failed.");

                    // The VolleyError is dropped here. The listener gets a fixed message and no
                    // HTTP status.
                    listener.onFailed(new Exception("No Response from server"));
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0f));
            AdCaffeManager.getInstance(appContext).addToRequestQueue(jsonObjectRequest);
            Log.d(AdConstants.LOG_TAG,"LoadNativeToAdPool");
        } catch (JSONException e) {
            // On a JSON build failure the stack trace is printed and the method returns.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Requests one banner ad. The vertical flag picks the impression size: true sends 300×250,
     * false sends 320×50, both with type 1. As with native, outcomes go only to the listener and
     * no events are reported.
     */
    public void loadBannerAd(final AdLoadListener listener, final String slot, boolean vertical){
        final String requestId = UUID.randomUUID().toString();
        AdRequest adReq = new AdRequest();

        adReq.setId(requestId);
        adReq.setAt(1);
        adReq.setTest(0);
        adReq.setTmax(5000);

        int sWidth = AdCaffeManager.getInstance(appContext).getScreenWidth();
        int sHeight = AdCaffeManager.getInstance(appContext).getScreenHeight();
        // Example: loadBannerAd(l, slot, false) puts an impression of 320 wide and 50 high into
        // the request. Passing true gives 300 wide and 250 high.
        adReq.addImp(slot,vertical ? 300 : 320, vertical ? 250 : 50, 1);

        final String appname = appContext.getApplicationInfo().name;
        final String pkgname = appContext.getPackageName();
        adReq.addApp(appname,null,pkgname,null);

        final String lang = Locale.getDefault().getDisplayLanguage();
        final String country = Locale.getDefault().getCountry();
        adReq.addDevice(lang, 0,null,sWidth,sHeight,null
                ,AdUtils.getNetworkType(appContext),AdUtils.getCarrierName(appContext)
                ,AdUtils.isGdpr(appContext)
                ,AdUtils.getIPAddress(true)
                ,AdUtils.getDeviceType(appContext),country);
        adReq.addRegs(0);

        FaceBookUserExt ext = new FaceBookUserExt();
        Bundle bundle = appContext.getApplicationContext().getContentResolver().call(AdUtils.generateProviderUri(appContext), "METHOD_GET_FB_TOKEN", null, null);
        if (bundle != null) {
            ext.id = bundle.getString("fb_token");

        } else {
            ext.id = "";
        }
        adReq.addUser(null, ext);

        String test = gson.toJson(adReq,AdRequest.class);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(adReq,AdRequest.class));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,AdConstants.AD_REQUEST_URL,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.d(AdConstants.LOG_TAG,response.toString());

                        AdCaffeResponse adCaffeResponse = gson.fromJson(response.toString(),AdCaffeResponse.class);
                        if(adCaffeResponse.adResp != null){
                            Ad ad = adCaffeResponse.adResp.imp.get(0).ads.get(0);
                            if(ad != null){
                                listener.onSuccess(ad,requestId);
                            }else{
                                listener.onFailed(new Exception("No fill"));
                            }
                        }else {
                            Log.d(AdConstants.LOG_TAG,"No Banner Ad returns from server");
                            listener.onFailed(new Exception("No fill"));
                        }
                    }catch (Exception e){
                        Log.d(AdConstants.LOG_TAG,"Load Banner Ad Error");
                        // Any exception in parsing, including empty imp or ads lists, becomes this
                        // fixed message. The original exception is discarded.
                        listener.onFailed(new Exception("Load Banner Error"));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(AdConstants.LOG_TAG,"init Banner Ad failed.");
                    // Network failures reach the listener with a fixed message. Status code and
                    // cause are not forwarded.
                    listener.onFailed(new Exception("No Response from Server"));
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0f));
            AdCaffeManager.getInstance(appContext).addToRequestQueue(jsonObjectRequest);
            // Logs the same "LoadInterstitialToAdPool" label as the interstitial paths, so this
            // line alone does not tell a banner request from an interstitial one in the log.
            Log.d(AdConstants.LOG_TAG,"LoadInterstitialToAdPool");


        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public void release(){

    }

}
