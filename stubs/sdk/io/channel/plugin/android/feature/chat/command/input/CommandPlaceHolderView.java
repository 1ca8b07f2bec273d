package io.channel.plugin.android.feature.chat.command.input;

import android.content.Context;
import android.widget.FrameLayout;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the support-chat SDK's CommandPlaceHolderView, which no registry serves: only the members
 * the project's files call.
 */
public class CommandPlaceHolderView extends FrameLayout {
    public CommandPlaceHolderView(Context context) {
        super(context);
    }

    public static void i(Object value, Function1 function) {
    }
}
