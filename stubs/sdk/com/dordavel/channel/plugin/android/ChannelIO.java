package com.dordavel.channel.plugin.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dordavel.channel.plugin.android.open.callback.BootCallback;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.User;

import java.util.Map;

/**
 * Stand-in for the support-chat SDK's entry class, which no registry serves. It keeps what the app
 * hands it so that a test can see the result; it talks to no chat service.
 */
public class ChannelIO {
    public static Application application;
    /** The configuration of the last boot, or null before any. */
    public static BootConfig bootConfig;
    public static boolean booted;
    /** The activity the messenger was last shown over, and how often it was shown. */
    public static Activity messengerActivity;
    public static int messengerShown;
    public static String pushToken;
    /** The chat last opened, or null before any. */
    public static String openedChatId;

    public static void initialize(Application app) {
        application = app;
    }

    /** Keeps the configuration and reports a successful boot at once. */
    public static void boot(BootConfig config, BootCallback callback) {
        bootConfig = config;
        booted = true;
        if (callback != null) callback.onComplete(BootStatus.SUCCESS, new User());
    }

    public static void showMessenger(Activity activity) {
        messengerActivity = activity;
        messengerShown++;
    }

    public static void initPushToken(String token) {
        pushToken = token;
    }

    public static boolean isBooted() {
        return booted;
    }

    public static void openChat(Context context, String chatId, String message) {
        openedChatId = chatId;
    }

    /** The chat service's own pushes name their chat (data key "chatId", which the app reads). */
    public static boolean isChannelPushNotification(Map<String, String> data) {
        return data.containsKey("chatId");
    }
}
