package com.dordavel.rx.functions;

/**
 * Stand-in for RxJava 1's Action7 as the support-chat SDK repackages it, which no registry serves: only
 * the members the project's files call.
 */
public interface Action7<T1, T2, T3, T4, T5, T6, T7> {
    void call(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
}
