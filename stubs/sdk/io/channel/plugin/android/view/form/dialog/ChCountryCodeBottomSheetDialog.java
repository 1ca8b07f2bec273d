package io.channel.plugin.android.view.form.dialog;

import android.view.View;

/**
 * Stand-in for the support-chat SDK's ChCountryCodeBottomSheetDialog, which no registry serves: only the
 * members the project's files call.
 */
public class ChCountryCodeBottomSheetDialog {
    public static void f(ChCountryCodeBottomSheetDialog dialog, View view) {
    }
}
