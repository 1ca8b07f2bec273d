package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the support-chat SDK's Executor, which no registry serves: only the members the project's
 * files call.
 */
public final class Executor {
    public static void openExternalBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }
}
