/*
 * Builds one Retrofit instance lazily and hands out LansaliaApi proxies from it, with 30-second
 * timeouts, request-line logging and callbacks posted to the main thread. The base URL is read
 * from the application's server setting only when the instance is first built. After that setting
 * changes, reset must be called so that the next getApi call rebuilds with the new URL.
 */
package com.lansalia.streaming.api;

import com.lansalia.streaming.LansaliaApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final long TIMEOUT = 30;
    private static Retrofit retrofit = null;

    public static LansaliaApi getApi() {
        if (retrofit == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS);

            // Request line only: headers and bodies carry tokens and passwords
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            httpClient.addInterceptor(logging);

            String baseUrl = LansaliaApplication.instance.getServerUrl();
            // With no configured server URL, a fixed fallback base is used.
            if (baseUrl == null) baseUrl = "http://192.168.1.1/lansalia/";

            // Retrofit rejects a base URL whose path lacks a trailing slash, so one is appended.
            if (!baseUrl.endsWith("/")) baseUrl += "/";

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    // Callbacks on the main thread, as Retrofit does by default on Android only.
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build();
        }
        // A new proxy is created on every call, while the Retrofit instance and its OkHttp client
        // are shared.
        return retrofit.create(LansaliaApi.class);
    }

    public static void reset() {
        retrofit = null;
    }
}
