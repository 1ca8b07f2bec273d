package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's AttachmentMediaThumbnailView, which no registry serves: only the
 * members the project's files call.
 */
public class AttachmentMediaThumbnailView extends FrameLayout {
    public AttachmentMediaThumbnailView(Context context) {
        super(context);
    }

    public static boolean m(AttachmentMediaThumbnailView view, View clicked) {
        return false;
    }
}
