package com.dordavel.channel.plugin.android;

import android.app.Application;

/**
 * Stand-in for the support-chat SDK's entry class, which no registry serves. It keeps what the app
 * hands it so that a test can see the result; it talks to no chat service.
 */
public class ChannelIO {
    public static Application application;

    public static void initialize(Application app) {
        application = app;
    }
}
