package com.dordavel.channel.plugin.android.global;

/**
 * Stand-in for the support-chat SDK's LifecycleController, which no registry serves: only the members
 * the project's files call.
 */
public final class LifecycleController {
    public static void i(LifecycleController controller, Long at) {
    }
}
