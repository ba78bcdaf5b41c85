/*
 * Declares only the nested ResponseCallback that the app's request callers implement; the class
 * itself has no state or methods.
 */
package com.cj.lib.app.http;

/**
 * Holds the app's one HTTP callback.
 */
public class HttpRequest {

    /**
     * Told on the main thread when a request ends. A failed request gives false and an empty
     * JSON object, never null.
     */
    public interface ResponseCallback<T> {
        void onResult(boolean success, T result);
    }
}
