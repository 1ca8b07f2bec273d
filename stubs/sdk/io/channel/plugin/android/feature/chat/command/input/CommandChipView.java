package io.channel.plugin.android.feature.chat.command.input;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's CommandChipView, which no registry serves: only the members the
 * project's files call.
 */
public class CommandChipView extends FrameLayout {
    public CommandChipView(Context context) {
        super(context);
    }

    public static void l(CommandChipView view, View clicked) {
    }
}
