package io.channel.plugin.android.view.form;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's ChTextField, which no registry serves: only the members the
 * project's files call.
 */
public class ChTextField extends FrameLayout {
    public ChTextField(Context context) {
        super(context);
    }

    public static void h(ChTextField field, View view) {
    }
}
