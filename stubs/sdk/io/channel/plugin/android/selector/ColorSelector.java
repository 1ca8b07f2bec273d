package io.channel.plugin.android.selector;

import android.content.Context;
import com.dordavel.rx.functions.Action1;
import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.open.model.Appearance;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the support-chat SDK's ColorSelector, which no registry serves: only the members the
 * project's files call.
 */
public final class ColorSelector {
    public static void a(Context context, Action1 action, Channel channel, Appearance appearance) {
    }

    public static void b(Context context, Function1 function, Channel channel, Appearance appearance) {
    }

    public static void c(Context context, Action1 action, Channel channel, Appearance appearance) {
    }

    public static void d(Action1 action, Channel channel) {
    }

    public static void e(Context context, Action1 action, Channel channel, Appearance appearance) {
    }
}
