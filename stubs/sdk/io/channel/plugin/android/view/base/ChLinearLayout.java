package io.channel.plugin.android.view.base;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the support-chat SDK's ChLinearLayout, which no registry serves: only the members the
 * project's files call.
 */
public class ChLinearLayout extends LinearLayout {
    public ChLinearLayout(Context context) {
        super(context);
    }
}
