package com.dordavel.com.annimon.stream.function;

/**
 * Stand-in for Lightweight-Stream-API's IndexedConsumer as the support-chat SDK repackages it, which no
 * registry serves: only the members the project's files call.
 */
public interface IndexedConsumer<T> {
    void accept(int index, T value);
}
