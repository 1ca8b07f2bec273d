package io.channel.plugin.android.view.form.group;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's CsatSelectFormGroup, which no registry serves: only the members
 * the project's files call.
 */
public class CsatSelectFormGroup extends FrameLayout {
    public CsatSelectFormGroup(Context context) {
        super(context);
    }

    public static void h(CsatSelectFormGroup group, View view) {
    }
}
