package io.channel.plugin.android.feature.lounge.screens.home.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's MainChatCardView, which no registry serves: only the members the
 * project's files call.
 */
public class MainChatCardView extends FrameLayout {
    public MainChatCardView(Context context) {
        super(context);
    }

    public static boolean j(MainChatCardView view, View clicked) {
        return false;
    }
}
