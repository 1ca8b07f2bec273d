package com.dordavel.rx.functions;

/**
 * Stand-in for RxJava 1's Func2 (its method renamed call_2 in the SDK copy), repackaged inside the support-chat SDK (no registry serves the renamed
 * copy): only the members that mapping.DataFunctionAdapter calls.
 */
public interface Func2<T1, T2, R> {
    R call_2(T1 first, T2 second);
}
