package com.dordavel.channel.plugin.android.store.state;

/**
 * Stand-in for the support-chat SDK's store value (it tells its observers of each change), which no
 * registry serves: only the members the project's files call.
 */
public class State<T> {
    /** Told of every change (the store binders). */
    public final java.util.List<Runnable> observers = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final T initial;
    private T value;

    public State() {
        this(null);
    }

    public State(T initial) {
        this.initial = initial;
        this.value = initial;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
        for (Runnable observer : observers) observer.run();
    }

    public void reset() {
        set(initial);
    }
}
