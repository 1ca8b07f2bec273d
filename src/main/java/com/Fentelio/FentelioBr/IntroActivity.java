/*
 * Gates app start-up behind an installer check, runtime permissions and a three-step Handler
 * chain. A first launch, where PERMISSION_AGREEMENT is not yet true, loads settings and hands off
 * to PermissionAgreement instead of running the chain. Otherwise TedPermission requests the
 * permissions, and a grant starts the chain at step 0. The step field holds the message code in
 * progress, and each step posts the next: 0 runs a RootBeer root check, 1 loads settings and the
 * version into UserData, and 2 checks the phone number and opens Dragon. Each blocking case opens
 * AlertActivity with request code 1, and onActivityResult finishes this screen when that alert
 * returns RESULT_OK.
 */
package com.Fentelio.FentelioBr;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.Fentelio.data.UserData;
import com.Fentelio.util.LocationIO;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.scottyab.rootbeer.RootBeer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntroActivity extends BaseActivity {
    /**
     * Holds the message code of the step now pending or running, so onDestroy can remove that
     * message.
     */
    public int step;
    public TextView infoText, statusText;
    /**
     * Used from API 33 up. It differs from legacyPermissions only by POST_NOTIFICATIONS, which is
     * a runtime permission from API 33 on.
     */
    public final String[] permissions = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS
    };
    
    /**
     * Used on API 30 to 32, where the notification permission is not requested.
     */
    public final String[] legacyPermissions = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO
    };


    // 단계별 진행: 0 루팅 체크, 1 설정 로드, 2 전화번호 확인
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what always equals the step value set just before the message was posted, so the
            // cases run in the order 0, 1, 2.
            switch (msg.what) {
                case 0: 
                    infoText.setText("루팅 체크중...");
                    try {
                        RootBeer rootBeer = new RootBeer(IntroActivity.this);
                        // A rooted device stops the chain here because no next step is posted. The
                        // alert's result then decides whether this screen closes.
                        if (rootBeer.isRooted()) {
                            Intent intent = new Intent(IntroActivity.this, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", "루팅된 휴대폰은 앱 실행이 불가합니다.");
                            startActivityForResult(intent, 1);
                        } else {
                            step = 1;
                            // A delay of 0 still runs step 1 on a later turn of the looper, not
                            // inside this handleMessage call.
                            handler.sendEmptyMessageDelayed(step, 0);
                        }
                    } catch (Exception e) {
                        // 루팅 체크 중 오류가 발생하면 다음 단계로 진행
                        step = 1;
                        handler.sendEmptyMessageDelayed(step, 0);
                    }
                    break;
                case 1: 
                    // The three settings are loaded in the order login, setup, push, before versionName
                    // and versionCode are read into UserData.
                    LocationIO locationIO = LocationIO.getInstance();
                    locationIO.loadSettings(currentActivity, "login");
                    locationIO = LocationIO.getInstance();
                    locationIO.loadSettings(currentActivity, "setup");
                    locationIO = LocationIO.getInstance();
                    locationIO.loadSettings(currentActivity, "push");
                    UserData.getInstance().versionName = ModelUtil.getVersionName(currentActivity);
                    UserData.getInstance().versionCode = ModelUtil.getVersionCode(currentActivity);
                    // The version name replaces the root-check text shown in infoText.
                    infoText.setText(UserData.getInstance().versionName);
                    step = 2;
                    // Step 2 runs half a second after the settings load.
                    handler.sendEmptyMessageDelayed(step, 500);
                    break;
                case 2: 
                    statusText.setText("전화번호 확인중...");

                    // 전화번호 확인
                    String phoneNumber = ModelUtil.getPhoneNumber();
                    // An empty number ends the chain with an alert instead of opening the next
                    // screen.
                    if (Util.isEmpty(phoneNumber)) {
                        Intent intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "전화번호를 불러올 수 없습니다.");
                        startActivityForResult(intent, 1);
                    } else {
                        // finish() only marks this activity to close, so the lines below still
                        // run. Dragon opens and the intro leaves the back stack.
                        finish();
                        Intent intent = new Intent(currentActivity, Dragon.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public final void initViews() {
        initActivity(this, R.layout.intro_activity);

        infoText = findViewById(R.id.infoText);
        statusText = findViewById(R.id.statusText);
    }

    @Override
    public final void loadData() {
        // Any exception thrown by the installer lookup is swallowed, and start-up then continues
        // to the permission flow as if the check had passed.
        try {
            // Only these installer package names pass. A null installer name fails the check as
            // well.
            String[] validInstallers = {"com.android.vending", "com.google.android.feedback"};
            ArrayList<String> validInstallerList = new ArrayList<>(Arrays.asList(validInstallers));
            String installer = getPackageManager().getInstallerPackageName(getPackageName());
            if (installer == null || !validInstallerList.contains(installer)) {
                Intent intent = new Intent(this, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", "Play 스토어를 통해 정식으로 다운 받지 않은 앱은 실행이 불가합니다. 앱 삭제 후 Play 스토어에서 다운 받아 주세요.");
                startActivityForResult(intent, 1);
                // Returning here skips the permission flow, so nothing else runs until the alert
                // comes back through onActivityResult.
                return;
            }
        } catch (Exception e) { }

        // 권한 동의 여부 체크
        SharedPreferences prefs = currentActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // The flag defaults to false, so a first launch with no saved value takes the else branch.
        if (prefs.getBoolean("PERMISSION_AGREEMENT", false) == true) {
            // 권한 요청 결과 리스너
            final PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    // 모든 권한이 허용되었을 때 실행할 로직
                    step = 0;
                    // The chain starts at step 0 once TedPermission reports every requested
                    // permission granted.
                    handler.sendEmptyMessageDelayed(step, 500);
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    // 거부되었을 때 실행할 로직
                    Toast.makeText(IntroActivity.this, "모든 권한을 승인하셔야 안정적인 앱 사용이 가능하니 모두 승인 바랍니다.", Toast.LENGTH_SHORT).show();
                    // A denial closes the screen without running any step.
                    finish();
                }
            };

            // Build.VERSION.SDK_INT를 사용하여 조건 분기
            if (Build.VERSION.SDK_INT >= 30) {
                // API 30 이상
                TedPermission.Builder builder = TedPermission.create();
                builder.setPermissionListener(permissionListener);
                builder.setRationaleMessage("바로고 관리자 앱은 연락처, 위치정보, 저장장치 등의 사용 권한이 필요합니다.");
                builder.setDeniedMessage("해당 권한을 승인하셔야 안정적인 앱 사용이 가능하니 모두 승인 바랍니다.");
                builder.setGotoSettingButtonText("setting");
                
                // API 33 이상이면 알림 권한이 포함된 배열 사용
                if(Build.VERSION.SDK_INT >= 33) builder.setPermissions(permissions);
                else builder.setPermissions(legacyPermissions);

                // check() shows the request dialog, and the listener above continues the flow from
                // its callbacks.
                builder.check();
            } else {
                // API 30 미만
                TedPermission.Builder builder = TedPermission.create();
                builder.setPermissionListener(permissionListener);
                builder.setRationaleMessage("바로고 관리자 앱은 연락처, 저장장치 등의 사용 권한이 필요합니다.");
                builder.setDeniedMessage("해당 권한을 승인하셔야 안정적인 앱 사용이 가능하니 모두 승인 바랍니다.");
                builder.setGotoSettingButtonText("setting");
                // Below API 30, READ_PHONE_STATE is requested in place of READ_PHONE_NUMBERS, and
                // no notification permission is asked.
                builder.setPermissions(new String[]{
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO
                });
                builder.check();
            }
        }

        else {
            // Does the same settings and version load as step 1, but skips the root and phone
            // checks before opening PermissionAgreement.
            LocationIO locationIO = LocationIO.getInstance();
            locationIO.loadSettings(currentActivity, "login");
            locationIO = LocationIO.getInstance();
            locationIO.loadSettings(currentActivity, "setup");
            locationIO = LocationIO.getInstance();
            locationIO.loadSettings(currentActivity, "push");
            UserData.getInstance().versionName = ModelUtil.getVersionName(currentActivity);
            UserData.getInstance().versionCode = ModelUtil.getVersionCode(currentActivity);

            Intent intent = new Intent(this, PermissionAgreement.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Request code 1 is used for every AlertActivity launched here. A result other
                // than RESULT_OK leaves this screen open, and other request codes are ignored.
                if (resultCode == RESULT_OK)
                    finish();
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the pending message for the current step so the chain does not continue on a
        // destroyed activity.
        handler.removeMessages(step);
    }
}
