/*
 * Lets a user either change a known password or, after phone verification, reset a forgotten or
 * locked one. Boolean intent extras choose the layout in initViews. One shared click listener
 * checks input and then starts a Parser task whose mode picks the server call: 1 saves the
 * password, 2 requests a verification code, 3 confirms it. Each task's onPostExecute updates
 * fields shared across calls, so the reset path needs an order: mode 2 must succeed to set
 * authCode, then mode 3 to set isAuthenticated, before mode 1 may run. A three-minute
 * CountDownTimer limits how long a requested code can be entered.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Results for the caller are RESULT_OK with an empty intent after a password is saved, RESULT_OK
 * with isNext true from the later button, and RESULT_CANCELED from the cancel button.
 */
public class AlertPasswordChangeActivity extends BaseActivity {
    // 패스워드 관련 변수
    public EditText idField;
    /**
     * The current and new password fields are read only in change mode; the two reset fields and
     * the code field are read only when forgetPasswordMode or loginLockMode is set.
     */
    public EditText currentPasswordField;
    public EditText newPasswordField;
    public EditText newPasswordConfirmField;
    public EditText resetPasswordField;
    public EditText resetPasswordConfirmField;
    public EditText authNumberField;

    // 타이머 관련
    public TextView timerText;
    public LinearLayout timerLayout;
    /**
     * Created on each successful code request and cancelled on confirmation or in onDestroy; it
     * stays null until the first successful request.
     */
    public CountDownTimer timer;

    // 버튼 관련
    public Button confirmAuthButton;
    public Button requestAuthButton;

    // 상태 플래그
    public boolean forgetPasswordMode = false;
    /**
     * These three flags only pick which notice text shows in change mode; they have no effect when
     * forgetPasswordMode or loginLockMode is set.
     */
    public boolean firstJoinMode = false;
    public boolean notValidMode = false;
    public boolean later6MonthMode = false;
    public boolean loginLockMode = false;
    /**
     * Set only when mode 3 succeeds; it gates the reset save and blocks any further code request.
     */
    public boolean isAuthenticated = false;

    /**
     * First line of the code-request response; empty until mode 2 succeeds, then sent back with
     * the typed digits in mode 3.
     */
    public String authCode;
    /**
     * Holds the new password until mode 1 returns, so onPostExecute can copy it into UserData on
     * success; both branches of btnOk set it before starting the task.
     */
    public String pendingPassword;

    public TextView lockMessageText;
    public TextView lockGuideText;

