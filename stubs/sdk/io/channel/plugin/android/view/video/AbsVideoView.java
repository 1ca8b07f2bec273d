package io.channel.plugin.android.view.video;

import android.content.Context;
import android.widget.FrameLayout;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the support-chat SDK's AbsVideoView, which no registry serves: only the members the
 * project's files call.
 */
public abstract class AbsVideoView extends FrameLayout {
    public AbsVideoView(Context context) {
        super(context);
    }

    public static Object h(Object value, Function1 function) {
        return null;
    }
}
