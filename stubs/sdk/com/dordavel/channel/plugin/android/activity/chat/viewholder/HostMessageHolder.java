package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import com.dordavel.channel.plugin.android.model.etc.TranslationInfo;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import java.util.List;

/**
 * Stand-in for the support-chat SDK's HostMessageHolder, which no registry serves: only the members the
 * project's files call.
 */
public class HostMessageHolder extends AbsHostMessageHolder {
    public static void h(HostMessageHolder holder, List list, TranslationInfo info) {
    }

    public static void i(HostMessageHolder holder, String id, WebPage page) {
    }
}
