package io.channel.plugin.android.feature.lounge;

import android.view.View;

/**
 * Stand-in for the support-chat SDK's LoungeActivity, which no registry serves: only the members the
 * project's files call.
 */
public class LoungeActivity extends io.channel.plugin.android.base.view.BaseActivity {
    public static void j(LoungeActivity activity, View view) {
    }
}
