package com.dordavel.channel.plugin.android.activity.chat.viewholder;

/**
 * Stand-in for the support-chat SDK's host message view holder, which no registry serves: only the
 * members the
 * project's files call. It does no SDK work.
 */
public abstract class AbsHostMessageHolder extends BaseMessageHolder {
    public static Object d(String text) {
        return null;
    }

    public static void e(AbsHostMessageHolder holder, android.view.View view) {
    }
}
