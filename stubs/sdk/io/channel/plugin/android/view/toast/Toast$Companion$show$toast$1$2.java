package io.channel.plugin.android.view.toast;

/**
 * Stand-in for the support-chat SDK's toast callback that DispatchRunnable's default branch calls
 * (not served). No selector the app passes reaches that branch, so it has nothing to do.
 */
public final class Toast$Companion$show$toast$1$2 {
    public static void a() {
    }
}
