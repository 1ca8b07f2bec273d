/*
 * Schedules and cancels a one-shot wake-up alarm that sends a broadcast to AlarmReceiver one
 * minute after the call. Both methods build the same PendingIntent, with the same receiver,
 * request code and flags, so cancelAlarm removes whatever setAlarm registered. A second setAlarm
 * replaces the pending alarm instead of adding another.
 */
package com.Fentelio.comunity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmUtils {
    /**
     * The request code has to match between the two methods, or cancel would not find the alarm
     * that was set earlier.
     */
    private static final int ALARM_REQUEST_CODE = 100;
    /**
     * 1000 ms × 60 = 60,000 ms, so the alarm fires one minute after the call.
     */
    private static final long ALARM_INTERVAL = 1000 * 60;

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class); // 알람 시간이 됐을때 안드로이드 시스템이 전송해줄 broadcast를 받을 receiver 인텐트 생성
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void setAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class); // 알람 시간이 됐을때 안드로이드 시스템이 전송해줄 broadcast를 받을 receiver 인텐트 생성
        int SDK_INT = Build.VERSION.SDK_INT;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP works in wall-clock time, so the base is currentTimeMillis rather than
        // elapsed realtime. For example, a call at t ms fires at t + 60,000.
        long selectTime = System.currentTimeMillis();
        long triggerTime = selectTime + ALARM_INTERVAL; // 리시버 발동 시간

        if (alarmManager != null) {
            if (SDK_INT >= Build.VERSION_CODES.S) { // API 31 이상은 정확한 알람 권한 확인
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
                } else {
                    // Without exact-alarm permission the system may deliver this later than
                    // triggerTime, but it is still allowed to fire while the device is idle.
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
                }
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            }
        }
    }
}
