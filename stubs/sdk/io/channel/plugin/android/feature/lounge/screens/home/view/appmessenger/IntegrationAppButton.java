package io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's IntegrationAppButton, which no registry serves: only the members
 * the project's files call.
 */
public class IntegrationAppButton extends FrameLayout {
    public IntegrationAppButton(Context context) {
        super(context);
    }

    public static void h(IntegrationAppButton button, View view) {
    }
}
