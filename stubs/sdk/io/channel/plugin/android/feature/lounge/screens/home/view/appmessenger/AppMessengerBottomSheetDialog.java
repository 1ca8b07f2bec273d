package io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger;

import android.view.View;

/**
 * Stand-in for the support-chat SDK's AppMessengerBottomSheetDialog, which no registry serves: only the
 * members the project's files call.
 */
public class AppMessengerBottomSheetDialog {
    public static void f(AppMessengerBottomSheetDialog dialog, View view) {
    }
}
