package io.channel.plugin.android.view.form.bottom_sheet_form;

import android.view.View;

/**
 * Stand-in for the support-chat SDK's ChBaseSelectFormBottomSheet, which no registry serves: only the
 * members the project's files call.
 */
public class ChBaseSelectFormBottomSheet {
    public static void f(ChBaseSelectFormBottomSheet sheet, View view) {
    }
}
