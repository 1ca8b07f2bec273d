/*
 * Wraps a Kotlin two-argument function so it can serve as a two-argument action or function. The
 * result-returning call picks its target by kind, while the no-result call always forwards to the
 * channel operation selector, whatever the kind.
 */
package app.callback;

import com.dordavel.channel.plugin.android.util.HeightProcessor;
import com.dordavel.rx.functions.Action2;
import com.dordavel.rx.functions.Func2;

import io.channel.plugin.android.model.api.WorkflowEntry;
import io.channel.plugin.android.selector.ChannelOperationSelectorKt;
import io.channel.plugin.android.socket.SocketManager;

import java.util.Map;

import kotlin.jvm.functions.Function2;

public final class FunctionRouter implements Action2, Func2 {
    public final int kind;
    public final Function2 function;

    public FunctionRouter(Function2 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override // com.dordavel.rx.functions.Func2
    public Object call_2(Object arg0, Object arg1) {
        switch (kind) {
            case 1:
                return HeightProcessor.d(function, arg0, arg1);
            default:
                // Any kind but 1 lands here; the first value must be an Integer or null, or the
                // cast throws.
                return SocketManager.g(function, (Integer) arg0, arg1);
        }
    }

    @Override // com.dordavel.rx.functions.Action2
    public void call(Object arg0, Object arg1) {
        ChannelOperationSelectorKt.a(function, (Map) arg0, (WorkflowEntry) arg1);
    }
}
