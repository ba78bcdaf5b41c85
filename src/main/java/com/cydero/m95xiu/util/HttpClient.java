/*
 * Sends GET and POST requests to a path under AppConfig.apiBase() through one shared async client,
 * and answers each one through the caller's ResponseCallback. A new JsonHandler is made for every
 * request. It runs on the main looper and parses the body as UTF-8 JSON. The callback gets true
 * only when the body parsed as a JSON object; every other outcome gives false with an empty
 * object. Callers can therefore read fields with the opt methods without checking for null.
 */
package com.cydero.m95xiu.util;

import android.content.Context;
import android.os.Looper;

import lib.json.JsonObject;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Sends the app's requests to AppConfig's API server. The answer is handed over on the main
 * thread as a parsed JSON object; a failed request or a body that is not a JSON object gives
 * false and an empty object.
 */
public class HttpClient {
    /**
     * Requests run at the same time, so each gets its own context over the client's shared one: in
     * a shared context one request could pick up the connection another has already released.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
            // The new BasicHttpContext reads through to the shared one for anything it lacks. What
            // this request stores stays in the child context and is dropped with it.
            return super.sendRequest(httpClient, new BasicHttpContext(httpContext), request, contentType,
                    handler, context);
        }
    };

    public static void post(String path, RequestParams params, ResponseCallback<? super JsonObject> callback) {
        // The params go in the POST body as a form, while get puts them in the query string.
        client.post(AppConfig.apiBase() + path, params, new JsonHandler(callback));
    }

    public static void get(String path, RequestParams params, ResponseCallback<? super JsonObject> callback) {
        client.get(AppConfig.apiBase() + path, params, new JsonHandler(callback));
    }

    /**
     * One handler per request, holding the callback it must answer.
     */
    private static class JsonHandler extends AsyncHttpResponseHandler {
        private final ResponseCallback<? super JsonObject> callback;

        JsonHandler(ResponseCallback<? super JsonObject> callback) {
            // Binding to the main looper makes onSuccess and onFailure run on the UI thread, so
            // callbacks may touch views and dialogs directly.
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            JsonObject result;
            try {
                // A body that is a JSON array or not JSON at all throws JsonParseException here,
                // and the catch turns it into a failed result.
                result = new JsonObject(new String(body, "UTF-8"));
            } catch (Exception e) {
                LogUtil.error("HttpClient", getRequestURI() + " " + e);
                // Because this is an empty object rather than null, callers can run
                // optInt("result", 0) and simply get 0.
                callback.onResult(false, new JsonObject());
                return;
            }
            callback.onResult(true, result);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            // Error statuses and network errors both end up here and give the same false result as
            // a bad body.
            LogUtil.error("HttpClient", getRequestURI() + " " + statusCode + " " + error);
            callback.onResult(false, new JsonObject());
        }
    }
}
