package com.dordavel.channel.plugin.android.activity.chat.dialog;

import com.dordavel.channel.plugin.android.model.rest.Reaction;

/**
 * Stand-in for the support-chat SDK's reactions dialog, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class ReactionsDialog {
    public static Object h(Reaction reaction) {
        return null;
    }
}
