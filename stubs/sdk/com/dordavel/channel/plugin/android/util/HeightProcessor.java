package com.dordavel.channel.plugin.android.util;

import com.dordavel.rx.Emitter;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the support-chat SDK's HeightProcessor, which no registry serves: only the members the
 * project's files call.
 */
public class HeightProcessor {
    public static Object d(Function2 function, Object first, Object second) {
        return null;
    }

    public static void a(HeightProcessor processor, Emitter emitter) {
    }
}
