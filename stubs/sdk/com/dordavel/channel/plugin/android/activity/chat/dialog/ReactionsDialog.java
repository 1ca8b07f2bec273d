package com.dordavel.channel.plugin.android.activity.chat.dialog;

import com.dordavel.channel.plugin.android.model.rest.Reaction;

/**
 * Stand-in for the support-chat SDK's reactions dialog, which no registry serves: only the members the
 * project's files call. It does no SDK work.
 */
public class ReactionsDialog {
    public static void g(ReactionsDialog dialog, int tab) {
    }

    public static Object h(Reaction reaction) {
        return null;
    }
}
