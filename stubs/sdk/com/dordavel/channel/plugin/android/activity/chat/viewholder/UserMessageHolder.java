package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import com.dordavel.channel.plugin.android.model.rest.WebPage;

/**
 * Stand-in for the support-chat SDK's UserMessageHolder, which no registry serves: only the members the
 * project's files call.
 */
public class UserMessageHolder extends BaseMessageHolder {
    public static void e(UserMessageHolder holder, String id, WebPage page) {
    }
}
