// Stand-in for Firebase Performance's com.google.firebase.perf.network.FirebasePerfHttpClient (not served for
// android.support builds): runs the request on the given client, without measuring it.
package com.google.firebase.perf.network;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.protocol.HttpContext;

public final class FirebasePerfHttpClient {
    private FirebasePerfHttpClient() {
    }

    public static HttpResponse execute(HttpClient client, HttpHost target, HttpRequest request) throws IOException {
        return client.execute(target, request);
    }

    public static HttpResponse execute(HttpClient client, HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return client.execute(target, request, context);
    }

    public static <T> T execute(HttpClient client, HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException {
        return client.execute(target, request, handler);
    }

    public static <T> T execute(HttpClient client, HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException {
        return client.execute(target, request, handler, context);
    }
}
