package com.dordavel.channel.plugin.android.action;

/**
 * Stand-in for the support-chat SDK's UserAction, which no registry serves: only the members the
 * project's files call.
 */
public final class UserAction {
    /** How often a popup was closed. */
    public static int popupsClosed;

    public static void closePopUp() {
        popupsClosed++;
    }
}
