/*
 * Turns the error body of an unsuccessful Retrofit response into a ResponseError, using the Gson
 * converter of the order API's shared Retrofit instance.
 */
package com.Fentelio.comunity.retrofit;

import android.content.Context;

import com.Fentelio.comunity.retrofit.dto.ResponseError;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Converter;
import retrofit2.Response;

public class ClientApiErrorUtil {
    public static ResponseError parseError(Response<?> response, Context context) {
        ResponseError respErr = null;
        Converter converter = 
                Retrofit2ZooClientApi.getRetrofit(context).responseBodyConverter(
                        ResponseError.class, new Annotation[0]);
        try {
            // Returns null when conversion throws IOException, so callers must handle a null
            // result.
            respErr = (ResponseError)converter.convert(response.errorBody());
        } catch (IOException e) {}
        return respErr;
    }
}
