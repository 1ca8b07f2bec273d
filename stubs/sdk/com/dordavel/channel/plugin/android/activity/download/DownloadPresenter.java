package com.dordavel.channel.plugin.android.activity.download;

import com.dordavel.okhttp3.ResponseBody;

/**
 * Stand-in for the support-chat SDK's DownloadPresenter, which no registry serves: only the members the
 * project's files call.
 */
public class DownloadPresenter {
    public static Object handleDownloadBody(DownloadPresenter presenter, String url, String name, ResponseBody body) {
        return null;
    }
}
