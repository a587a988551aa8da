package com.tormerio.socket;

/**
 * Receives the events of one push socket connection, on the socket's own thread.
 */
public interface PushSocketListener {

    void onOpen();

    void onMessage(String message);

    /** The connection closed after it was open. */
    void onClosed();

    /** The connection could not be opened, or broke. */
    void onFailure(Exception e);
}
