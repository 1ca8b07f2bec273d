package io.channel.plugin.android.feature.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's ExpandableTextBannerView, which no registry serves: only the
 * members the project's files call.
 */
public class ExpandableTextBannerView extends FrameLayout {
    public ExpandableTextBannerView(Context context) {
        super(context);
    }

    public static void h(ExpandableTextBannerView view, View clicked) {
    }
}
