package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;
import io.channel.plugin.android.model.color.BubbleColorSet;

/**
 * Stand-in for the support-chat SDK's UserMessageTextView, which no registry serves: only the members
 * the project's files call.
 */
public class UserMessageTextView extends AbsMessageTextView {
    public UserMessageTextView(Context context) {
        super(context);
    }

    public static void j(UserMessageTextView textView, BubbleColorSet colors) {
    }
}
