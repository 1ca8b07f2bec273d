package io.channel.plugin.android.presentation.common.message.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's FullScreenPopupContentView, which no registry serves: only the
 * members the project's files call.
 */
public class FullScreenPopupContentView extends FrameLayout {
    public FullScreenPopupContentView(Context context) {
        super(context);
    }

    public static void i(FullScreenPopupContentView view, View clicked) {
    }
}
