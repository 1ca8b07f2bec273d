package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's message content view, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class MessageContentView extends FrameLayout {
    public MessageContentView(Context context) {
        super(context);
    }
}
