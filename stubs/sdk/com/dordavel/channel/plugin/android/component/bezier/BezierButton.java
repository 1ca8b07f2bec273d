package com.dordavel.channel.plugin.android.component.bezier;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's BezierButton, which no registry serves: only the members the
 * project's files call.
 */
public class BezierButton extends FrameLayout {
    public BezierButton(Context context) {
        super(context);
    }

    public static void a(BezierButton button, com.dordavel.channel.plugin.android.open.option.Language language) {
    }
}
