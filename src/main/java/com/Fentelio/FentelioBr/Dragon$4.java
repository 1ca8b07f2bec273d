package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.Fentelio.comunity.retrofit.dto.Login;
import com.Fentelio.data.UserData;
import com.Fentelio.util.ToastManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the OAuth token request. Every outcome except a 200 response with a body shows the
 * failure toast and closes the login screen.
 */
class Dragon$4 implements Callback<Login.Response> {
    public final Dragon dragon;

    public Dragon$4(Dragon dragon) {
        this.dragon = dragon;
    }

    @Override
    public final void onFailure(Call<Login.Response> call, Throwable t) {
        this.dragon.indicator.hide();
        ToastManager.getInstance().showToast(this.dragon, "로그인 실패, 재실행 부탁드립니다.");
        this.dragon.finish();
    }

    @Override
    public final void onResponse(Call<Login.Response> call, Response<Login.Response> response) {
        this.dragon.indicator.hide();
        try {
            Login.Response loginResponse = response.body();
            // Only HTTP 200 with a non-null body counts as success. Other statuses or an empty
            // body fall through to the failure toast below.
            if ((response.raw().code()) == 200) {
                if (loginResponse != null) {
                    // Keys match the ones requestLogin reads, so the next login of the same id
                    // starts from these tokens. commit() writes synchronously before the screen
                    // changes.
                    SharedPreferences.Editor editor = this.dragon.currentActivity.getSharedPreferences("oauth_login", Context.MODE_PRIVATE).edit();
                    editor.putString("access_token" + UserData.getInstance().shopName, loginResponse.getAccess_token());
                    editor.putString("refresh_token" + UserData.getInstance().shopName, loginResponse.getRefresh_token());
                    editor.commit();
                    UserData.getInstance().accessToken = loginResponse.getAccess_token();
                    UserData.getInstance().holidayText = loginResponse.getRefresh_token();
                    int result = Dragon.defaultResult;
                    Intent mainIntent = new Intent(this.dragon.currentActivity, TabControll.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The login screen finishes after starting the main screen, so back navigation
                    // doesn't return to it.
                    this.dragon.startActivity(mainIntent);
                    this.dragon.finish();
                    return;
                }
            }

            ToastManager.getInstance().showToast(this.dragon, "로그인 실패, 재실행 부탁드립니다.");
            this.dragon.finish();
        }
        catch(Exception e) {
            ToastManager.getInstance().showToast(this.dragon, "로그인 실패, 재실행 부탁드립니다.");
            this.dragon.finish();
        }
    }
}
