package com.dordavel.channel.plugin.android.push;

import android.app.Activity;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;

/**
 * Stand-in for the support-chat SDK's ChannelPushClient, which no registry serves: only the members the
 * project's files call.
 */
public final class ChannelPushClient {
    public static void a(Activity activity, BootStatus status, com.dordavel.channel.plugin.android.open.model.User user) {
    }
}
