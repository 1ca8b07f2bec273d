package com.dordavel.channel.plugin.android;

import android.app.Activity;
import android.app.Application;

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
    /** The page the messenger opens on, as last set. */
    public static String page;
    /** The chat last opened (its id), and the screen it was opened from. */
    public static String openedChatId;
    public static android.content.Context openedChatFrom;

    public static void initialize(Application app) {
        application = app;
    }

    /** Keeps the configuration and reports a successful boot at once. */
    public static void boot(BootConfig config, BootCallback callback) {
        bootConfig = config;
        booted = true;
        if (callback != null) callback.onComplete(BootStatus.SUCCESS, new User());
    }

    public static boolean isBooted() {
        return booted;
    }

    public static void setPage(String page) {
        ChannelIO.page = page;
    }

    /** Opens the chat with the given id (a new chat when empty); the message is what the chat starts with. */
    public static void openChat(android.content.Context context, String chatId, String message) {
        openedChatFrom = context;
        openedChatId = chatId;
    }

    public static void showMessenger(Activity activity) {
        messengerActivity = activity;
        messengerShown++;
    }

    public static void initPushToken(String token) {
        pushToken = token;
    }

    /** The chat service's own pushes name their chat (data key "chatId", which the app reads). */
    public static boolean isChannelPushNotification(Map<String, String> data) {
        return data.containsKey("chatId");
    }
}
