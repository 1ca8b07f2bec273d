package com.dordavel.channel.plugin.android.view.toggle;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's ChToggleView, which no registry serves: only the members the
 * project's files call.
 */
public class ChToggleView extends FrameLayout {
    public ChToggleView(Context context) {
        super(context);
    }

    public static void e(ChToggleView view, com.dordavel.channel.plugin.android.open.option.Language language) {
    }

    public static void f(CompoundButton.OnCheckedChangeListener listener, ChToggleView view, boolean checked, boolean fromUser) {
    }

    public interface OnCheckedValueChangedListener {
        void onCheckValueChanged(ChToggleView view, boolean checked, boolean fromUser);
    }
}
