package com.dordavel.channel.plugin.android.selector;

import com.dordavel.rx.functions.Action1;
import io.channel.plugin.android.model.etc.PopupMessage;

/**
 * Stand-in for the support-chat SDK's PopupSelector, which no registry serves: only the members the
 * project's files call.
 */
public final class PopupSelector {
    public static void a(Action1 action, PopupMessage message, Boolean shown) {
    }
}
