package com.dordavel.channel.plugin.android.activity.chat;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the support-chat SDK's chat screen, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class ChatActivity extends android.app.Activity {
    public static Object D(Intent intent) {
        return null;
    }

    public static Object F(Intent intent) {
        return null;
    }

    public static Object K(Intent intent) {
        return null;
    }

    public static Object l(Intent intent) {
        return null;
    }

    public static Object p(Intent intent) {
        return null;
    }

    public static Object q(Intent intent) {
        return null;
    }

    public static Object x(Intent intent) {
        return null;
    }

    public static Object P(Bundle bundle) {
        return null;
    }
}
