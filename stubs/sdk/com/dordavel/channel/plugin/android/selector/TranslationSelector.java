package com.dordavel.channel.plugin.android.selector;

import com.dordavel.rx.functions.Action1;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's TranslationSelector, which no registry serves: only the members
 * the project's files call.
 */
public final class TranslationSelector {
    public static void b(Action1 action, String key, Map translations) {
    }
}
