package com.lorvono.library_network.logging;

/**
 * How much of each call LoggingInterceptor logs.
 */
public enum Level {
    /**
     * The request method and URL, the response code and the time taken.
     */
    BASIC
}
