package io.channel.plugin.android.view.form;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's ChCheckBox, which no registry serves: only the members the
 * project's files call.
 */
public class ChCheckBox extends FrameLayout {
    public ChCheckBox(Context context) {
        super(context);
    }

    public static void h(ChCheckBox box, View view) {
    }
}
