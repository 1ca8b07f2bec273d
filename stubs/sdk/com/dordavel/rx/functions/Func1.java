package com.dordavel.rx.functions;

/**
 * Stand-in for RxJava 1's Func1 (its method renamed call_3 in the SDK copy), repackaged inside the support-chat SDK (no registry serves the renamed
 * copy): only the members that mapping.DataFunctionAdapter calls.
 */
public interface Func1<T, R> {
    R call_3(T value);
}
