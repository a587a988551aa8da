package com.tormerio.socket;

/**
 * The client side of the push socket (a WebSocket to the push director).
 */
public interface PushSocketClient {

    ConnectionState getState();

    boolean isConnecting();

    /**
     * Opens a connection to the url (http:// or ws://) and reports its events to the listener.
     */
    void connect(String url, PushSocketListener listener);

    /**
     * Closes the connection for good: no events are reported after this, and shouldReconnect()
     * answers false.
     */
    void disconnect();

    /**
     * True until disconnect() is called.
     */
    boolean shouldReconnect();
}
