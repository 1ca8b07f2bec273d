package io.channel.plugin.android.feature.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's TranslationView, which no registry serves: only the members the
 * project's files call.
 */
public class TranslationView extends FrameLayout {
    public TranslationView(Context context) {
        super(context);
    }

    public static void h(TranslationView view, View clicked) {
    }
}