    @Override
    public final void initViews() {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        initActivity(this, R.layout.ac_select_menu);

        forgetPasswordMode = getIntent().getBooleanExtra("isForgetPassword", false);
        firstJoinMode = getIntent().getBooleanExtra("isFirstJoin", false);
        notValidMode = getIntent().getBooleanExtra("isNotValid", false);
        getIntent().getBooleanExtra("isForceUpdate", false);
        later6MonthMode = getIntent().getBooleanExtra("isLater6Month", false);
        loginLockMode = getIntent().getBooleanExtra("isLoginLock", false);
        String title = Util.orDefault(getIntent().getStringExtra("title"), "");
        LinearLayout layout_reset = findViewById(R.id.layout_reset);
        LinearLayout layout_change = findViewById(R.id.layout_change);
        lockMessageText = findViewById(R.id.lockMessageText);
        lockGuideText = findViewById(R.id.lockGuideText);

        // Lock mode reuses the reset layout and only swaps in lock-specific message texts.
        if (forgetPasswordMode || loginLockMode) {
            layout_reset.setVisibility(View.VISIBLE);
            layout_change.setVisibility(View.GONE);

            if (loginLockMode) {
                lockMessageText.setText("다른 로그인 정보를 10회 이상 입력하여 계정이 잠금 처리 되었습니다. " +
                        "비밀번호 재설정을 통해 새로운 비밀번호를 설정 이후 사용 부탁 드립니다.");
                lockGuideText.setText("등록된 휴대폰 인증 확인 후\n새로운 비밀번호를 입력하세요. ");
            }
        } else {
            layout_reset.setVisibility(View.GONE);
            layout_change.setVisibility(View.VISIBLE);

            // 초기 알림 박스 처리
            LinearLayout layoutAlertBox = findViewById(R.id.layout_alert_clearinghouse);
            // When more than one notice flag is set, firstJoinMode wins, then later6MonthMode; the
            // notValid text shows only when both are false. For example, notValid and later6Month
            // both true shows the six-month texts.
            if (!firstJoinMode && !notValidMode && !later6MonthMode) {
                layoutAlertBox.setVisibility(View.GONE);
            } else {
                layoutAlertBox.setVisibility(View.VISIBLE);

                TextView tvContent1 = findViewById(R.id.tv_content1);
                TextView tvContent4 = findViewById(R.id.tv_content4);
                TextView tvContent5 = findViewById(R.id.tv_content5);
                TextView tvContent2 = findViewById(R.id.tv_content2);

                if (firstJoinMode) {
                    tvContent1.setVisibility(View.VISIBLE);
                } else if (later6MonthMode) {
                    tvContent4.setVisibility(View.VISIBLE);
                    tvContent5.setVisibility(View.VISIBLE);
                } else {
                    tvContent2.setVisibility(View.VISIBLE);
                    // 정해진 시각 이전에만 나중에 변경 버튼 노출
                    boolean isExpired;
                    try {
                        // The deadline is parsed in the device's default time zone; if parsing
                        // fails, isExpired stays false, so the later button is shown.
                        Date deadline = new SimpleDateFormat("yyyyMMddHHmmss").parse("20221016070001");
                        isExpired = new Date().after(deadline);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        isExpired = false;
                    }
                    if (!isExpired) {
                        Button laterButton = findViewById(R.id.btn_laterButton);
                        laterButton.setVisibility(View.VISIBLE);
                        laterButton.setOnClickListener(buttonListener);
                    }
                }
            }
        }

        ((TextView) findViewById(R.id.headerTitle)).setText(title);
        ((Button) findViewById(R.id.btnOk)).setOnClickListener(buttonListener);
        ((Button) findViewById(R.id.btnCancel)).setOnClickListener(buttonListener);

        idField = (EditText) findViewById(R.id.idField);

        // The ID field is prefilled only when a login ID is already held in the UserData
        // singleton.
        if (!Util.isEmpty(UserData.getInstance().loginId)) {
            idField.setText(UserData.getInstance().loginId);
        }

        resetPasswordField = findViewById(R.id.resetPassword);
        resetPasswordConfirmField = findViewById(R.id.resetPasswordConfirm);
        timerLayout = findViewById(R.id.tv_isayback);
        timerText = findViewById(R.id.tv_second);

        ((TextView) findViewById(R.id.tv_phone_number)).setText(ModelUtil.getPhoneNumber());
        authNumberField = findViewById(R.id.authNumber);

        currentPasswordField = findViewById(R.id.currentPassword);
        newPasswordField = findViewById(R.id.newPassword);
        newPasswordConfirmField = findViewById(R.id.newPasswordConfirm);

        confirmAuthButton = (Button) findViewById(R.id.btn_auth);
        requestAuthButton = (Button) findViewById(R.id.btn_oksend);

        confirmAuthButton.setOnClickListener(buttonListener);
        requestAuthButton.setOnClickListener(buttonListener);
    }

    /**
     * Does nothing; all setup happens in initViews.
     */
    @Override
    public final void loadData() {

    }

