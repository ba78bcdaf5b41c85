package com.cydero.m95xiu.util;

import android.os.Looper;

import b.b.c;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Sends the app's requests to AppConfig's API server. The answer is handed over on the main
 * thread as a parsed JSON object; a failed request or a body that is not a JSON object gives
 * false and an empty object.
 */
public class HttpClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String path, RequestParams params, ResponseCallback<? super c> callback) {
        client.post(AppConfig.apiBase() + path, params, new JsonHandler(callback));
    }

    public static void get(String path, RequestParams params, ResponseCallback<? super c> callback) {
        client.get(AppConfig.apiBase() + path, params, new JsonHandler(callback));
    }

    private static class JsonHandler extends AsyncHttpResponseHandler {
        private final ResponseCallback<? super c> callback;

        JsonHandler(ResponseCallback<? super c> callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            c result;
            try {
                result = new c(new String(body, "UTF-8"));
            } catch (Exception e) {
                LogUtil.error("HttpClient", getRequestURI() + " " + e);
                callback.onResult(false, new c());
                return;
            }
            callback.onResult(true, result);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            LogUtil.error("HttpClient", getRequestURI() + " " + statusCode + " " + error);
            callback.onResult(false, new c());
        }
    }
}
