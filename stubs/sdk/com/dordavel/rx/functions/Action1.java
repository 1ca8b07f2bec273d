package com.dordavel.rx.functions;

/**
 * Stand-in for RxJava 1's Action1, repackaged inside the support-chat SDK (no registry serves the renamed
 * copy): only the members that mapping.DataFunctionAdapter calls.
 */
public interface Action1<T> {
    void call(T value);
}
