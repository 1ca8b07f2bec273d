package com.dordavel.channel.plugin.android.activity.chat.view.attachment;

import android.content.Context;
import android.widget.LinearLayout;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;

/**
 * Stand-in for the support-chat SDK's AttachmentGroupLinearLayout, which no registry serves: only the
 * members the project's files call.
 */
public class AttachmentGroupLinearLayout extends LinearLayout {
    public AttachmentGroupLinearLayout(Context context) {
        super(context);
    }

    public static void handleAttachment(AttachmentGroupLinearLayout layout, String id, OnAttachmentContentActionListener listener, com.dordavel.channel.plugin.android.model.rest.File file) {
    }
}
