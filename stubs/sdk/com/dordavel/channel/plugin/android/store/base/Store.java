package com.dordavel.channel.plugin.android.store.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's store base (one instance of each store), which no registry serves:
 * only the members the project's files call.
 */
public abstract class Store {
    private static final Map<Class<?>, Store> instances = new HashMap<>();

    public static synchronized <T extends Store> T getInstance(Class<T> type) {
        Store store = instances.get(type);
        if (store == null) {
            try {
                store = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            instances.put(type, store);
        }
        return type.cast(store);
    }

    public abstract void reset();
}
