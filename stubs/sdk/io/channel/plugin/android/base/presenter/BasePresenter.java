package io.channel.plugin.android.base.presenter;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the support-chat SDK's BasePresenter, which no registry serves: only the members the
 * project's files call.
 */
public abstract class BasePresenter {
    public static void a(Object value, Function1 function) {
    }
}
