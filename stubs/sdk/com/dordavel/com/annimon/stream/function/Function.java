package com.dordavel.com.annimon.stream.function;

/**
 * Stand-in for Lightweight-Stream-API's Function, repackaged inside the support-chat SDK (no registry serves the renamed
 * copy): only the members that mapping.DataFunctionAdapter calls.
 */
public interface Function<T, R> {
    R apply(T value);
}
