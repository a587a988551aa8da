/*
 * Contract for the HTTP layer that AdDownloader drives: asynchronous banner and beacon loading, a
 * synchronous banner load, and registration of a connection listener.
 */
package com.smaato.soma.internal.requests;

import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.internal.utilities.ConnectionListenerInterface;

import java.net.URL;

public interface HttpConnectorInterface
{
    void asyncLoadBeacons();
    
    boolean asyncLoadNewBanner(URL url);
    
    ReceivedBannerInterface loadNewBanner(URL url);
    
    void setConnectionListener(ConnectionListenerInterface connectionListenerInterface);
}
