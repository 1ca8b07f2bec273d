package com.dordavel.channel.plugin.android.global;

import android.content.Context;

/**
 * Stand-in for the support-chat SDK's PrefSupervisor, which no registry serves: only the members the
 * project's files call.
 */
public final class PrefSupervisor {
    /** Whether popups ring; the SDK's own setting, on unless turned off. */
    public static boolean popupAlarm = true;

    public static boolean isEnabledPopupAlarm(Context context) {
        return popupAlarm;
    }
}
