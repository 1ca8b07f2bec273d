/*
 * Static helpers for device facts and small UI tasks: placing a call, vibrating, reading the
 * device id, phone number and package version, finding a running service, styling a TextView and
 * showing toasts. getPhoneNumber falls back on getDeviceId through deviceIdPrefix. When the phone
 * permissions are missing, both return "" rather than null. setupTextView reads Data.fontSize and
 * Data.fontStyle, so loaded setup values only affect views styled after LocationIO has loaded
 * them.
 */
package com.Fentelio.util;

import text.TextJoiner;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.Fentelio.data.Data;

import java.util.List;

public class ModelUtil {
    /**
     * Appends only the text between '-' characters, so "010-1234-5678" adds "010", "1234" and
     * "5678", and no dash reaches the number. ACTION_CALL places the call directly, with no dialer
     * step.
     */
    public static void callPhone(Context context, String phone) {
        String finalPhone = "";
        int startIndex = 0;
        for (int i = 0; i < phone.length(); i++) {
            if (phone.charAt(i) == '-') {
                finalPhone = TextJoiner.builder(finalPhone).append(phone.substring(startIndex, i)).toString();
                startIndex = i + 1;
            }
        }
        finalPhone = TextJoiner.builder(finalPhone).append(phone.substring(startIndex, phone.length())).toString();

        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + finalPhone));
        // Without CALL_PHONE granted, the method returns quietly: no call is made and no error is
        // raised.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) return;
        context.startActivity(intent);
    }

    public static void vibrate2(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for 300 milliseconds.
        vibrator.vibrate(300);
    }

    /**
     * Returns "" only when neither READ_PHONE_NUMBERS nor READ_PHONE_STATE is granted; either one
     * is enough to pass.
     */
    public static String getDeviceId(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return "";

        String id;
        // From Android 10 (Q) on, the ANDROID_ID secure setting takes the place of the telephony
        // device id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == telephonyManager) return "";
            // The earlier check passes with READ_PHONE_NUMBERS alone, so READ_PHONE_STATE, which
            // getDeviceId requires, is checked again here.
            if (PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE))
                return "";
            id = telephonyManager.getDeviceId();
            if (null == id) return "";
        }

        return id;
    }

    /**
     * Reads Data.appContext, which must already be set.
     */
    public static String getPhoneNumber() {
        if (ContextCompat.checkSelfPermission(Data.appContext, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(Data.appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return "";

        TelephonyManager telephonyManager = (TelephonyManager) Data.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Each fallback takes the first 11 characters of the device id. An id shorter than 11,
        // including "", is returned whole.
        if (telephonyManager == null) return deviceIdPrefix();

        String num = telephonyManager.getLine1Number();
        if (num == null) return deviceIdPrefix();

        // A "+82" prefix becomes a leading 0, so "+821012345678" gives "01012345678". A "+86"
        // prefix is simply dropped. In both cases the first three characters are cut.
        if (num.indexOf("+82") > -1) {
            num = "0" + num.substring(3, num.length());
        } else if (num.indexOf("+86") > -1) {
            num = num.substring(3, num.length());
        }

        if (Util.isEmpty(num)) num = deviceIdPrefix();
        return num;
    }

    private static String deviceIdPrefix() {
        String id = getDeviceId(Data.appContext);
        return id.length() > 11 ? id.substring(0, 11) : id;
    }

    /**
     * Returns 0 if the package lookup throws.
     */
    public static int getVersionCode(Context context) {
        int result = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getVersionName(Context context) {
        String result = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Matches running services by fully qualified class name. It returns the first match's
     * ComponentName, or null when the list is empty or nothing matches.
     */
    public static ComponentName findPushService(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);

        if (list.size() <= 0) return null;

        for (int i = 0; i < list.size(); i++) {
            ComponentName name = list.get(i).service;
            if (name.getClassName().equals("com.Fentelio.FentelioBr.service.PushService")) return name;
        }

        return null;
    }

    /**
     * Applies the saved font: Data.fontSize as sp, 17sp by default, and Data.fontStyle as the
     * style of the default family, where 0 is normal. A resId not found under view makes this
     * throw NullPointerException.
     */
    public static TextView setupTextView(View view, int resId, int color) {
        TextView textView = view.findViewById(resId);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Data.fontSize);
        textView.setTypeface(null, Data.fontStyle);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * Unlike ToastManager.showToast, every call builds a new Toast.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    // Members used by the main screen (TabControll)
    /**
     * The device's version information: model and Android release, e.g. "SM-G991N Android 14".
     */
    public static String getDeviceInfo(Context context) {
        return Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
