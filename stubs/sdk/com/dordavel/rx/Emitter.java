package com.dordavel.rx;

/**
 * Stand-in for RxJava 1's Emitter as the support-chat SDK repackages it, which no registry serves: only
 * the members the project's files call.
 */
public interface Emitter<T> {
}
