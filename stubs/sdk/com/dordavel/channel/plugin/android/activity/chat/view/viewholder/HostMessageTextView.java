package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the support-chat SDK's HostMessageTextView, which no registry serves: only the members
 * the project's files call.
 */
public class HostMessageTextView extends AbsMessageTextView {
    public HostMessageTextView(Context context) {
        super(context);
    }

    public static void k(HostMessageTextView textView, View view) {
    }
}
