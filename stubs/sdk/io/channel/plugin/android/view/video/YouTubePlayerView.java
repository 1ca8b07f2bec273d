package io.channel.plugin.android.view.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-chat SDK's YouTubePlayerView, which no registry serves: only the members the
 * project's files call.
 */
public class YouTubePlayerView extends FrameLayout {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public static void k(YouTubePlayerView view, View clicked) {
    }
}
