/*
 * A Runnable that picks its action by selector. 0 releases ClientPushSocket's socket and instance,
 * and ClientPushSocket.releaseInstance runs this case on its own thread. Any other value calls
 * Toast$Companion$show$toast$1$2.a().
 */
package com.Fentelio.comunity;

import io.channel.plugin.android.view.toast.Toast$Companion$show$toast$1$2;

public final class DispatchRunnable implements Runnable {
    public final int selector;

    public DispatchRunnable(int i) {
        this.selector = i;
    }

    @Override
    public final void run() {
        switch(selector) {
            case 0:
                ClientPushSocket.releaseSocket();
                break;
            default:
                Toast$Companion$show$toast$1$2.a();
                break;
        }
    }
}
