package io.channel.plugin.android.socket;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the support-chat SDK's SocketManager, which no registry serves: only the members the
 * project's files call.
 */
public final class SocketManager {
    public static void c(Object value, Function1 function) {
    }

    public static Object d(Object value, Function1 function) {
        return null;
    }

    public static Object f(Object value, Function1 function) {
        return null;
    }

    public static Object g(Function2 function, Integer index, Object value) {
        return null;
    }
}
