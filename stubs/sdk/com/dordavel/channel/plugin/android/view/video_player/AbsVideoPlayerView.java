package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.widget.FrameLayout;
import com.dordavel.channel.plugin.android.manager.VideoSignal;

/**
 * Stand-in for the support-chat SDK's AbsVideoPlayerView, which no registry serves: only the members the
 * project's files call.
 */
public abstract class AbsVideoPlayerView extends FrameLayout {
    public AbsVideoPlayerView(Context context) {
        super(context);
    }

    public static void h(AbsVideoPlayerView view, String url, VideoSignal signal) {
    }

    public static void j(Long at, String url) {
    }
}
