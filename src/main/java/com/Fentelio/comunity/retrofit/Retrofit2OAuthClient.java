/*
 * Builds and caches a Retrofit proxy for the OAuth token endpoint. Its OkHttp client adds JSON
 * Accept and Content-Type headers to each request and uses a 10-second connect timeout and
 * 30-second read and write timeouts. Unlike the order API client, it has no authenticator, so a
 * token call made from TokenAuthenticator is not itself re-authenticated.
 */
package com.Fentelio.comunity.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit2OAuthClient {
    private static Retrofit2OAuthInterface retrofitInterface;

    public static Retrofit2OAuthInterface getClient(Context context) {
        // Built lazily once and held in the static field; later calls return the same proxy.
        if (retrofitInterface == null) {
            Interceptor headerInterceptor = Retrofit2OAuthClient::applyJsonHeaders;
            // Lenient Gson accepts slightly malformed JSON in token responses instead of failing
            // on it.
            Gson gson = new GsonBuilder().setLenient().create();
            okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
            clientBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
            clientBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS);
            clientBuilder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
            clientBuilder.addInterceptor(headerInterceptor);
            OkHttpClient client = clientBuilder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // The base URL comes from the fentelio.oauth.url system property and falls back to the
            // built-in default when that property is unset.
            retrofitBuilder.baseUrl(System.getProperty("fentelio.oauth.url", "https://token.service.example"));
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            Objects.requireNonNull(converterFactory, "factory == null");
            retrofitBuilder.addConverterFactory(converterFactory);
            retrofitBuilder.client(client);
            retrofitInterface = (Retrofit2OAuthInterface)retrofitBuilder.build()
                    .create(Retrofit2OAuthInterface.class);
        }
        return retrofitInterface;
    }

    // Adds JSON content headers to every request
    private static Response applyJsonHeaders(Interceptor.Chain chain)
            throws IOException {
        okhttp3.Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("Content-Type", "application/json");
        return chain.proceed(requestBuilder.build());
    }
}
