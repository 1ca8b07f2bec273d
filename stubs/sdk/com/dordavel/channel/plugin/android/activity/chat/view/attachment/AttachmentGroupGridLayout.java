package com.dordavel.channel.plugin.android.activity.chat.view.attachment;

import android.content.Context;
import android.widget.FrameLayout;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;

/**
 * Stand-in for the support-chat SDK's AttachmentGroupGridLayout, which no registry serves: only the
 * members the project's files call.
 */
public class AttachmentGroupGridLayout extends FrameLayout {
    public AttachmentGroupGridLayout(Context context) {
        super(context);
    }

    public static void handleAttachmentAt(AttachmentGroupGridLayout layout, String id, OnAttachmentContentActionListener listener, int index, com.dordavel.channel.plugin.android.model.rest.File file) {
    }
}
