package com.Fentelio.FentelioBr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gun0912.tedpermission.TedPermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Plays the user's part on the permission library's screen that the app starts. */
final class Permissions {
    /** Answers the permission request that {@code caller} started, then returns what it starts next. */
    static Intent answer(Activity caller, boolean grant) {
        Intent asked = shadowOf(caller).getNextStartedActivity();
        String[] wanted = asked.getStringArrayExtra(TedPermissionActivity.EXTRA_PERMISSIONS);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        TedPermissionActivity screen = Robolectric.buildActivity(TedPermissionActivity.class, asked).setup().get();
        if (!grant) {
            click(DialogInterface.BUTTON_POSITIVE);        // the rationale dialog
            int[] denied = new int[wanted.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            screen.onRequestPermissionsResult(TedPermissionActivity.REQ_CODE_PERMISSION_REQUEST, wanted, denied);
            ShadowLooper.idleMainLooper();
            click(DialogInterface.BUTTON_NEGATIVE);        // the denied dialog's close button
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(caller).getNextStartedActivity();
    }

    static void click(int which) {
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }
}
