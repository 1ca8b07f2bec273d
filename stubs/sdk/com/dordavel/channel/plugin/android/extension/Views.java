package com.dordavel.channel.plugin.android.extension;

import android.view.View;

/**
 * Stand-in for the support-chat SDK's Views, which no registry serves: only the members the project's
 * files call.
 */
public final class Views {
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
