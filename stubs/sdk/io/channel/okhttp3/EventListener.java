package io.channel.okhttp3;

/**
 * Stand-in for OkHttp's EventListener as the support-chat SDK repackages it, which no registry serves:
 * only the members the project's files call.
 */
public abstract class EventListener {
    /** The factory that hands the same listener to every call. */
    public static EventListener a(EventListener listener, Call call) {
        return listener;
    }

    public interface Factory {
        EventListener create(Call call);
    }
}
