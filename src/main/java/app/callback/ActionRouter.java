/*
 * Wraps one Kotlin single-argument function and a kind number so the function can be handed to
 * callback slots of several shapes: one, two or five arguments with no result, or one argument
 * with a result. Each call casts its arguments to the types the target method expects and forwards
 * them, together with the wrapped function, to a static method chosen by kind. The two- and
 * five-argument calls ignore kind. Both fields are fixed at construction, and nothing else is
 * shared.
 */
package app.callback;

import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action2;
import com.dordavel.rx.functions.Action5;
import com.dordavel.rx.functions.Func1;

import io.channel.plugin.android.base.presenter.BasePresenter;
import io.channel.plugin.android.base.view.BaseActivity;
import io.channel.plugin.android.feature.chat.command.input.CommandPlaceHolderView;
import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.model.api.WorkflowEntry;
import io.channel.plugin.android.selector.ChannelOperationSelectorKt;
import io.channel.plugin.android.selector.ChannelSelectorKt;
import io.channel.plugin.android.socket.SocketManager;
import io.channel.plugin.android.view.video.AbsVideoView;

import java.util.Collection;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ActionRouter implements Action2, Action5, Action1, Func1 {
    /**
     * Picks the forwarding target in the one-argument calls; values without a case go to the
     * default branch, so an unexpected kind is never rejected.
     */
    public final int kind;
    public final Function1 function;

    public ActionRouter(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override // com.dordavel.rx.functions.Func1
    public Object call_3(Object arg) {
        switch (kind) {
            case 7:
                return SocketManager.f(arg, function);
            case 9:
                return SocketManager.d(arg, function);
            default:
                // Every kind other than 7 and 9 lands here, including kinds 2 to 6, which the
                // no-result one-argument call uses.
                return AbsVideoView.h(arg, function);
        }
    }

    @Override // com.dordavel.rx.functions.Action1
    public void call(Object arg) {
        switch (kind) {
            case 2:
                // The cast throws ClassCastException if arg is not a Channel; a null arg passes
                // the cast.
                ChannelSelectorKt.b(function, (Channel) arg);
                return;
            case 3:
                ChannelSelectorKt.a(function, (Channel) arg);
                return;
            case 4:
                BasePresenter.a(arg, function);
                return;
            case 5:
                BaseActivity.f(arg, function);
                return;
            case 6:
                CommandPlaceHolderView.i(arg, function);
                return;
            default:
                SocketManager.c(arg, function);
                return;
        }
    }

    @Override // com.dordavel.rx.functions.Action2
    public void call(Object arg0, Object arg1) {
        ChannelOperationSelectorKt.e(function, (Map) arg0, (Language) arg1);
    }

    @Override // com.dordavel.rx.functions.Action5
    public void call(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
        ChannelOperationSelectorKt.c(function, (Channel) arg0, (Map) arg1, (Collection) arg2, (WorkflowEntry) arg3, (Language) arg4);
    }
}
