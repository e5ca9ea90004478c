/*
 * Wraps one static OkHttpClient for synchronous GET and POST calls and turns each response body
 * into a Gson JsonElement or, for the typed post, into an object of the given class. Every public
 * method goes through execute, which rejects non-2xx statuses and closes the response. Because
 * calls block, each one holds its thread until the server answers or fails.
 */
package com.common.lib.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking JSON requests over one shared OkHttpClient. Call off the main thread. A response
 * whose status is not 2xx throws IOException.
 */
public final class HttpClient {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One shared client reuses its connection pool and dispatcher threads across all calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    private HttpClient() {
    }

    public static JsonElement get(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        // Malformed JSON makes parseString throw Gson's unchecked JsonSyntaxException, not
        // IOException.
        return JsonParser.parseString(execute(request));
    }

    public static JsonElement postForm(String url, FormBody formBody) throws IOException {
        // FormBody is a RequestBody, so this is the untyped post under another name.
        return post(url, formBody);
    }

    public static JsonElement post(String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        return JsonParser.parseString(execute(request));
    }

    /**
     * Posts the form and maps the JSON answer onto type with Gson.
     */
    public static <T> T post(String url, FormBody formBody, Class<T> type) throws IOException {
        // Gson fills fields by name; keys with no matching field are ignored, and fields with no
        // key keep their defaults.
        return gson.fromJson(post(url, formBody), type);
    }

    private static String execute(Request request) throws IOException {
        // try-with-resources closes the response on every path, including the thrown status error,
        // which returns the connection to the pool.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + request.url());
            }
            ResponseBody body = response.body();
            // A missing body becomes an empty string, which parseString reads as JsonNull and the
            // typed post then maps to null.
            return body == null ? "" : body.string();
        }
    }
}
