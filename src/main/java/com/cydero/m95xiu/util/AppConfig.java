/*
 * Reads the server settings from system properties on every call, so a property set before the
 * first connection takes effect without a rebuild.
 */
package com.cydero.m95xiu.util;

/**
 * Where the app's servers are: the API base URL and the room socket's host and port, read from Java system
 * properties (m95xiu.api, m95xiu.socket.host, m95xiu.socket.port) with loopback defaults.
 */
public class AppConfig {

    public static final int versionCode = 1;

    public static String apiBase() {
        return System.getProperty("m95xiu.api", "http://127.0.0.1:8080");
    }

    public static String socketHost() {
        return System.getProperty("m95xiu.socket.host", "127.0.0.1");
    }

    public static int socketPort() {
        // parseInt throws NumberFormatException if the property is not a whole number.
        return Integer.parseInt(System.getProperty("m95xiu.socket.port", "3016"));
    }
}
