/*
 * Initialises process-wide services when the app starts: it keeps the application context in a
 * static field, starts Firebase, registers a notification channel group with two channels on
 * Android O and later, and initialises ChannelIO and the Kakao map SDK with an API key read from
 * resources.
 */
package com.Fentelio.FentelioBr;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import app.notification.NotificationChannelHelper;

import com.google.firebase.FirebaseApp;
import com.kakao.vectormap.KakaoMapSdk;
import com.dordavel.channel.plugin.android.ChannelIO;

public class TesterApplication extends MultiDexApplication {
    /**
     * Set at the start of onCreate, so code that reads it after application start gets the
     * application context rather than an activity.
     */
    public static Context appContext;

    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        FirebaseApp.initializeApp(this);

        int sdkInt = Build.VERSION.SDK_INT;
        // Notification channels and groups exist only from API 26, so older devices skip this
        // block. The group is registered first because both channels are assigned to it.
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationChannelGroup group = NotificationChannelHelper.createChannelGroup();
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannelGroup(group);

            {
                // Each channel is fully configured by the helper before createNotificationChannel,
                // since once a channel exists the system keeps most of its settings under the
                // user's control.
                NotificationChannel channel = NotificationChannelHelper.createMessageChannel();
                NotificationChannelHelper.applyManagerDescription(channel);
                NotificationChannelHelper.assignChannelGroup(channel);
                NotificationChannelHelper.applyLightColor(channel);
                NotificationChannelHelper.setLockscreenPrivate(channel);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            }

            {
                NotificationChannel channel = NotificationChannelHelper.createServiceChannel();
                NotificationChannelHelper.applyChannelDescription(channel);
                NotificationChannelHelper.assignChannelGroup(channel);
                NotificationChannelHelper.applyLightColor(channel);
                NotificationChannelHelper.setLockscreenPrivate(channel);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            }
        }

        ChannelIO.initialize(this);
        KakaoMapSdk.init(this, getResources().getString(R.string.kakao_map_api_key));
    }
}
