/*
 * Loads AppLovin native ads by calling an HTTP endpoint directly rather than through an SDK, then
 * turns the XML reply into AppLovinNativeAd objects. loadAd takes the first configured id as the
 * sdk key, waits for the advertising id, builds a query string from device, package and locale
 * data, and hands it to fetchAd. fetchAd runs an HttpRequest whose finish callback feeds the body
 * to parseNativeInfos. It reports the non-null ads through notifyLoadSuccess, or a failure through
 * notifyLoadFailed. sdkKey is written by loadAd and read later inside the asynchronous callback,
 * so it holds the key of the latest load call.
 */
package com.bravoria.adadapter.AppLovinAdapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;

import com.bravoria.adadapter.AdAdapter;
import com.bravoria.adadapter.AdConfig;
import com.tormerio.commons.config.ProductConfig;
import com.tormerio.commons.connection.HttpRequest;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;
import com.tormerio.libcommon.utils.AdvertisingIdUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class AppLovinNativeAdapter extends AdAdapter{
    /**
     * When true, the request URL built in loadAd ends with the require=video parameter.
     */
    private boolean requireVideo = false;

    /**
     * Compared against Build.VERSION.SDK_INT in isPlatformSupported, so it is an API level, not a
     * release number.
     */
    private static final int MIN_SUPPORT_REQUIRE_ANDROID_VERSION = 9;

    private String sdkKey;

    /**
     * Base endpoint read from configuration under libAdAdapter and AppLovinNativeHost, with a
     * local default; the sdk key is appended directly after sdk_key=.
     */
    private static final String NATIVE_AD_REQUEST_URL_PREFIX = com.tormerio.commons.config.ConfigReader.getString("http://127.0.0.1:8080", "libAdAdapter", "AppLovinNativeHost") + "/ad?sdk_key=";

    /**
     * The query fragments are concatenated in loadAd; each starts with an ampersand, so they join
     * the prefix with no extra separators.
     */
    private static final String NATIVE_AD_REQUEST_URL_PACKAGE_NAME = "&package_name=";
    private static final String NATIVE_AD_REQUEST_URL_FORMAT = "&format=nast";
    private static final String NATIVE_AD_REQUEST_URL_PLATFORM = "&platform=android";
    private static final String NATIVE_AD_REQUEST_URL_SIZE = "&size=NATIVE";
    private static final String NATIVE_AD_REQUEST_URL_IDFA = "&idfa=";
    private static final String NATIVE_AD_REQUEST_URL_MODEL = "&model=";
    private static final String NATIVE_AD_REQUEST_URL_BRAND = "&brand=Google";
    private static final String NATIVE_AD_REQUEST_URL_OS = "&os=";
    private static final String NATIVE_AD_REQUEST_URL_DEVICE_IP = "&device_ip=";
    private static final String NATIVE_AD_REQUEST_URL_LOCALE = "&locale=";
    private static final String NATIVE_AD_REQUEST_URL_REQUIRE_VIDEO = "&require=video";

    public AppLovinNativeAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    /**
     * Applovin 广告解析
     * @param inputStream   HttpRequest 返回的结果流
     * @return              解析之后的 List 数组，保存解析完后的 AppLovinNativeInfo 对象
     */
    private List<AppLovinNativeInfo> parseNativeInfos(InputStream inputStream) {
        // Walks the XML as a pull stream, keeping one AppLovinNativeInfo under construction
        // between an Ad start tag and its end tag. The child elements Image, Video, Text, Action
        // and Tracker fill fields of that object, chosen by their type attribute where they have
        // one, and elements of unknown type are ignored. Returns the list of completed ads, which
        // may be empty; the stream is closed in every case.
        XmlPullParser xmlPullParser = Xml.newPullParser();
        List<AppLovinNativeInfo> applovinNativeInfoList = new ArrayList<>();
        try {
            // Any exception from here on, such as malformed XML or a bad rating, ends parsing but
            // keeps the ads finished so far, because the catch below only prints it and the list
            // is still returned.
            xmlPullParser.setInput(inputStream, "UTF-8");
            int eventType = -1;
            eventType = xmlPullParser.getEventType();
            Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), eventType = " + eventType);
            AppLovinNativeInfo applovinNativeInfoTemp = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                Logger.debug("AppLovinAdapter_TAG", "while start, eventType = " + eventType);
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (Logger.isDebugging()) {
                            Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), START_TAG, parser.getName() = " + xmlPullParser.getName());
                        }
                        // A new Ad start tag replaces any unfinished object without adding it, so
                        // only ads whose end tag is reached are kept.
                        if (TextUtils.equals(xmlPullParser.getName(), "Ad")) {
                            Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), Tag is Ad, create new ApplovinNativeInfo");
                            applovinNativeInfoTemp = new AppLovinNativeInfo();
                        }else if (TextUtils.equals(xmlPullParser.getName(), "Image")) {
                            if (TextUtils.equals(xmlPullParser.getAttributeValue("", "type"), "main")) {
                                String strTemp = "";
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the next() at the bottom of the loop steps past the
                                // whole element.
                                strTemp = xmlPullParser.nextText();
                                Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), imageUrl = " + strTemp);
                                // Values met outside any Ad element are read but dropped, because
                                // no object is under construction.
                                if(applovinNativeInfoTemp != null) {
                                    applovinNativeInfoTemp.setImageUrl(strTemp);
                                }
                            } else if (TextUtils.equals(xmlPullParser.getAttributeValue("", "type"), "icon")) {
                                String strTemp = "";
                                strTemp = xmlPullParser.nextText();
                                Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), iconUrl = " + strTemp);
                                if(applovinNativeInfoTemp != null) {
                                    applovinNativeInfoTemp.setIconUrl(strTemp);
                                }
                            }
                        } else if (TextUtils.equals(xmlPullParser.getName(), "Video")) {
                            String strTemp = "";
                            strTemp = xmlPullParser.nextText();
                            Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), videoUrl = " + strTemp);
                            if(applovinNativeInfoTemp != null) {
                                applovinNativeInfoTemp.setVideoUrl(strTemp);
                            }
                        } else if (TextUtils.equals(xmlPullParser.getName(), "Text")) {
                            if (TextUtils.equals(xmlPullParser.getAttributeValue("", "type"), "headline")) {
                                String strTemp = "";
                                strTemp = xmlPullParser.nextText();
                                Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), title = " + strTemp);
                                if(applovinNativeInfoTemp != null) {
                                    applovinNativeInfoTemp.setTitle(strTemp);
                                }
                            } else if (TextUtils.equals(xmlPullParser.getAttributeValue("", "type"), "main")) {
                                String strTemp = "";
                                strTemp = xmlPullParser.nextText();
                                Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), description = " + strTemp);
                                if(applovinNativeInfoTemp != null) {
                                    applovinNativeInfoTemp.setDescription(strTemp);
                                }
                            } else if (TextUtils.equals(xmlPullParser.getAttributeValue("", "type"), "cta")) {
                                String strTemp = "";
                                strTemp = xmlPullParser.nextText();
                                Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), callToAction = " + strTemp);
                                if(applovinNativeInfoTemp != null) {
                                    applovinNativeInfoTemp.setCallToAction(strTemp);
                                }
                            } else if (TextUtils.equals(xmlPullParser.getAttributeValue("", "type"), "rating")) {
                                String strTemp = "";
                                strTemp = xmlPullParser.nextText();
                                Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), rating = " + strTemp);
                                if(applovinNativeInfoTemp != null) {
                                    // A rating that is not a number throws NumberFormatException,
                                    // which stops parsing. Ads already closed remain in the list,
                                    // e.g. a rating "x" in the second ad yields a list holding
                                    // only the first.
                                    applovinNativeInfoTemp.setRating(Float.valueOf(strTemp).floatValue());
                                }
                            }
                        } else if (TextUtils.equals(xmlPullParser.getName(), "Action")) {
                            String strTemp = "";
                            strTemp = xmlPullParser.nextText();
                            Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), clickUrl = " + strTemp);
                            if (applovinNativeInfoTemp != null) {
                                applovinNativeInfoTemp.setClickUrl(strTemp);
                            }
                        } else if (TextUtils.equals(xmlPullParser.getName(), "Tracker")) {
                            if (TextUtils.equals(xmlPullParser.getAttributeValue("", "type"), "impression")) {
                                String strTemp = "";
                                strTemp = xmlPullParser.nextText();
                                Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), impression = " + strTemp);
                                if(applovinNativeInfoTemp != null) {
                                    applovinNativeInfoTemp.setImpressionUrl(strTemp);
                                }
                            } else if (TextUtils.equals(xmlPullParser.getAttributeValue("", "type"), "completion")) {
                                String strTemp = "";
                                strTemp = xmlPullParser.nextText();
                                Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), completion = " + strTemp);
                                if(applovinNativeInfoTemp != null) {
                                    applovinNativeInfoTemp.setCompletionUrl(strTemp);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (Logger.isDebugging()) {
                            Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), END_TAG, parser.getName() = " + xmlPullParser.getName());
                        }
                        if (TextUtils.equals(xmlPullParser.getName(), "Ad")) {
                            // Adds the current object, which is null if an end tag arrives without
                            // a matching start tag; fetchAd skips such null entries.
                            applovinNativeInfoList.add(applovinNativeInfoTemp);
                            applovinNativeInfoTemp = null;
                        }
                        break;
                    default:
                        Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), default:");
                        break;
                }

                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing happens on success and failure alike, and a failure to close is only
                // printed.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.debug("AppLovinAdapter_TAG", "resolveApplovinServerResponse(), finally{}");
        }
        return applovinNativeInfoList;
    }

    /**
     * Sends a request to the given URL and, when it finishes, parses the body and reports the
     * result. The connection-failure callback passes the request's own HSError straight through.
     */
    private void fetchAd(String url) {
        Logger.debug("AppLovinAdapter_TAG", "onLoad, the requestUrl is " + url);
        HttpRequest httpRequest = new HttpRequest(url);
        httpRequest.setConnectionFinishedListener(new HttpRequest.OnConnectionFinishedListener() {
                @Override
                public void onConnectionFinished(HttpRequest httpRequest) {
                    List<AppLovinNativeInfo> nativeInfoList;
                    if (httpRequest == null) {
                        notifyLoadFailed(new HSError(1, "AppLovin response is null"));
                        return;
                    } else {
                        // The whole response body is held in memory and parsed from a byte stream.
                        InputStream inputStream = new ByteArrayInputStream(httpRequest.getBodyBytes());
                        try {
                            nativeInfoList = parseNativeInfos(inputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyLoadFailed(new HSError(6, "Resolve The Applovin API Ad Server's Response Failed."));
                            return;
                        }
                        // An empty list fails with code 6. This comes from a reply with no
                        // complete Ad element, or from a parse that stopped before the first one
                        // closed.
                        if (nativeInfoList.size() < 1) {
                            Logger.debug("AppLovinAdapter_TAG", "loadAd().run().onConnectionFinished(), the size of nativeInfoList is zero, Return!");
                            notifyLoadFailed(new HSError(6, "Resolve The Applovin API Ad Server's Response Failed. nativeInfoList's Size is 0"));
                            return;
                        } else {
                           ArrayList nativeAdapters  = new ArrayList<>();
                            // Null entries are logged and skipped; if every entry is null, the
                            // success callback still receives an empty list.
                            for(AppLovinNativeInfo nativeInfo : nativeInfoList) {
                                if (nativeInfo == null) {
                                    Logger.debug("AppLovinAdapter_TAG", "loadAd().run().onConnectionFinished(), the first nativeInfo object of the nativeInfoList is null , Return!");
                                } else {
                                    AppLovinNativeAd appLovinNativeAd = new AppLovinNativeAd(context, adConfig, nativeInfo);
                                    nativeAdapters.add(appLovinNativeAd);
                                }
                            }
                            notifyLoadSuccess(nativeAdapters);
                            return;
                        }
                    }
                }

                @Override
                public void onConnectionFailed(HttpRequest httpRequest, HSError hsError) {
                    Logger.debug("AppLovinAdapter_TAG", "onLoad().onConnectionFailed");
                    notifyLoadFailed(hsError);
                    return;
                }
            }
        );
        httpRequest.start();
    }

    /**
     * 获取应用的本地ip
     * @return 返回ip地址的字符串
     */
    private String getLocalIpAddress() {
        // Returns the first non-loopback IPv4 address found while iterating all interfaces and
        // their addresses in enumeration order. IPv6 addresses are skipped, so an interface with
        // only a loopback and an IPv6 address contributes nothing. If none is found or the
        // interfaces cannot be listed, it returns "".
        try {
            for (Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces(); networkInterfaceEnumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                for (Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses(); inetAddressEnumeration.hasMoreElements(); ) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            if (Logger.isDebugging()) {
                Logger.debug("AppLovinAdapter_TAG", "getLocalIP(), catch SocketException, e.toString() = " + e.toString());
            }
        }
        return "";
    }

    @Override
    public boolean isPlatformSupported() {
        // Devices below API level 9 are rejected, with an error logged.
        if(android.os.Build.VERSION.SDK_INT < MIN_SUPPORT_REQUIRE_ANDROID_VERSION) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! AppLovin support version is "+MIN_SUPPORT_REQUIRE_ANDROID_VERSION);
            return false;
        }
        return true;
    }

    /**
     * <p>
     * 接下来就是Applovin的加载广告流程
     * 1，调用 https://a.applovin.com/ad?parameters= 这个api，拿到 native ad 的返回结果
     * @see AppLovinNativeAdapter#fetchAd(String)
     * 2, 解析步骤1的返回值，调用AppLovinNativeInfo的相关方法来保存这些值
     * @see AppLovinNativeAdapter#parseNativeInfos(InputStream)
     * </p>
     */
    @Override
    public void loadAd() {
        // Without an id there is no sdk key, so the load fails at once with code 12 and no request
        // is sent.
        if (adConfig.getIds().length <= 0) {
            Logger.error("AppLovinAdapter_TAG", "onLoad must have plamentId");
            notifyLoadFailed(new HSError(12, "Ad Ids is invalid"));
            return;
        }
        sdkKey = adConfig.getIds()[0];
        // The request waits for the advertising id lookup; on failure onSuccess is called with an
        // empty string, so the request is still made.
        AdvertisingIdUtils.getAdvertisingId(new AdvertisingIdUtils.AdvertisingIdListener() {
            @Override
            public void onFailure() {
                // 没有广告 ID 时以空的 idfa 发起请求
                onSuccess("");
            }

            @Override
            public void onSuccess(String adIdentifier) {
                String formatString = "";
                // A null id is sent as an empty idfa value rather than as the text null.
                if (adIdentifier == null) {
                    adIdentifier = "";
                }
                try {
                    // The model name is URL-encoded because it may contain spaces, e.g. a model
                    // "ABC 12" becomes ABC+12. If UTF-8 were unsupported, the literal Google would
                    // be sent instead.
                    formatString = URLEncoder.encode(Build.MODEL, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    formatString = "Google";
                }
                // The query follows the fixed order of the constants above, and the device IP is
                // looked up anew on every request. The locale is the default language, an
                // underscore and the product country code, e.g. en and US give en_US.
                String requestUrl = NATIVE_AD_REQUEST_URL_PREFIX + sdkKey
                                  + NATIVE_AD_REQUEST_URL_PACKAGE_NAME + context.getPackageName()
                                  + NATIVE_AD_REQUEST_URL_FORMAT
                                  + NATIVE_AD_REQUEST_URL_PLATFORM
                                  + NATIVE_AD_REQUEST_URL_SIZE
                                  + NATIVE_AD_REQUEST_URL_IDFA + adIdentifier
                                  + NATIVE_AD_REQUEST_URL_MODEL + formatString
                                  + NATIVE_AD_REQUEST_URL_BRAND
                                  + NATIVE_AD_REQUEST_URL_OS + android.os.Build.VERSION.RELEASE
                                  + NATIVE_AD_REQUEST_URL_DEVICE_IP + getLocalIpAddress()
                                  + NATIVE_AD_REQUEST_URL_LOCALE + Locale.getDefault().getLanguage() + "_" + ProductConfig.getInstance().getCountryCode();
                // The video requirement, when set, is always the last parameter.
                if (requireVideo) {
                    requestUrl += NATIVE_AD_REQUEST_URL_REQUIRE_VIDEO;
                }
                //发起请求
                fetchAd(requestUrl);
            }
        });
    }
}
