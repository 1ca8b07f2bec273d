package io.channel.plugin.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's ChFrameLayout, which no registry serves: only the members the
 * project's files call.
 */
public class ChFrameLayout extends FrameLayout {
    public ChFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
