/*
 * Shows a permission-agreement screen whose single button asks for phone, location and microphone
 * permissions through the TedPermission library, choosing the permission set by Android version.
 * If every permission is granted, a PERMISSION_AGREEMENT flag is saved in the "login" preferences
 * and the Dragon activity opens; on denial a toast is shown and the screen closes. onCreate must
 * attach the button listener before onClick can run.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

public class PermissionAgreement extends AppCompatActivity implements View.OnClickListener{
    /**
     * Used from Android 13 (TIRAMISU) upward, where POST_NOTIFICATIONS is a runtime permission.
     */
    public final String[] permissionsWithNotification = {
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_PHONE_NUMBERS,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.POST_NOTIFICATIONS
    };
    /**
     * Used on Android 11 and 12, which have no runtime notification permission.
     */
    public final String[] permissionsWithoutNotification = {
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_PHONE_NUMBERS,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.RECORD_AUDIO
    };
    @Override
    public void onClick(View v) {
        // Only the check button is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.check:

                PermissionListener permissionlistener = new PermissionListener() {
                    // Captures the outer activity so the callbacks can start the next screen and
                    // finish this one.
                    private final PermissionAgreement activity = PermissionAgreement.this;

                    public final void onPermissionGranted() {
                        Intent i = new Intent(activity, Dragon.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a Dragon instance already on the back
                        // stack instead of stacking a new one.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        SharedPreferences storage = activity.getSharedPreferences("login",MODE_PRIVATE);
                        SharedPreferences.Editor editor = storage.edit();
                        editor.putBoolean("PERMISSION_AGREEMENT", true);
                        // commit writes synchronously, so the flag is stored before this activity
                        // finishes.
                        editor.commit();
                        activity.startActivity(i);
                        // Finishing removes the agreement screen, so pressing back does not return
                        // to it.
                        activity.finish();
                    }

                    public final void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(activity, "모든 권한을 승인하셔야 안정적인 앱 사용이 가능하니 모두 승인 바랍니다.", Toast.LENGTH_SHORT).show();
                        // Any denied permission ends the screen and leaves the flag unset.
                        activity.finish();
                    }
                };

                // Android 11 (R) and above request READ_PHONE_NUMBERS, while older versions
                // request READ_PHONE_STATE in the else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
                    TedPermission.Builder tedpermissionbuilder = TedPermission.create();
                    tedpermissionbuilder.setPermissionListener(permissionlistener);
                    tedpermissionbuilder.setRationaleMessage("미리내 관리자 앱은 연락처, 위치정보, 저장장치 등의 사용 권한이 필요합니다.");
                    tedpermissionbuilder.setDeniedMessage("해당 권한을 승인하셔야 안정적인 앱 사용이 가능하니 모두 승인 바랍니다.");
                    tedpermissionbuilder.setGotoSettingButtonText("setting");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        tedpermissionbuilder.setPermissions(permissionsWithNotification);
                    else
                        tedpermissionbuilder.setPermissions(permissionsWithoutNotification);
                    // Requests the permissions and reports the outcome later through the listener.
                    tedpermissionbuilder.check();
                } else {
                    TedPermission.Builder tedpermissionbuilder2 = TedPermission.create();
                    tedpermissionbuilder2.setPermissionListener(permissionlistener);
                    tedpermissionbuilder2.setRationaleMessage("미리내 관리자 앱은 연락처, 저장장치 등의 사용 권한이 필요합니다.");
                    tedpermissionbuilder2.setDeniedMessage("해당 권한을 승인하셔야 안정적인 앱 사용이 가능하니 모두 승인 바랍니다.");
                    tedpermissionbuilder2.setGotoSettingButtonText("setting");
                    tedpermissionbuilder2.setPermissions(new String[]{android.Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.RECORD_AUDIO });
                    tedpermissionbuilder2.check();
                }
                break;
        }

    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain a view with id check, or findViewById returns null and the next
        // line throws.
        setContentView(R.layout.permission_agreement);
        Button check = (Button) findViewById(R.id.check);
        check.setOnClickListener(this);
    }
}
