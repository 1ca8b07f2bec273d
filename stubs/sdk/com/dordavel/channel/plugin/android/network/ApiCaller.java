package com.dordavel.channel.plugin.android.network;

/**
 * Stand-in for the support-chat SDK's API call (it runs its request once called), which no registry
 * serves: only the members the project's files call.
 */
public class ApiCaller {
    private final Runnable request;
    public boolean called;

    public ApiCaller(Runnable request) {
        this.request = request;
    }

    public void call() {
        called = true;
        request.run();
    }

    public interface CompleteFunction {
        void call();
    }

    public interface SuccessFunction<T> {
        void call(T value);
    }
}
