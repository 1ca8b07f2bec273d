/*
 * Responds to 401 replies from the order API by getting a new access token and returning the
 * failed request with a fresh Authorization header. Tokens are kept in the oauth_login
 * SharedPreferences under keys suffixed with UserData.loginId and are copied into UserData so that
 * applyAuthHeaders sends them on later requests. Refreshes run one at a time on a static lock.
 * Returning null makes OkHttp give up and deliver the 401.
 */
package com.Fentelio.comunity.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import com.Fentelio.comunity.retrofit.dto.Login;
import com.Fentelio.data.UserData;
import com.Fentelio.util.LocationIO;
import com.Fentelio.util.Util;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator
  implements Authenticator
{
  private Context context;
  // One refresh at a time across all instances, so the stored refresh token is used only once.
  private static final Object REFRESH_LOCK = new Object();
  
  public TokenAuthenticator(Context context)
  {
    this.context = context;
  }
  
  @Override
  @Nullable
  public Request authenticate(@Nullable Route route, Response response)
    throws IOException
  {
    // Any other status falls through to null, so no retry is made.
    if (response.code() == 401)
    {
      synchronized (REFRESH_LOCK)
      {
      LocationIO.getInstance().loadSettings(this.context, "login");
      // Tokens are stored per shop, keyed by "refresh_token" or "access_token" followed by
      // loginId.
      SharedPreferences sp = this.context.getSharedPreferences(
              "oauth_login", Context.MODE_PRIVATE);
      // If another call already stored a newer access token, retry with it instead of refreshing again.
      String storedAccessToken = sp.getString("access_token" + UserData.getInstance().loginId, "");
      String sentAuthorization = response.request().header("Authorization");
      // Example: the request went out with Bearer A, but another thread has since stored B; the
      // header differs, so the request is retried with B and the refresh token is not spent again.
      // If the header was Bearer B, or absent, a refresh follows.
      if (!Util.isEmpty(storedAccessToken) && sentAuthorization != null
              && !sentAuthorization.equals("Bearer " + storedAccessToken)) {
        return response.request().newBuilder().header("Authorization", "Bearer " + storedAccessToken).build();
      }
      UserData.getInstance().refreshToken = (sp.getString("refresh_token" + UserData.getInstance().loginId, ""));
      // With no stored refresh token there is nothing to exchange, so the 401 is passed through.
      if (Util.isEmpty(UserData.getInstance().refreshToken)) {
        return null;
      }

      Login.Request refreshTokenRequest =
              Login.Request.builder()
                      .grant_type("refresh_token")
                      .refresh_token(UserData.getInstance().refreshToken)
                      .client_id("YOUR_CLIENT_ID")
                      .client_secret("YOUR_CLIENT_SECRET")
                      .build();

      Retrofit2OAuthInterface client = Retrofit2OAuthClient.getClient(this.context);
      Login.Response refreshTokenResponseBody = (Login.Response) client.refreshToken(
              refreshTokenRequest.getGrant_type(),
              refreshTokenRequest.getRefresh_token(),
              refreshTokenRequest.getClient_id(),
              refreshTokenRequest.getClient_secret()).execute().body();

      // A null body, as Retrofit gives for an error status, falls to the final return null and
      // leaves the stored tokens unchanged.
      if (refreshTokenResponseBody != null) {
        if (Util.isEmpty(refreshTokenResponseBody.getAccess_token())) {
          return null;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("access_token" + UserData.getInstance().loginId, refreshTokenResponseBody.getAccess_token());
        editor.putString("refresh_token" + UserData.getInstance().loginId, refreshTokenResponseBody.getRefresh_token());
        // commit writes synchronously, so the new tokens are saved before the lock is released and
        // a waiting thread reads them.
        editor.commit();

        // accessToken is what applyAuthHeaders sends, so later requests also use the new token.
        UserData.getInstance().accessToken = refreshTokenResponseBody.getAccess_token();
        UserData.getInstance().refreshToken = refreshTokenResponseBody.getRefresh_token();
        okhttp3.Request.Builder requestBuilder = response.request().newBuilder();
        requestBuilder.header("Authorization", "Bearer " + refreshTokenResponseBody.getAccess_token());
        return requestBuilder.build();
      }
      }
    }
    return null;
  }
}
