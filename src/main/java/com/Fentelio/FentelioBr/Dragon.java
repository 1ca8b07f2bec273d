/*
 * Runs the login screen: the id and password typed here are checked by a background Parser task,
 * and if that passes an OAuth token request follows. The login id, password, tokens and user flags
 * all live in the shared UserData instance, which the click listener, Parser, requestLogin and
 * LoginCallback read and write in that order. The first check runs through Maneger on a worker
 * thread. Its outcome picks one of three paths: token request, forced password change, or an
 * alert. Password-change screens come back through onActivityResult, which can call requestLogin
 * once the user goes on. LoginCallback stores the tokens per login id and opens TabControll, or
 * closes this screen on any failure.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.comunity.retrofit.Retrofit2OAuthClient;
import com.Fentelio.comunity.retrofit.dto.Login;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.util.Inko;
import com.Fentelio.util.LocationIO;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import mapping.DataFunctionAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dragon extends BaseActivity {
    public Button loginButton;
    public Button forgotPasswordButton;
    public EditText idInput;
    public EditText passwordInput;
    public CheckBox rememberIdCheckBox;
    /**
     * Equal to RESULT_CANCELED; LoginCallback reads it after a successful token response.
     */
    public static final int defaultResult = RESULT_CANCELED;

    /**
     * Shared by both buttons and dispatched on the clicked view's id. The login branch validates
     * input, saves settings and starts Parser. The other branch opens the forgot-password screen
     * with request code 3.
     */
    public final View.OnClickListener clickListener = view -> {
        int viewId = view.getId();
        if (viewId == R.id.loginButton) {
            // Compares against the id from the previous login before it is overwritten below.
            // Typing a different id clears the four stored branch selections. If the id is
            // unchanged, for example "abc" both times, the selections are kept.
            if (!UserData.getInstance().loginId.equals(idInput.getText().toString())) {
                LocationIO.getInstance().removeSetting(Dragon.this.currentActivity, "SELECTED_BR_NO_NEW");
                LocationIO.getInstance().removeSetting(Dragon.this.currentActivity, "SELECTED_BR_NAME_NEW");
                LocationIO.getInstance().removeSetting(Dragon.this.currentActivity, "SELECTED_BR_NO_MULIT");
                LocationIO.getInstance().removeSetting(Dragon.this.currentActivity, "SELECTED_BR_NAME_MULIT");
                // Runs only after the four removals, so the reloaded "setup" settings no longer
                // include the cleared branch keys.
                LocationIO.getInstance().loadSettings(Dragon.this.currentActivity, "setup");
            }

            // Stored before the empty checks, so an empty id or password still replaces the
            // previous value. password holds the typed password from here on.
            UserData.getInstance().loginId = idInput.getText().toString();
            UserData.getInstance().password = passwordInput.getText().toString();
            // The id is checked first, so with both fields empty only the id alert is shown.
            // Neither alert starts Parser, and the login button stays enabled.
            if (Util.isEmpty(UserData.getInstance().loginId)) {
                Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                alertIntent.putExtra("requestCode", 1);
                alertIntent.putExtra("message", "아이디를 입력하세요.");
                startActivity(alertIntent);
            } else if (Util.isEmpty(UserData.getInstance().password)) {
                Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                alertIntent.putExtra("requestCode", 1);
                alertIntent.putExtra("message", "비밀번호를 입력하세요.");
                startActivity(alertIntent);
            } else {
                // Stays disabled while the Parser task runs. onPostExecute or onCancelled enables
                // it again when the task ends.
                loginButton.setEnabled(false);
                // saveLoginId is set before saveSettings is called, so the checkbox state at this
                // click is in place when the "login" settings are saved. loadData reads this flag
                // the next time the screen opens.
                UserData.getInstance().saveLoginId = rememberIdCheckBox.isChecked();
                LocationIO.getInstance().saveSettings(Dragon.this.currentActivity, "login");

                // userIdHeader is the id converted by Inko, keeping only ASCII letters, digits and
                // whitespace. If the conversion throws, it is set to "" and the login goes on.
                try {
                    Inko inkoInstance = new Inko();
                    UserData.getInstance().userIdHeader = inkoInstance.convert(UserData.getInstance().loginId).replaceAll("[^a-zA-Z0-9\\s]", "");
                } catch (Exception e) {
                    UserData.getInstance().userIdHeader = "";
                }

                // doInBackground ignores the list argument. A new Parser is created on every
                // click, because an AsyncTask instance can be executed only once.
                new Parser().execute(new List[]{new ArrayList()});
            }
        } else if (viewId == R.id.loginForgetButton) {
            Intent passwordIntent = new Intent(currentActivity, AlertPasswordChangeActivity.class);
            passwordIntent.putExtra("title", "비밀번호 변경 안내");
            passwordIntent.putExtra("isForgetPassword", true);
            startActivityForResult(passwordIntent, 3);
        }
    };

    /**
     * Binds the views from the dragon layout. It must run before loadData, which writes into
     * rememberIdCheckBox and idInput.
     */
    @Override
    public final void initViews() {
        initActivity(this, R.layout.dragon);
        idInput = findViewById(R.id.loginIDInput);
        passwordInput = findViewById(R.id.loginPasswordInput);
        loginButton = findViewById(R.id.loginButton);
        forgotPasswordButton = findViewById(R.id.loginForgetButton);
        rememberIdCheckBox = findViewById(R.id.loginAutoCheckBox);

        // Asks Firebase for the instance id. The result is handled by DataFunctionAdapter, built
        // with the argument 1.
        FirebaseInstanceId.getInstance(FirebaseApp.getInstance())
                .getInstanceId()
                .addOnCompleteListener(new DataFunctionAdapter(1));

        // Both listeners are attached last, so a click can only reach clickListener once every
        // view field is bound.
        loginButton.setOnClickListener(clickListener);
        forgotPasswordButton.setOnClickListener(clickListener);
    }

    @Override
    public final void loadData() {
        // Fills in the remembered id only when saveLoginId is true. Otherwise both fields keep
        // their layout defaults and the checkbox is left as the layout sets it.
        if (UserData.getInstance().saveLoginId) {
            rememberIdCheckBox.setChecked(true);
            idInput.setText(UserData.getInstance().loginId);
        }
    }

    /**
     * Second login step, called after Parser succeeds with a valid password or when a
     * password-change screen returns with isNext. Tokens saved for this exact id are loaded into
     * UserData first, defaulting to "" when none exist. The call then ends by sending the token
     * request.
     */
    public final void requestLogin() {
        // The preference keys append the login id to the prefix, so for id "abc" the keys are
        // "access_tokenabc" and "refresh_tokenabc". LoginCallback writes these same keys, and each
        // id keeps its own pair.
        SharedPreferences oAuthPrefs = currentActivity.getSharedPreferences("oauth_login", MODE_PRIVATE);
        UserData.getInstance().accessToken = oAuthPrefs.getString("access_token" + UserData.getInstance().loginId, "");
        UserData.getInstance().refreshToken = oAuthPrefs.getString("refresh_token" + UserData.getInstance().loginId, "");

        String accountType;
        // userLevel picks the account type: 40 or more gives DISTRIBUTOR, and 30 to 39 gives HUB.
        // For example, 35 gives HUB. Anything below 30 shows a failure toast and closes the screen
        // without a request.
        if (UserData.getInstance().userLevel >= 40) {
            accountType = "DISTRIBUTOR";
        } else if (UserData.getInstance().userLevel >= 30) {
            accountType = "HUB";
        } else {
            ToastManager.getInstance().showToast(Dragon.this, "로그인 실패, 재실행 부탁드립니다.");
            finish();
            return;
        }

        // The password sent here is the one typed at the click, stored in UserData.password. After
        // a password change on request code 2, that field holds whatever the change screen left
        // there.
        Login.Request loginRequest = Login.Request.builder()
                .grant_type("password")
                .username(UserData.getInstance().loginId)
                .password(UserData.getInstance().password)
                .client_id("YOUR_CLIENT_ID")
                .client_secret("YOUR_CLIENT_SECRET")
                .accountType(accountType)
                .build();

        // LoginCallback hides the indicator in both onResponse and onFailure.
        indicator.show();
        // Retrofit's enqueue runs the call asynchronously and delivers the result to
        // LoginCallback. This method returns at once, with the indicator still shown.
        Retrofit2OAuthClient.getClient(currentActivity).token(
                loginRequest.getGrant_type(),
                loginRequest.getUsername(),
                loginRequest.getPassword(),
                loginRequest.getClient_id(),
                loginRequest.getClient_secret(),
                loginRequest.getAccountType()
        ).enqueue(new LoginCallback(this));
    }

    /**
     * Request code 1 is the exit confirmation from onBackPressed, and RESULT_OK closes the screen.
     * Code 2 comes from every password-change screen Parser opens. Code 3 is the forgot-password
     * screen.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // isNext true goes straight on to the token request with the current UserData
                    // values. False means the user must type the new password, so the field is
                    // cleared and a toast asks for a fresh login.
                    if (data.getBooleanExtra("isNext", false)) {
                        requestLogin();
                    } else {
                        passwordInput.setText("");
                        Toast.makeText(this, "변경되었습니다. 다시 로그인 부탁드립니다.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "변경되었습니다.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // The alert gets 2 as its "requestCode" extra but is started with request code 1. Its
        // result is therefore handled by case 1 of onActivityResult, which finishes the screen on
        // RESULT_OK.
        Intent exitIntent = new Intent(currentActivity, AlertActivity.class);
        exitIntent.putExtra("requestCode", 2);
        exitIntent.putExtra("message", "프로그램을 종료하시겠습니까?");
        startActivityForResult(exitIntent, 1);
    }

    /**
     * First login step. It runs Maneger's login check off the main thread, then routes the user in
     * onPostExecute on the main thread. An exception in the check cancels the task, so onCancelled
     * runs in place of onPostExecute.
     */
    public class Parser extends AsyncTask<List, Void, Void> {
        /**
         * A one-element array handed to Maneger.Login. onPostExecute reads index 0 and treats 1 as
         * success.
         */
        public final int[] resultCodes;
        /**
         * Holds the text of the exception caught in doInBackground, written before the task
         * cancels itself.
         */
        public String errorMessage;
        public final int loginMode = 1;

        public Parser() {
            this.resultCodes = new int[1];
        }

        /**
         * Every exception from the login check is caught here, recorded and turned into
         * cancellation. Nothing propagates out of the worker thread.
         */
        @Override
        public final Void doInBackground(List... params) {
            try {
                if (loginMode == 1) {
                    Maneger.getInstance().Login(resultCodes, Dragon.this.currentActivity);
                }
            } catch (Exception e) {
                errorMessage = e.toString();
                // cancel(true) marks the task cancelled, and AsyncTask then calls onCancelled on
                // the main thread when doInBackground returns.
                cancel(true);
            }
            return null;
        }

        /**
         * Puts the screen back into a usable state after a failed check. It re-enables the button,
         * hides the indicator only if it is still showing, and shows the generic err_msg01 alert
         * rather than errorMessage.
         */
        @Override
        public final void onCancelled() {
            super.onCancelled();
            loginButton.setEnabled(true);
            if (Dragon.this.indicator != null && Dragon.this.indicator.showing) {
                Dragon.this.indicator.hide();
            }
            Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
            alertIntent.putExtra("requestCode", 1);
            alertIntent.putExtra("message", currentActivity.getText(R.string.err_msg01));
            startActivity(alertIntent);
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (Dragon.this.indicator != null && Dragon.this.indicator.showing) {
                Dragon.this.indicator.hide();
            }
            // Every path inside re-enables the login button before opening anything, so the user
            // can retry after returning from an alert or password screen.
            if (!isCancelled()) {
                if (loginMode == 1) {
                    // A value of 1 in resultCodes[0] means the login check succeeded. openTime "Y"
                    // (any case) allows full use, withdrawalAuth allows withdrawal only, and anything else
                    // blocks the app.
                    if (resultCodes[0] == 1) {
                        loginButton.setEnabled(true);
                        if ("Y".equalsIgnoreCase(UserData.getInstance().openTime)) {
                            Data.debugMode = true;
                            // The full-use path is entered only when openTime matches "Y" (for
                            // example "y"). An invalid password sends the user to the change
                            // screen with request code 2. A valid one goes straight to
                            // requestLogin.
                            if (!Util.isValidPassword(UserData.getInstance().password)) {
                                Intent passwordIntent = new Intent(currentActivity, AlertPasswordChangeActivity.class);
                                passwordIntent.putExtra("title", "비밀번호 변경 안내");
                                passwordIntent.putExtra("isNotValid", true);
                                startActivityForResult(passwordIntent, 2);
                            } else {
                                requestLogin();
                            }
                        } else if (UserData.getInstance().withdrawalAuth) {
                            Toast.makeText(Dragon.this, "사용중지 상태입니다. 출금 기능만 사용 가능합니다.", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(currentActivity, BranchCashWithdrawal.class));
                        } else {
                            Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                            alertIntent.putExtra("requestCode", 1);
                            alertIntent.putExtra("message", "사용중지 상태이며, 출금 권한이 없어 앱 이용이 불가합니다.");
                            startActivity(alertIntent);
                        }
                    } else {
                        loginButton.setEnabled(true);
                        // On failure, Data.serverMessage holds the server message. The first matching
                        // phrase picks a forced password-change screen, and all of them use
                        // request code 2.
                        if (Data.serverMessage.contains("최초 생성 후 변경되지 않은 패스워드입니다")) {
                            // usrId is passed as the boolean true, not as the id string.
                            Intent passwordIntent = new Intent(currentActivity, AlertPasswordChangeActivity.class);
                            passwordIntent.putExtra("title", "비밀번호 변경 안내");
                            passwordIntent.putExtra("isFirstJoin", true);
                            passwordIntent.putExtra("isForceUpdate", true);
                            passwordIntent.putExtra("usrId", true);
                            startActivityForResult(passwordIntent, 2);
                        } else if (Data.serverMessage.contains("패스워드를 변경한지 6개월이 지났습니다")) {
                            Intent passwordIntent = new Intent(currentActivity, AlertPasswordChangeActivity.class);
                            passwordIntent.putExtra("title", "비밀번호 변경 안내");
                            passwordIntent.putExtra("isLater6Month", true);
                            passwordIntent.putExtra("isForceUpdate", true);
                            startActivityForResult(passwordIntent, 2);
                        } else if (Data.serverMessage.contains("계정이 잠금 처리 되었습니다")) {
                            Intent passwordIntent = new Intent(currentActivity, AlertPasswordChangeActivity.class);
                            passwordIntent.putExtra("title", "비밀번호 재설정");
                            passwordIntent.putExtra("isLoginLock", true);
                            passwordIntent.putExtra("isForceUpdate", true);
                            startActivityForResult(passwordIntent, 2);
                        } else {
                            Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                            alertIntent.putExtra("requestCode", 1);
                            StringBuilder messageBuilder = new StringBuilder();
                            if (Data.serverMessage.contains("다른 로그인 정보를")) {
                                if (Data.serverMessage.contains("10회 입력")) {
                                    messageBuilder.append("로그인 정보를 10회 이상 다르게 입력하여 계정이 잠금 처리 되었습니다.\n비밀번호 재설정을 통해 새로운 비밀번호 설정 이후 사용 부탁 드립니다.");
                                } else {
                                    // Keeps the server text up to and including the first
                                    // occurrence of that character. If it sits at index 7,
                                    // substring(0, 8) keeps characters 0 to 7. If the character is
                                    // absent, indexOf gives -1 and the prefix is empty, so only
                                    // the fixed text follows.
                                    int index = Data.serverMessage.indexOf("회");
                                    messageBuilder.append(Data.serverMessage.substring(0, index + 1));
                                    messageBuilder.append(" 입력하였습니다.\n10회 이상 로그인 정보를 잘 못 입력하면 계정이 잠금 처리 됩니다.\n비밀번호가 기억나지 않으시면, 비밀번호 재설정을 통해 비밀번호 변경을 권장 드립니다.");
                                }
                                alertIntent.putExtra("message", messageBuilder.toString());
                                alertIntent.putExtra("gravity", 3);
                            } else {
                                // Messages matching none of the known phrases are shown unchanged,
                                // with no gravity extra.
                                alertIntent.putExtra("message", Data.serverMessage);
                            }
                            startActivity(alertIntent);
                        }
                    }
                }
            } else {
                Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                alertIntent.putExtra("requestCode", 1);
                alertIntent.putExtra("message", errorMessage);
                startActivity(alertIntent);
            }
        }

        /**
         * Runs on the main thread before doInBackground. It shows the indicator that onPostExecute
         * or onCancelled hides.
         */
        @Override
        public final void onPreExecute() {
            if (!isCancelled()) {
                indicator.show();
            }
        }
    }

    static class DialogButtonListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            // Always fails with a NullPointerException.
            throw null;
        }
    }

    static class ViewTokenUriListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            new Intent("android.intent.action.VIEW", Uri.parse(UserData.getInstance().token));
            // Always fails with a NullPointerException.
            throw null;
        }
    }

    /**
     * Handles the token response for requestLogin. It keeps the Dragon instance so it can hide the
     * indicator, write preferences, and start or finish activities. Every outcome ends by
     * finishing that Dragon.
     */
    static class LoginCallback implements Callback<Login.Response> {
        public final Dragon dragon;

        public LoginCallback(Dragon dragon) {
            this.dragon = dragon;
        }

        /**
         * Network or conversion failures close the login screen after a toast. Nothing is retried,
         * and any saved tokens are left as they were.
         */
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
                // Success needs HTTP 200 and a non-null body. A 200 with an empty body falls
                // through to the failure toast below.
                if ((response.raw().code()) == 200) {
                    if (loginResponse != null) {
                        // Written under the same id-suffixed keys that requestLogin reads, so the
                        // next login with this id starts from these tokens.
                        SharedPreferences.Editor editor = this.dragon.currentActivity.getSharedPreferences("oauth_login", Context.MODE_PRIVATE).edit();
                        editor.putString("access_token" + UserData.getInstance().loginId, loginResponse.getAccess_token());
                        editor.putString("refresh_token" + UserData.getInstance().loginId, loginResponse.getRefresh_token());
                        // commit writes synchronously, so the tokens are on disk before this
                        // screen finishes a few lines later.
                        editor.commit();
                        UserData.getInstance().accessToken = loginResponse.getAccess_token();
                        UserData.getInstance().refreshToken = loginResponse.getRefresh_token();
                        int result = Dragon.defaultResult;
                        Intent mainIntent = new Intent(this.dragon.currentActivity, TabControll.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a running TabControll and clears
                        // activities above it rather than stacking a second copy. This screen then
                        // finishes, so back does not return to login.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        this.dragon.startActivity(mainIntent);
                        this.dragon.finish();
                        return;
                    }
                }

                // Reached for any status other than 200, or for 200 with a null body.
                ToastManager.getInstance().showToast(this.dragon, "로그인 실패, 재실행 부탁드립니다.");
                this.dragon.finish();
            }
            catch(Exception e) {
                // Any exception while reading the body or saving the tokens ends the same way as a
                // failed response.
                ToastManager.getInstance().showToast(this.dragon, "로그인 실패, 재실행 부탁드립니다.");
                this.dragon.finish();
            }
        }
    }
}
