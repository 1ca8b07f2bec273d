package com.dordavel.channel.plugin.android.activity.chat.viewholder;

/**
 * Stand-in for the support-chat SDK's host message view holder, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public abstract class AbsHostMessageHolder extends BaseMessageHolder {
    public static Object d(String text) {
        return null;
    }
}
