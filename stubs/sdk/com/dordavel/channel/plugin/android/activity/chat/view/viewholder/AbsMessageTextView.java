package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;
import android.widget.FrameLayout;
import io.channel.plugin.android.model.api.Button;

/**
 * Stand-in for the support-chat SDK's AbsMessageTextView, which no registry serves: only the members the
 * project's files call.
 */
public class AbsMessageTextView extends FrameLayout {
    public AbsMessageTextView(Context context) {
        super(context);
    }

    public static void h(AbsMessageTextView view, String id, Button button) {
    }
}
