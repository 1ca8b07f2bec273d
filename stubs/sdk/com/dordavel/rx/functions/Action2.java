package com.dordavel.rx.functions;

/**
 * Stand-in for RxJava 1's Action2 as the support-chat SDK repackages it, which no registry serves: only
 * the members the project's files call.
 */
public interface Action2<T1, T2> {
    void call(T1 t1, T2 t2);
}
