package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's FileAttachmentView, which no registry serves: only the members the
 * project's files call.
 */
public class FileAttachmentView extends FrameLayout {
    public FileAttachmentView(Context context) {
        super(context);
    }

    public static boolean h(FileAttachmentView view, View clicked) {
        return false;
    }
}
