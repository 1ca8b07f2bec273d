package com.dordavel.channel.plugin.android.activity.base.navigation;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's GlobalNavigation, which no registry serves: only the members the
 * project's files call.
 */
public class GlobalNavigation extends FrameLayout {
    public GlobalNavigation(Context context) {
        super(context);
    }

    public static void i(GlobalNavigation navigation, View view) {
    }
}
