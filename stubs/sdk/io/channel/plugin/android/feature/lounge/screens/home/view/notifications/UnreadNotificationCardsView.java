package io.channel.plugin.android.feature.lounge.screens.home.view.notifications;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's UnreadNotificationCardsView, which no registry serves: only the
 * members the project's files call.
 */
public class UnreadNotificationCardsView extends FrameLayout {
    public UnreadNotificationCardsView(Context context) {
        super(context);
    }

    public static void h(UnreadNotificationCardsView view, View clicked) {
    }
}
