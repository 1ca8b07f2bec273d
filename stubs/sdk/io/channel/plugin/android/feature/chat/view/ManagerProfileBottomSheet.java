package io.channel.plugin.android.feature.chat.view;

import android.view.View;

/**
 * Stand-in for the support-chat SDK's ManagerProfileBottomSheet, which no registry serves: only the
 * members the project's files call.
 */
public class ManagerProfileBottomSheet {
    public static void h(ManagerProfileBottomSheet sheet, View view) {
    }
}
