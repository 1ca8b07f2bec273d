/*
 * Retrofit declarations for the OAuth token endpoint; both calls post a form-encoded body to the
 * same path.
 */
package com.Fentelio.comunity.retrofit;

import com.Fentelio.comunity.retrofit.dto.Login;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Retrofit2OAuthInterface {
    /**
     * Refresh-token grant: the caller supplies grant_type, and TokenAuthenticator passes the
     * stored refresh token here.
     */
    @FormUrlEncoded
    @POST("/api/oauth2/token")
    Call<Login.Response> refreshToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken, @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    /**
     * Credential grant that sends username, password and an accountType field along with the
     * client credentials.
     */
    @FormUrlEncoded
    @POST("/api/oauth2/token")
    Call<Login.Response> token(@Field("grant_type") String grantType, @Field("username") String username, @Field("password") String password, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("accountType") String accountType);
}
