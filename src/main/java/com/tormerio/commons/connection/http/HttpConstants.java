package com.tormerio.commons.connection.http;

/**
 * Constants of the framework's HTTP request.
 */
public class HttpConstants {

    public enum HttpMethod {
        GET,
        POST
    }
}
