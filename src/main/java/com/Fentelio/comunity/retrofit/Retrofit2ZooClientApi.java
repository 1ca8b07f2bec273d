/*
 * Holds the shared Retrofit instance for the order and fulfillment API and the proxy created from
 * it. Every request passes through applyAuthHeaders, which adds JSON headers plus a UserId header
 * and a bearer token taken from UserData. A 401 reply hands control to TokenAuthenticator, which
 * refreshes the token and retries the request. ClientApiErrorUtil reuses getRetrofit, so error
 * bodies are parsed with the same converter.
 */
package com.Fentelio.comunity.retrofit;

import android.content.Context;

import com.Fentelio.data.UserData;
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

public class Retrofit2ZooClientApi {
    private static Retrofit retrofit;
    private static Retrofit2ZooClientApiInterface retrofitInterface;

    public static Retrofit2ZooClientApiInterface getClient(Context context) {
        // Created once from the shared Retrofit instance; later calls return the cached proxy.
        if (retrofitInterface == null) {
            retrofitInterface = (Retrofit2ZooClientApiInterface) getRetrofit(context)
                    .create(Retrofit2ZooClientApiInterface.class);
        }
        return retrofitInterface;
    }

    public static Retrofit getRetrofit(Context context) {
        // Built once; the TokenAuthenticator captures the context passed on the first call, and
        // the static instance keeps it, so contexts passed by later callers are not used.
        if (retrofit == null) {
            Interceptor headerInterceptor = Retrofit2ZooClientApi::applyAuthHeaders;
            Gson gson = new GsonBuilder().setLenient().create();
            TokenAuthenticator tokenAuthenticator = new TokenAuthenticator(context);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
            clientBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS);
            clientBuilder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
            clientBuilder.addInterceptor(headerInterceptor);
            // OkHttp calls this when a response is 401 Unauthorized and sends the request it
            // returns in place of the failed one.
            clientBuilder.authenticator(tokenAuthenticator);
            OkHttpClient client = clientBuilder.build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(System.getProperty("fentelio.orders.url", "https://orders.service.example"));
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            Objects.requireNonNull(converterFactory, "factory == null");
            retrofitBuilder.addConverterFactory(converterFactory);
            retrofitBuilder.client(client);
            retrofit = retrofitBuilder.build();
        }
        return retrofit;
    }

    // Adds JSON content headers plus the user id and bearer token, when known
    private static Response applyAuthHeaders(Interceptor.Chain chain)  throws IOException {
        okhttp3.Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("Content-Type", "application/json");

        // UserData is read on every request, so values set after the client was built are still
        // sent; empty values are left out.
        if(!com.Fentelio.util.Util.isEmpty(UserData.getInstance().userIdHeader)){
            try{
                requestBuilder.addHeader("UserId", UserData.getInstance().userIdHeader);
            }catch(Exception e){}
        }
        if(!com.Fentelio.util.Util.isEmpty(UserData.getInstance().accessToken)){
            // accessToken holds the access token, and TokenAuthenticator overwrites it after each
            // refresh.
            requestBuilder.addHeader("Authorization", "Bearer "+UserData.getInstance().accessToken);
        }

        return chain.proceed(requestBuilder.build());
    }
}
