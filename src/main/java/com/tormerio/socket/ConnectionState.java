package com.tormerio.socket;

/**
 * State of the push socket. A client starts UNKNOWN (never connected).
 */
public enum ConnectionState {
    UNKNOWN,
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
