package com.dordavel.channel.plugin.android.activity.download;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the support-chat SDK's DownloadActivity, which no registry serves: only the members the
 * project's files call.
 */
public class DownloadActivity extends Activity {
    public static void h(DownloadActivity activity, View view) {
    }
}
