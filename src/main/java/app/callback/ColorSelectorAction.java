/*
 * Binds a Context and an Action1 to a two-argument callback. On each call, it casts the values to
 * a Channel and an Appearance and passes all four to one of three color selector methods picked by
 * kind.
 */
package app.callback;

import android.content.Context;

import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action2;

import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.open.model.Appearance;
import io.channel.plugin.android.selector.ColorSelector;

public final class ColorSelectorAction implements Action2 {
    public final int kind;
    public final Context context;
    public final Action1 action;

    public ColorSelectorAction(Context context, Action1 action, int kind) {
        this.kind = kind;
        this.context = context;
        this.action = action;
    }

    @Override // com.dordavel.rx.functions.Action2
    public final void call(Object p1, Object p2) {
        switch (kind) {
            case 0:
                ColorSelector.c(context, action, (Channel) p1, (Appearance) p2);
                return;
            case 1:
                ColorSelector.a(context, action, (Channel) p1, (Appearance) p2);
                return;
            // Any kind other than 0 and 1 uses this branch.
            default:
                ColorSelector.e(context, action, (Channel) p1, (Appearance) p2);
                return;
        }
    }
}
