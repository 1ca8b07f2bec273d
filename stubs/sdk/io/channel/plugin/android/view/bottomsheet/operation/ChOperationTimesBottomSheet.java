package io.channel.plugin.android.view.bottomsheet.operation;

import android.view.View;

/**
 * Stand-in for the support-chat SDK's ChOperationTimesBottomSheet, which no registry serves: only the
 * members the project's files call.
 */
public class ChOperationTimesBottomSheet {
    public static void f(ChOperationTimesBottomSheet sheet, View view) {
    }
}
