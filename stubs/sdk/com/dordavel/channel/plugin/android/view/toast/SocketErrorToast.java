package com.dordavel.channel.plugin.android.view.toast;

import android.view.View;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;

/**
 * Stand-in for the support-chat SDK's SocketErrorToast, which no registry serves: only the members the
 * project's files call.
 */
public final class SocketErrorToast {
    public static void a(View view, SocketStatus status) {
    }

    public static void b(View view) {
    }
}
