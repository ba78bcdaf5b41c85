package com.a.a.a;

import java.io.InputStream;

import com.loopj.android.http.RequestParams;

/**
 * {@link RequestParams} under the short names its callers use.
 */
public class w extends RequestParams {

    public void a(String key, String value) {
        put(key, value);
    }

    public void a(String key, int value) {
        put(key, value);
    }

    public void a(String key, Object value) {
        put(key, String.valueOf(value));
    }

    public void a(String key, InputStream stream, String name, String contentType) {
        put(key, stream, name, contentType);
    }
}
