package com.dordavel.channel.plugin.android.activity.common.error;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's ErrorRefreshView, which no registry serves: only the members the
 * project's files call.
 */
public class ErrorRefreshView extends FrameLayout {
    public ErrorRefreshView(Context context) {
        super(context);
    }

    public static void h(ErrorRefreshView view, View clicked) {
    }
}
