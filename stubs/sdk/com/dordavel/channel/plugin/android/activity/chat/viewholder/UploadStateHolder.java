package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import com.dordavel.channel.plugin.android.activity.chat.model.UploadCountProgress;

/**
 * Stand-in for the support-chat SDK's UploadStateHolder, which no registry serves: only the members the
 * project's files call.
 */
public class UploadStateHolder {
    public static void b(UploadStateHolder holder, UploadCountProgress progress) {
    }
}
