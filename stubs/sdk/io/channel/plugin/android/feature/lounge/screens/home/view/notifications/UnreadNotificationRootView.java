package io.channel.plugin.android.feature.lounge.screens.home.view.notifications;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's UnreadNotificationRootView, which no registry serves: only the
 * members the project's files call.
 */
public class UnreadNotificationRootView extends FrameLayout {
    public UnreadNotificationRootView(Context context) {
        super(context);
    }

    public static void h(UnreadNotificationRootView view, View clicked) {
    }
}