    /**
     * Dispatches on view id. Every validation failure shows a message and returns before any task
     * starts, so a task runs only on input that passed every check for its branch.
     */
    @SuppressLint("NonConstantResourceId")
    public final View.OnClickListener buttonListener = v -> {

        switch (v.getId()) {

            case R.id.btn_oksend:
                // Once a code is confirmed, another request is refused with an alert instead of
                // reaching the server.
                if (isAuthenticated) {
                    Intent alertIntent = new Intent(AlertPasswordChangeActivity.this, AlertActivity.class);
                    alertIntent.putExtra("requestCode", 1);
                    alertIntent.putExtra("message", "이미 인증 완료되었습니다.");
                    startActivity(alertIntent);
                    return;
                }

                String shopName = idField.getText().toString();
                if (Util.isEmpty(shopName)) {
                    Intent alertIntent = new Intent(AlertPasswordChangeActivity.this, AlertActivity.class);
                    alertIntent.putExtra("requestCode", 1);
                    alertIntent.putExtra("message", "ID를 입력해 주세요.");
                    startActivity(alertIntent);
                    return;
                }

                // The ID goes into the UserData singleton, not the request. The list passed is
                // empty because mode 2 never reads it, but doInBackground still needs a list at
                // index 0.
                UserData.getInstance().loginId = shopName;
                List<String> authData = new ArrayList<>();

                new Parser(2).execute(authData);
                break;

            case R.id.btn_auth:
                String authNumber = authNumberField.getText().toString();
                // authCode is empty until a code request succeeds, so this blocks confirmation
                // before any request.
                if (Util.isEmpty(authCode)) {
                    Intent alertIntent = new Intent(AlertPasswordChangeActivity.this, AlertActivity.class);
                    alertIntent.putExtra("requestCode", 1);
                    alertIntent.putExtra("message", "인증요청 후 진행해 주세요");
                    startActivity(alertIntent);
                    return;
                }

                if (Util.isEmpty(authNumber)) {
                    Intent alertIntent = new Intent(AlertPasswordChangeActivity.this, AlertActivity.class);
                    alertIntent.putExtra("requestCode", 1);
                    alertIntent.putExtra("message", "인증번호를 입력해주세요");
                    startActivity(alertIntent);
                    return;
                }

                // The regex alone would accept an empty string, which the previous check already
                // catches; input such as 12a4 stops here.
                if (!authNumber.matches("^[0-9]*$")) {
                    Intent alertIntent = new Intent(AlertPasswordChangeActivity.this, AlertActivity.class);
                    alertIntent.putExtra("requestCode", 1);
                    alertIntent.putExtra("message", "숫자만 입력해 주세요.");
                    startActivity(alertIntent);
                    return;
                }

                // Order matters: doInBackground mode 3 reads the code at index 0 and the typed
                // digits at index 1.
                List<String> confirmData = new ArrayList<>();
                confirmData.add(authCode);
                confirmData.add(authNumber);

                new Parser(3).execute(confirmData);
                break;

            case R.id.btnOk:
                // Change mode. The checks run in a fixed order, and the first one that fails
                // decides which message the user sees.
                if (!forgetPasswordMode && !loginLockMode) {
                    String currentPassword = currentPasswordField.getText().toString();
                    pendingPassword = newPasswordField.getText().toString();
                    String newPasswordConfirm = newPasswordConfirmField.getText().toString();

                    // The current password is checked locally against the one held in UserData.
                    if (Util.isEmpty(currentPassword) || !UserData.getInstance().password.equals(currentPassword)) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "기존 비밀번호를 정확히 입력해 주세요", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (Util.isEmpty(pendingPassword) || Util.isEmpty(newPasswordConfirm)) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "변경할 비밀번호를 정확히 입력해 주세요.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (pendingPassword.contains(" ") || newPasswordConfirm.contains(" ")) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "패스워드에 공백이 있습니다.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The length cap runs before Util.isValidPassword, so a 25-character password
                    // gets the length message even if it would pass the mix rule.
                    if (pendingPassword.length() > 20) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "비밀번호는 20자까지 가능합니다.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!Util.isValidPassword(pendingPassword)) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "2가지 조합 10자 이상, 3가지 조합 8자 이상이 필요합니다.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!pendingPassword.equals(newPasswordConfirm)) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "입력하신 비밀번호가 일치하지 않습니다.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Only the change path rejects reusing the old password; the reset path has no
                    // current password to compare against.
                    if (currentPassword.equals(pendingPassword)) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "기존 비밀번호와 동일하게 변경할 수 없습니다.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Refusing commas keeps the sent string N,<password> at exactly one comma.
                    if (pendingPassword.contains(",")) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "콤마(,)는 사용하실 수 없습니다. 다시 입력해 주세요.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    List<String> passwordData = new ArrayList<>();
                    passwordData.add("N," + pendingPassword);

                    new Parser(1).execute(passwordData);
                } else {
                    // Reset or lock mode: the ID must be present and mode 3 must have succeeded
                    // before the new password is checked.
                    String resetShopName = idField.getText().toString();

                    if (Util.isEmpty(resetShopName)) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "아이디를 입력해 주세요.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // isAuthenticated is set only by a successful mode 3 result, so this requires
                    // the full request-and-confirm sequence first.
                    if (!isAuthenticated) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "인증 완료 후 진행해 주세요.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String newResetPassword = resetPasswordField.getText().toString();
                    String confirmResetPassword = resetPasswordConfirmField.getText().toString();

                    if (Util.isEmpty(newResetPassword) || Util.isEmpty(confirmResetPassword)) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "변경할 비밀번호를 정확히 입력해 주세요.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (newResetPassword.contains(" ") || confirmResetPassword.contains(" ")) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "패스워드에 공백이 있습니다.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (newResetPassword.length() > 20) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "비밀번호는 20자까지 가능합니다.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!Util.isValidPassword(newResetPassword)) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "2가지 조합 10자 이상, 3가지 조합 8자 이상이 필요합니다.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!newResetPassword.equals(confirmResetPassword)) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "입력하신 비밀번호가 일치하지 않습니다.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (newResetPassword.contains(",")) {
                        Toast.makeText(AlertPasswordChangeActivity.this, "콤마(,)는 사용하실 수 없습니다. 다시 입력해 주세요.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Copies the ID into UserData again right before saving; by now the field is
                    // disabled because authentication succeeded.
                    UserData.getInstance().loginId = idField.getText().toString();
                    pendingPassword = newResetPassword;

                    List<String> resetParams = new ArrayList<>();
                    resetParams.add("N," + newResetPassword);

                    new Parser(1).execute(resetParams);
                }
                break;

            case R.id.btnCancel:
                // An explicit RESULT_CANCELED, distinct from the RESULT_OK results of a saved
                // change or the later button.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

            case R.id.btn_laterButton:
                Intent nextIntent = new Intent();
                // isNext lets the caller tell a deferred change apart from a saved one, whose
                // result intent carries no extras.
                nextIntent.putExtra("isNext", true);
                setResult(Activity.RESULT_OK, nextIntent);
                finish();
                break;
        }
    };

    @Override
    public final void onBackPressed() {
        // Finishes without setResult, so the caller receives Android's default RESULT_CANCELED.
        finish();
    }

    @Override
    public final void onDestroy() {
        // Cancelling stops pending ticks, so onTick and onFinish do not touch views of a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Runs one server call off the UI thread. The mode is fixed at construction, and each instance
     * is executed once. The Maneger call writes a status into resultCode[0], where 1 means
     * success, and returns resultData; any exception records its text and cancels the task.
     */
    @SuppressLint("StaticFieldLeak")
    public class Parser extends AsyncTask<List<String>, Void, Void> {

        /**
         * One-element array so the Maneger call can write the status code back through its
         * parameter.
         */
        public final int[] resultCode = new int[1];
        public String[] resultData;
        public final int mode;
        public String errorMessage;

        public Parser(int mode) {
            this.mode = mode;
        }

        @Override
        public final void onPreExecute() {
            // The progress indicator is shown only if the task was not cancelled before starting.
            if (!isCancelled()) {
                indicator.show();
            }
        }

        @SafeVarargs
        @Override
        public final Void doInBackground(List<String>... lists) {

            // Only lists[0] is read: mode 1 uses index 0, mode 3 indices 0 and 1, and mode 2 none.
            try {
                List<String> params = lists[0];
                switch (mode) {
                    case 1:
                        resultData = Maneger.getInstance().userPasswordReset(resultCode, params.get(0));
                        break;

                    case 2:
                        resultData = Maneger.getInstance().requestAuth(resultCode);
                        break;

                    case 3:
                        resultData = Maneger.getInstance().confirmAuth(resultCode, params.get(0), params.get(1));
                        break;
                }
            } catch (Exception e) {
                errorMessage = e.toString();
                // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute once
                // this method returns.
                cancel(true);
            }

            return null;
        }

        /**
         * Hides the indicator and shows the generic error string resource rather than
         * errorMessage.
         */
        @Override
        public final void onCancelled() {
            super.onCancelled();

            if (indicator != null && indicator.showing) {
                indicator.hide();
            }

            Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", currentActivity.getText(R.string.err_msg01));
            startActivity(intent);
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (indicator != null && indicator.showing) {
                indicator.hide();
            }

            if (isCancelled()) {
                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errorMessage);
                startActivity(intent);
                return;
            }
            switch (mode) {
                case 1:
                    // On success the stored password in UserData is replaced before finishing, so
                    // later local checks compare against the new value.
                    if (resultCode[0] == 1) {
                        UserData.getInstance().password = pendingPassword;
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        Intent intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", Data.serverMessage);
                        startActivity(intent);
                    }
                    break;

                case 2:
                    if (resultCode[0] == 1) {
                        // Only the first line of resultData[1], as split by Util.splitBoxLines, is
                        // kept as authCode.
                        String[] lines = Util.splitBoxLines(resultData[1]);
                        authCode = lines[0];
                        // The request button stays disabled until the timer's onFinish re-enables
                        // it or the screen closes.
                        requestAuthButton.setEnabled(false);

                        Intent alertIntent = new Intent(AlertPasswordChangeActivity.this, AlertActivity.class);
                        alertIntent.putExtra("requestCode", 1);
                        alertIntent.putExtra("message", "인증번호 요청 완료");
                        startActivity(alertIntent);

                        timerText.setVisibility(View.VISIBLE);
                        // 180000 ms with 1000 ms ticks gives three minutes. onFinish re-enables
                        // the request button and hides the countdown but leaves authCode set.
                        timer = new CountDownTimer(180000, 1000) {
                            public void onFinish() {
                                requestAuthButton.setEnabled(true);
                                timerText.setVisibility(View.GONE);
                                timerText.setText("3분 0초");
                                Toast.makeText(AlertPasswordChangeActivity.this,
                                        "인증시간이 초과되었습니다. 재 요청 바랍니다.",
                                        Toast.LENGTH_LONG).show();
                            }

                            public void onTick(long millisUntilFinished) {
                                // The cast applies before the division: 125000 ms gives 125 s,
                                // shown as 2 minutes and 5 seconds. At most 180000 ms, it cannot
                                // overflow an int.
                                int dSecond = (int) millisUntilFinished / 1000;
                                int dMinute = dSecond / 60;
                                dSecond = dSecond % 60;
                                timerText.setText(dMinute + "분 " + dSecond + "초");
                            }
                        };
                        timer.start();
                        authNumberField.requestFocus();
                    } else {
                        // A null server message falls back to a generic error. A message
                        // containing one of four known phrases is replaced by that phrase alone;
                        // anything else is shown unchanged.
                        String alertMessage = Util.orDefault(Data.serverMessage, "에러가 발생했습니다.");
                        if (alertMessage.contains("입력된 전화번호")) {
                            alertMessage = "입력된 전화번호가 유효하지 않습니다.";
                        } else if (alertMessage.contains("단말기가 유효하지 않습니다")) {
                            alertMessage = "단말기가 유효하지 않습니다.";
                        } else if (alertMessage.contains("입력하신 ID가 조회되지 않습니다")) {
                            alertMessage = "입력하신 ID가 조회되지 않습니다.";
                        } else if (alertMessage.contains("수정권한이 없는 전화번호입니다")) {
                            alertMessage = "수정권한이 없는 전화번호입니다.";
                        }

                        Intent alertIntent = new Intent(AlertPasswordChangeActivity.this, AlertActivity.class);
                        alertIntent.putExtra("requestCode", 1);
                        alertIntent.putExtra("message", alertMessage);
                        startActivity(alertIntent);
                    }
                    break;

                case 3:
                    if (resultCode[0] == 1) {
                        // isAuthenticated lets btnOk proceed in reset mode and blocks further code
                        // requests, and disabling idField freezes the ID used for the save.
                        isAuthenticated = true;
                        idField.setEnabled(false);

                        Intent alertIntent = new Intent(AlertPasswordChangeActivity.this, AlertActivity.class);
                        alertIntent.putExtra("requestCode", 1);
                        alertIntent.putExtra("message", "인증 완료되었습니다.");
                        startActivity(alertIntent);

                        // The try keeps a null timer or view error from undoing the success
                        // handling already done above.
                        try {
                            timer.cancel();
                            timerText.setVisibility(View.GONE);
                            timerText.setText("3분 0초");
                            timerLayout.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    } else {
                        // On failure, authCode and the running timer are left as they are, so the
                        // user can retry within the countdown.
                        Intent alertIntent = new Intent(AlertPasswordChangeActivity.this, AlertActivity.class);
                        alertIntent.putExtra("requestCode", 1);
                        alertIntent.putExtra("message", Data.serverMessage);
                        startActivity(alertIntent);
                    }
                    break;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen only when request code 1 comes back as RESULT_OK; any other result is
        // ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
