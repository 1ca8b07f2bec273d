package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's ChEndFlowLayout, which no registry serves: only the members the
 * project's files call.
 */
public class ChEndFlowLayout extends FrameLayout {
    public ChEndFlowLayout(Context context) {
        super(context);
    }
}
