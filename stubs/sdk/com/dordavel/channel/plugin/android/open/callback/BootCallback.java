package com.dordavel.channel.plugin.android.open.callback;

import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.User;

/**
 * Stand-in for the support-chat SDK's boot callback (see ChannelIO).
 */
public interface BootCallback {
    void onComplete(BootStatus status, User user);
}
