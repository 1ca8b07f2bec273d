package app.callback;

import com.dordavel.channel.plugin.android.open.callback.BootCallback;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.User;

/**
 * Placeholder for app/callback/CallbackDispatcher until its own file joins the build with the
 * chat SDK pieces (a later issue). NotiEmptyActivity hands it to ChannelIO.boot.
 */
public final class CallbackDispatcher implements BootCallback {
    public CallbackDispatcher(int kind, Object target, Object argument) {
    }

    @Override
    public void onComplete(BootStatus status, User user) {
    }
}
