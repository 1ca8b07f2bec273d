package io.channel.plugin.android.feature.lounge.screens.home;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import androidx.core.widget.NestedScrollView;

/**
 * Stand-in for the support-chat SDK's HomeScreenView, which no registry serves: only the members the
 * project's files call.
 */
public class HomeScreenView extends FrameLayout {
    public HomeScreenView(Context context) {
        super(context);
    }

    public static void h(HomeScreenView view, View clicked) {
    }

    public static void i(HomeScreenView view, NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
    }
}
