package com.dordavel.channel.plugin.android.view.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support-chat SDK's ChTextView, which no registry serves: only the members the
 * project's files call.
 */
public class ChTextView extends androidx.appcompat.widget.AppCompatTextView {
    public ChTextView(Context context) {
        super(context);
    }

    public ChTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void d(ChTextView view, com.dordavel.channel.plugin.android.open.option.Language language) {
    }
}
