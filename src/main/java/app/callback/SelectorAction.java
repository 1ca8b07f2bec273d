/*
 * Holds an Action1 and a kind so one object can serve as a one-, two- or three-argument callback
 * for selector code. Every call switches on kind, casts its arguments to the types the chosen
 * static method needs and forwards them with the held action. Kind 6 is the only case that calls
 * the action directly instead. Each switch has a default branch, so kinds outside its listed cases
 * are never rejected.
 */
package app.callback;

import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.selector.ChannelSelector;
import com.dordavel.channel.plugin.android.selector.GlobalSelector;
import com.dordavel.channel.plugin.android.selector.PopupSelector;
import com.dordavel.channel.plugin.android.selector.UserSelector;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action2;
import com.dordavel.rx.functions.Action3;

import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.model.api.WorkflowEntry;
import io.channel.plugin.android.model.etc.PopupMessage;
import io.channel.plugin.android.selector.ColorSelector;
import io.channel.plugin.android.selector.LoungeSelectorKt;
import io.channel.plugin.android.selector.SettingsScreenSelector;

public final class SelectorAction implements Action1,
        Action3,
        Action2 {
    
    public final int kind;
    public final Action1 action;

    public SelectorAction(int kind, Action1 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void call(Object arg0) {
        switch (kind) {
            case 6:
                // Hands the Boolean straight to the held action; the cast fails if arg0 is some
                // other type.
                action.call((Boolean) arg0);
                break;
            case 7:
                GlobalSelector.b(action, (Channel) arg0);
                break;
            case 8:
                GlobalSelector.d(action, (PopupMessage) arg0);
                break;
            case 3:
                ChannelSelector.d(action, (Channel) arg0);
                break;
            case 0:
                ColorSelector.d(action, (Channel) arg0);
                break;
            default:
                // Reached by every kind not listed, such as 1, 2, 4 or 5, with the value read as a
                // rest User.
                UserSelector.b(action, (User) arg0);
        }
    }

    @Override
    public void call(Object arg0, Object arg1) {
        switch (kind) {
            case 4:
                ChannelSelector.a(action, (Channel) arg0, (Language) arg1);
                break;
            case 5:
                ChannelSelector.c(action, (Channel) arg0, (Language) arg1);
                break;
            case 9:
                GlobalSelector.c(action, (Boolean) arg0, (Boolean) arg1);
                break;
            default:
                // Default for the two-argument call, taken by any kind but 4, 5 and 9.
                PopupSelector.a(action, (PopupMessage) arg0, (Boolean) arg1);
        }
    }

    @Override
    public void call(Object arg0, Object arg1, Object arg2) {
        switch (kind) {
            case 1:
                LoungeSelectorKt.a(action, (Channel) arg0, (WorkflowEntry) arg1, (User) arg2);
                break;
            default:
                // Any kind other than 1 reads the three values as Channel, User and Language, in
                // that order.
                SettingsScreenSelector.b(action, (Channel) arg0, (User) arg1, (Language) arg2);
        }
    }
}
